/*
 * Static helpers that convert density-independent pixels to pixels and check whether Wi-Fi or
 * mobile data is connected.
 */
package garrinex.client;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class DeviceUtils {
  public static int dpToPx(int dp) {
    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    // Uses the system display density; e.g. 5 dp at density 1.5 gives 7.5, rounded to 8 px.
    return Math.round(dp * displayMetrics.density);
  }

  public static boolean isNetworkAvailable(Context context) {
    // Starts true, so a missing ConnectivityManager reports the network as available; otherwise it
    // turns false only when neither the Wi-Fi nor the mobile network is connected.
    boolean networkAvailable = true;
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      NetworkInfo wifiNwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (wifiNwInfo == null || !wifiNwInfo.isConnected()) {
        NetworkInfo mobileNwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNwInfo == null || !mobileNwInfo.isConnected()) {
          networkAvailable = false;
        }
      }

    }
    return networkAvailable;
  }
}
