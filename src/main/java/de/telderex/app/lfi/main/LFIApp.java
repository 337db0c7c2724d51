package de.telderex.app.lfi.main;

import android.app.Application;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;

import java.util.Arrays;

/**
 * The application: device class (tablet, special device), the analytics tracker and the flags
 * BaseActivity uses to tell app open/close from moving between the app's own screens.
 */
public class LFIApp extends Application {

    /** Resumed activities: plus one in onResume, minus one in onPause. */
    public static int openActivities = 0;
    /** Set just before the app starts one of its own activities; cleared in every onResume. */
    public static boolean startingOwnActivity = false;
    /** Set when the app went to the background; the next onResume sends "open app". True at a cold start. */
    public static boolean inBackground = true;

    private static LFIApp instance;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /** True on the special device class (Build.MODEL in R.array.excluded_device_models). */
    public static boolean isSpecialDevice() {
        return Arrays.asList(instance.getResources().getStringArray(R.array.excluded_device_models))
                .contains(Build.MODEL);
    }

    public static synchronized Tracker getAnalyticsTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(instance);
            tracker = analytics.newTracker(instance.getString(R.string.google_analytics_tracking_id));
        }
        // the opt-out of the imprint page (app.analytics.OptOutClickListener) may have changed since
        GoogleAnalytics.getInstance(instance).setAppOptOut(!PreferenceManager.getDefaultSharedPreferences(instance)
                .getBoolean("google.analytics.tracking.enabled", true));
        return tracker;
    }

    public static void trackScreenView(String screenName) {
        Tracker t = getAnalyticsTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
