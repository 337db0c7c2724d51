/*
 * Drives LoginManager's login and session check on Robolectric against the server that StubServer
 * starts, and each test waits for the asynchronous answer before asserting. The single callback
 * writes the last answer and a completion flag into fields that await polls and then clears, so
 * calls and awaits must alternate one to one. Besides the answer, the tests check
 * LoginManager.isLoggedIn, the cookies in HttpRequestTask's shared cookie manager and the
 * credentials kept in AppPreferences.
 */
package de.telderex.app.lfi.gallery.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import de.telderex.app.lfi.common.request.ApiResponse;

import garrinex.client.HttpRequestTask;
import garrinex.client.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.prefs.AppPreferences;
import stubs.server.StubServer;

/** The gallery login and session check against the stand-in server's account API. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiResponse response;
    private boolean done;

    /**
     * Every call uses this callback. onSuccess keeps the answer for the assertions, while onError
     * only sets the flag and leaves response as it was.
     */
    private final ResponseCallback<ApiResponse> callback = new ResponseCallback<ApiResponse>() {
        @Override public void onSuccess(ApiResponse r) { response = r; done = true; }
        @Override public void onError() { done = true; }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Each test starts with a logout before making its own calls.
        LoginManager.logout(context);
    }

    /**
     * Runs the work queued on the main looper, so posted callbacks run, up to 200 times with a 25
     * ms sleep between rounds, which gives up after about 5 seconds. Resetting done afterwards
     * makes the next await wait for a fresh answer.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no answer", done);
        done = false;
    }

    @Test
    public void loginKeepsTheSessionThatTheSessionCheckFinds() throws Exception {
        LoginManager.login("demo", "demo123", callback, context, false);
        await();
        assertFalse(response.hasError);
        assertTrue(LoginManager.isLoggedIn(context));
        // After the login the shared store holds exactly one cookie, the session that the later
        // check must find.
        assertEquals(1, HttpRequestTask.cookieManager.getCookieStore().getCookies().size());

        new AppPreferences(context).edit().putString("username", "demo").putString("password", "demo123").commit();
        LoginManager.checkSession(callback, context);
        await();
        assertTrue(response.json.getBoolean("loggedin"));
    }

    @Test
    public void failedLoginLogsOutAndShowsTheServerError() throws Exception {
        new AppPreferences(context).edit().putString("username", "demo").putString("password", "old").commit();
        LoginManager.login("demo", "wrong", callback, context, false);
        await();
        assertTrue(response.hasError);
        assertEquals("Login failed\nWrong username or password.", response.errors.get(0));
        assertFalse(LoginManager.isLoggedIn(context));
        // The failed login also removes the stored username, not just the session.
        assertNull(new AppPreferences(context).getString("username", null));
    }

    @Test
    public void lostSessionLogsInAgainWithTheStoredCredentials() throws Exception {
        // There is no login beforehand, so only the stored credentials can bring checkSession to a
        // logged-in state with one session cookie.
        new AppPreferences(context).edit().putString("username", "demo").putString("password", "demo123").commit();
        LoginManager.checkSession(callback, context);
        await();
        assertFalse(response.hasError);
        assertTrue(LoginManager.isLoggedIn(context));
        assertEquals(1, HttpRequestTask.cookieManager.getCookieStore().getCookies().size());
    }
}
