/*
 * Stand-in for the app's remote servers (content API, RSS feeds, offer/purchase API, push registration,
 * images and issue files). A JDK HttpServer on localhost, started in-process by the tests and the start
 * command. Its answers are computed from the data files under stubs/test/resources/stubs/data and from
 * the request; each area's requests are served by its own class (see register()).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
    /** The port that the app's settings (res/values/settings.xml) name. */
    public static final int PORT = 18765;
    public static final String BASE = "http://localhost:" + PORT + "/";

    private static StubServer running;
    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /**
     * Starts the server, once per Robolectric sandbox while no other sandbox of this JVM (another class
     * loader) has started its own since; that one is stopped first. Another build on this machine may hold
     * the port for a while.
     */
    public static synchronized StubServer start() throws IOException, InterruptedException {
        Object current = System.getProperties().get(StubServer.class.getName());
        if (running != null && current == running.http) return running;
        if (current instanceof HttpServer) ((HttpServer) current).stop(0);
        HttpServer http = null;
        for (int i = 0; http == null; i++) {
            try {
                http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            } catch (BindException e) {
                if (i >= 120) throw e;
                Thread.sleep(500);
            }
        }
        System.getProperties().put(StubServer.class.getName(), http);
        running = new StubServer(http);
        register(running);
        http.start();
        return running;
    }

    private static void register(StubServer server) {
        FeedApi.register(server);
        PushApi.register(server);
        IabApi.register(server);
        MenuApi.register(server);
        MagazineApi.register(server);
        GalleryApi.register(server);
        BlogApi.register(server);
        VideoApi.register(server);
        AccountApi.register(server);
    }

    public void handle(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    // ---- helpers for the area classes ----

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Query string (and, for form posts, the body) as a map. */
    public static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A data file from stubs/test/resources/stubs/data, or null when there is none. */
    public static byte[] data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/data/" + name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
