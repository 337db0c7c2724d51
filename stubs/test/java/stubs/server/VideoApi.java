/*
 * Stand-in server: the video platform's details API and player page (see StubServer), from
 * data/video/videos.json.
 *   /video/api/v2/video/<id>.json  [the video's details: id, title, thumbnail_large, width, height]
 *   /video/player/<id>             the player page of that video
 * Unknown ids, and the video files themselves (/video/file/...), are 404: there are no video files.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VideoApi {
    private VideoApi() {
    }

    static void register(StubServer server) {
        server.handle("/video/", VideoApi::answer);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.replaceAll("^/video/(api/v2/video/(\\d+)\\.json|player/(\\d+))$", "$2$3");
        JSONObject video = id.equals(path) ? null : find(id);
        if (video == null) {
            StubServer.send(exchange, 404, "text/plain", "not found: " + path);
        } else if (path.startsWith("/video/api/")) {
            StubServer.send(exchange, 200, "application/json; charset=utf-8", new JSONArray().put(video).toString());
        } else {
            StubServer.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>"
                    + video.optString("title").replace("<", "&lt;") + "</h1><video controls></video></body></html>");
        }
    }

    private static JSONObject find(String id) throws IOException {
        try {
            JSONArray videos = new JSONArray(new String(StubServer.data("video/videos.json"), StandardCharsets.UTF_8));
            for (int i = 0; i < videos.length(); i++) {
                if (id.equals(videos.getJSONObject(i).optString("id"))) return videos.getJSONObject(i);
            }
            return null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
