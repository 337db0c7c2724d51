package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PushApi;
import stubs.server.StubServer;

/**
 * Firebase hands a new token to PushMessageService.onNewToken (and PushRegistrar.register asks it for
 * one); both send it with sendRegistrationToServer. Under Robolectric there is no FCM to issue a token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest {
    @Test
    public void tokenIsRegisteredAtTheServerAndSaved() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();

        PushRegistrar.sendRegistrationToServer("device-token-1", context);

        SharedPreferences prefs = context.getSharedPreferences("gcmProperties", Context.MODE_PRIVATE);
        for (int i = 0; i < 200 && !prefs.contains("registrationId"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PushApi.TOKENS.contains("device-token-1"));
        assertEquals("device-token-1", prefs.getString("registrationId", null));
    }
}
