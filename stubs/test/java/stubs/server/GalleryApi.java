/*
 * Stand-in server: the gallery's content API. The overview rows (GET .../gallery/overview/..[/device=p9]),
 * the pictures of an album (GET .../gallery/album/../album_id=<id>, the user's own albums under
 * .../gallery/useralbum/..), the newsletter sign-up (GET /gallery/newsletter?email=..) and the gallery's
 * web pages (/gallery/pages/..). Pictures, albums and custom tiles come from data/gallery/gallery.json;
 * the rows are built from them per request: the teaser row only for the special device, the user's
 * albums only with a session of AccountApi. Newsletter addresses are kept in memory. The picture files
 * themselves are served under webfile_base_url (BlogApi).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GalleryApi {
    private static final String[][] ALBUM_ROWS = {
            {"MASTERSHOT_ALBUMS", "Mastershots"}, {"CATEGORY_ALBUMS", "Categories"}, {"USER_ALBUMS", "My albums"}};
    private static final String[] PICTURE_KEYS = {"webfile", "imgsizex", "imgsizey", "owner_name", "name", "caption"};
    private static final Pattern ALBUM_ID = Pattern.compile("/album_id=(\\d+)$");

    /** The newsletter's registered addresses. */
    static final Set<String> NEWSLETTER = ConcurrentHashMap.newKeySet();

    private GalleryApi() {
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException, JSONException;
    }

    static void register(StubServer server) {
        on(server, "/gallery/overview/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            json(exchange, 200, overview(path.endsWith("/device=p9"), login(exchange)));
        });
        on(server, "/gallery/album/", exchange -> album(exchange, false));
        on(server, "/gallery/useralbum/", exchange -> album(exchange, true));
        on(server, "/gallery/newsletter", exchange ->
                json(exchange, 200, newsletter(StubServer.params(exchange.getRequestURI().getRawQuery()).get("email"))));
        on(server, "/gallery/pages/", exchange -> {
            byte[] page = StubServer.data("gallery" + exchange.getRequestURI().getPath().substring("/gallery".length()));
            if (page == null) StubServer.send(exchange, 404, "text/plain", "not found");
            else StubServer.send(exchange, 200, "text/html; charset=utf-8", page);
        });
    }

    private static void on(StubServer server, String path, Handler handler) {
        server.handle(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static JSONObject overview(boolean specialDevice, String login) throws IOException, JSONException {
        JSONObject data = data();
        JSONArray pictures = data.getJSONArray("pictures");
        JSONArray rows = new JSONArray();
        if (specialDevice) {
            rows.put(row("CustomList", "P9_TEASER", "Join the gallery", null));
        }
        JSONArray mobile = new JSONArray();
        JSONArray week = new JSONArray();
        for (int i = 0; i < pictures.length(); i++) {
            JSONObject picture = pictures.getJSONObject(i);
            if (picture.optBoolean("mobile")) mobile.put(picture(picture));
            if (picture.has("approved")) week.put(picture(picture).put("albumpicture_approveddate", picture.get("approved")));
        }
        rows.put(row("PictureList", "MOBILE_IMAGES", "Mobile uploads", mobile));
        rows.put(row("PictureList", "PICTURE_OF_THE_WEEK_IMAGES", "Picture of the week", week));
        JSONArray albums = data.getJSONArray("albums");
        for (String[] kind : ALBUM_ROWS) {
            boolean own = kind[0].equals("USER_ALBUMS");
            if (own && login == null) continue;
            JSONArray entries = new JSONArray();
            for (int i = 0; i < albums.length(); i++) {
                JSONObject album = albums.getJSONObject(i);
                if (!album.getString("row").equals(kind[0]) || (own && !album.getString("owner").equals(login))) continue;
                JSONArray thumbnails = new JSONArray();
                for (JSONObject picture : albumPictures(data, album.getString("idx"))) {
                    thumbnails.put(new JSONObject().put("webfile", picture.getString("webfile"))
                            .put("imgsizex", picture.getInt("imgsizex")).put("imgsizey", picture.getInt("imgsizey")));
                }
                entries.put(new JSONObject().put("idx", album.getString("idx")).put("name", album.getString("name"))
                        .put("type", album.optString("type", "Default")).put("thumbnails", thumbnails));
            }
            rows.put(row("AlbumList", kind[0], kind[1], entries));
        }
        rows.put(row("CustomList", null, "More", data.getJSONArray("custom")));
        return new JSONObject().put("rows", rows);
    }

    private static void album(HttpExchange exchange, boolean own) throws IOException, JSONException {
        Matcher m = ALBUM_ID.matcher(exchange.getRequestURI().getPath());
        JSONObject data = data();
        JSONObject album = null;
        JSONArray albums = data.getJSONArray("albums");
        for (int i = 0; m.find(0) && i < albums.length(); i++) {
            if (albums.getJSONObject(i).getString("idx").equals(m.group(1))) album = albums.getJSONObject(i);
        }
        // a user album is only shown to its owner
        if (album == null || own != album.getString("row").equals("USER_ALBUMS")
                || (own && !album.getString("owner").equals(login(exchange)))) {
            StubServer.send(exchange, 404, "text/plain", "no such album");
            return;
        }
        JSONArray list = new JSONArray();
        for (JSONObject picture : albumPictures(data, album.getString("idx"))) list.put(picture(picture));
        json(exchange, 200, new JSONObject().put("gallerypicture", list));
    }

    private static JSONObject newsletter(String email) throws JSONException {
        JSONObject status = new JSONObject();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            status.put("code", "1").put("error", "Invalid e-mail address").put("suberror", String.valueOf(email));
        } else if (!NEWSLETTER.add(email.toLowerCase())) {
            status.put("code", "1").put("error", "Already registered").put("suberror", email);
        } else {
            status.put("code", "0");
        }
        return new JSONObject().put("status", status);
    }

    private static JSONObject row(String type, String subtype, String title, JSONArray entries) throws JSONException {
        JSONObject row = new JSONObject().put("type", type).put("title", title);
        if (subtype != null) row.put("subtype", subtype);
        if (entries != null) row.put("entries", entries);
        return row;
    }

    private static JSONObject picture(JSONObject picture) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : PICTURE_KEYS) {
            if (picture.has(key)) out.put(key, picture.get(key));
        }
        return out;
    }

    private static List<JSONObject> albumPictures(JSONObject data, String idx) throws JSONException {
        List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray pictures = data.getJSONArray("pictures");
        for (int i = 0; i < pictures.length(); i++) {
            if (idx.equals(pictures.getJSONObject(i).optString("album"))) list.add(pictures.getJSONObject(i));
        }
        return list;
    }

    /** The login name of the request's AccountApi session, or null. */
    private static String login(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        for (int i = 0; headers != null && i < headers.size(); i++) {
            for (String cookie : headers.get(i).split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(AccountApi.COOKIE) && AccountApi.SESSIONS.containsKey(kv[1])) {
                    return AccountApi.SESSIONS.get(kv[1]);
                }
            }
        }
        return null;
    }

    private static JSONObject data() throws IOException {
        try {
            return new JSONObject(new String(StubServer.data("gallery/gallery.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void json(HttpExchange exchange, int status, JSONObject body) throws IOException {
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        StubServer.send(exchange, status, "application/json; charset=utf-8", body.toString());
    }
}
