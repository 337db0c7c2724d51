/*
 * Stand-in server: the push-token registration of app.push.PushRegistrar
 * (GET <server_url_live>notification/registerForNotification.json?notification={"token":..}&deviceInfo={..}).
 * Answers in the {"answer":{errorCode,message,additionalMessage}} envelope and records each accepted token.
 */
package stubs.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushApi {
    /** The tokens registered so far, in order. */
    public static final List<String> TOKENS = new CopyOnWriteArrayList<>();

    private PushApi() {
    }

    static void register(StubServer server) {
        server.handle("/api/notification/registerForNotification.json", exchange -> {
            Map<String, String> params = StubServer.params(exchange.getRequestURI().getRawQuery());
            String token;
            try {
                token = new JSONObject(params.get("notification")).getString("token");
                new JSONObject(params.get("deviceInfo")).getString("puid");
            } catch (JSONException | NullPointerException e) {
                token = null;
            }
            if (token != null && !token.isEmpty()) TOKENS.add(token);
            StubServer.send(exchange, 200, "application/json", answer(token == null ? 1 : 0,
                    token == null ? "invalid registration" : "registered"));
        });
    }

    private static String answer(int errorCode, String message) {
        return "{\"answer\":{\"errorCode\":" + errorCode + ",\"message\":\"" + message + "\",\"additionalMessage\":\"\"}}";
    }
}
