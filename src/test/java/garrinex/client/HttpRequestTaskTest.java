/*
 * Runs subclasses of HttpRequestTask against a com.sun HttpServer that each test starts on a free
 * local port. The tests check that the "answer" JSON envelope is unpacked, that both a non-zero
 * error code and a failed request reach onError, and that the static cookie manager sends cookies
 * only to tasks that ask for them. Every task reports to one shared callback, whose fields run
 * resets before each request and reads after the main looper has run. A last test feeds
 * ProgressWebViewClient a link that no activity can open.
 */
package garrinex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import net.garrinex.android.iab.BillingException;
import net.garrinex.android.iab.ServerError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The HTTP mechanics of the library's tasks, against a small server of this test, and its web view client's links. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    private HttpServer server;
    private String base;
    private Object result;
    private boolean failed;

    /**
     * Shared by every task in the class. It writes into result and failed, so each assertion sees
     * only the latest request, because run clears both fields first.
     */
    private final ResponseCallback<Object> callback = new ResponseCallback<Object>() {
        @Override public void onSuccess(Object response) { result = response; }
        @Override public void onError() { failed = true; }
    };

    /** Answers like the offer/push API: the "answer" envelope, error code from the query. */
    private static class AnswerTask extends JsonResponseTask<Object> {
        AnswerTask(ResponseCallback<Object> callback) {
            super(callback, false, new HashMap<>());
        }

        /**
         * With code 7 the test expects onError, so the exception thrown here must end up in the
         * callback's onError.
         */
        @Override protected void handleError(ServerError result) throws BillingException {
            throw new BillingException(result.getMessage(), null);
        }

        @Override protected Object handleAnswer(ServerError result) {
            // The envelope's "result" object is {"count":3}, so this yields the boxed Integer 3
            // that jsonAnswerIsParsedAndHandedOn compares against.
            return ((JSONObject) result.getResult()).optInt("count");
        }
    }

    private static class BodyTask extends HttpRequestTask<Object> {
        BodyTask(ResponseCallback<Object> callback) {
            super(callback);
        }

        @Override public Object parseResponse(Reader reader) {
            // Joins all lines without separators. The /session body is a single line, so the
            // result is exactly the Cookie header that arrived, or "null".
            return new BufferedReader(reader).lines().reduce("", String::concat);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/answer", exchange -> {
            // "code=7" becomes "7" and is spliced unquoted into the JSON, so errorCode is a
            // number.
            String code = exchange.getRequestURI().getQuery().replace("code=", "");
            byte[] body = ("{\"answer\":{\"errorCode\":" + code + ",\"message\":\"m\",\"additionalMessage\":\"\","
                    + "\"result\":{\"count\":3}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/session", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            // String.valueOf turns a missing Cookie header into the text "null", which the cookie
            // test expects on its first and third requests.
            byte[] body = String.valueOf(cookie).getBytes(StandardCharsets.UTF_8);
            // Every /session answer sets sid=s1, so a task that stores cookies sends the cookie on
            // its next request.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        // cookieManager is a static shared by all tasks. Without clearing it, a cookie stored in
        // an earlier test would be sent on the first /session request.
        HttpRequestTask.cookieManager.getCookieStore().removeAll();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void run(HttpRequestTask<Object> task, String path) throws Exception {
        result = null;
        failed = false;
        // get() only waits for the background part. The callbacks are posted to the main looper,
        // so it is idled before the caller asserts.
        task.execute(base + path).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsonAnswerIsParsedAndHandedOn() throws Exception {
        run(new AnswerTask(callback), "answer?code=0");

        assertEquals(3, result);
    }

    @Test
    public void errorEnvelopeAndFailedRequestReachOnError() throws Exception {
        run(new AnswerTask(callback), "answer?code=7");
        assertTrue(failed);

        // No context is registered for "missing", so the server answers with an error status.
        // onError must fire and onSuccess must not.
        run(new AnswerTask(callback), "missing");
        assertTrue(failed);
        assertNull(result);
    }

    @Test
    public void cookiesAreKeptAndSentOnlyWhenAsked() throws Exception {
        BodyTask first = new BodyTask(callback);
        first.setUseCookies(true);
        run(first, "session");
        // The first request has no stored cookie yet. The second sends the sid=s1 stored by the
        // first. The third task does not call setUseCookies, so it sends nothing although the
        // cookie is still stored.
        assertEquals("null", result);

        BodyTask second = new BodyTask(callback);
        second.setUseCookies(true);
        run(second, "session");
        assertEquals("sid=s1", result);

        run(new BodyTask(callback), "session");
        assertEquals("null", result);
    }

    @Test
    public void linkThatNoAppOpensIsDroppedWithoutACrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, which is the case this test provokes.
        shadowOf(activity.getApplication()).checkActivities(true);
        WebView view = new WebView(activity);
        ProgressWebViewClient client = new ProgressWebViewClient(null);
        client.onPageFinished(view, "http://localhost/page");

        // Returning true means the client took over the URL. The test also fails if the missing
        // handler app makes an exception escape.
        assertTrue(client.shouldOverrideUrlLoading(view, "nosuchapp://open"));
    }
}
