/*
 * Two checks of server settings under Robolectric. First, the API base URL follows the
 * "PTXEnvironment" value in the application's manifest metadata, which the test rewrites in place
 * for each case. Second, DeviceInfo built a second time, with its static singleton cleared by
 * reflection, reports the same "puid" as the first time for a package installed only for this
 * test.
 */
package garrinex.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    @Test
    public void baseUrlFollowsTheManifestEnvironment() {
        Context context = RuntimeEnvironment.getApplication();
        // Read before the loop changes the metadata, so this is the URL for the manifest as built.
        assertEquals("http://localhost:18765/api/", ServerConfig.getBaseUrl(context));

        String[][] cases = {
            {"stage", "http://localhost:18765/stage/api/"},
            {"dev", "http://localhost:18765/dev/api/"},
            {"test", "http://localhost:18765/dev/api/"},
        };
        for (String[] c : cases) {
            // Rewrites the installed package's metadata in place, so each case overwrites the
            // previous one. "test" is expected to map to the same URL as "dev".
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                    .applicationInfo.metaData.putString("PTXEnvironment", c[0]);
            // c[0] serves as the assertion message, so a failure names the environment.
            assertEquals(c[0], c[1], ServerConfig.getBaseUrl(context));
        }
    }

    @Test
    public void deviceInfoKeepsItsPuidWhenThePackageDigestHoldsASlash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String packageName = "com.example.app36"; // its SHA-1 holds the byte 0x2f, a '/'
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The wrapper changes only the package name, so DeviceInfo looks up the package installed
        // above.
        Context context = new ContextWrapper(app) {
            @Override public String getPackageName() { return packageName; }
        };
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        try {
            // Clearing the singleton forces getInstance to build a new DeviceInfo from this
            // context.
            instance.set(null, null);
            String puid = new JSONObject(DeviceInfo.getInstance(context).toJson()).getString("puid");
            instance.set(null, null); // the next launch reads the stored PUID
            assertEquals(puid, new JSONObject(DeviceInfo.getInstance(context).toJson()).getString("puid"));
        } finally {
            // Cleared again so later tests never get a DeviceInfo bound to this wrapper context.
            instance.set(null, null);
        }
    }
}
