package garrinex.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    @Test
    public void baseUrlFollowsTheManifestEnvironment() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("http://localhost:18765/api/", ServerConfig.getBaseUrl(context));

        String[][] cases = {
            {"stage", "http://localhost:18765/stage/api/"},
            {"dev", "http://localhost:18765/dev/api/"},
            {"test", "http://localhost:18765/dev/api/"},
        };
        for (String[] c : cases) {
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                    .applicationInfo.metaData.putString("PTXEnvironment", c[0]);
            assertEquals(c[0], c[1], ServerConfig.getBaseUrl(context));
        }
    }
}
