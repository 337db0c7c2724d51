/*
 * Stand-in server: the gallery's account API (the app's ceemes_base_url, GET ?__type__=..&action=..),
 * the picture upload (POST <ceemes_base_url>/base.php, multipart) and the onboarding / terms pages.
 * Users come from data/account/users.json; registered users, edits and sessions are kept in memory.
 * A login sets the session cookie; the session check, the profile, the profile edit and the upload
 * read it. The session check answers loggedin: true for a live session, loggedin: false without a
 * session cookie or for a session that the server issued and has since dropped (SESSIONS, as after a
 * timeout), and an error for a session id that it never issued. Every answer is a JSON object with
 * {"status":{"code":0}} or a code with error + suberror.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountApi {
    static final String PATH = "/account/ceemes";
    static final String COOKIE = "CEEMESSID";
    private static final String[] PROFILE = {"kundennr", "name", "lastname", "email", "country", "lang_pref"};

    /** Users by login name. */
    static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    /** Logged-in users by session id; a dropped session is removed from here. */
    public static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** Every session id that a login issued. */
    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();
    /** The uploaded pictures (owner, name, caption, file name, size), in order. */
    public static final List<JSONObject> UPLOADS = new CopyOnWriteArrayList<>();

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.handle(PATH, exchange -> {
            Map<String, String> p = StubServer.params(exchange.getRequestURI().getRawQuery());
            answer(exchange, api(p, session(exchange), exchange));
        });
        server.handle(PATH + "/base.php", exchange -> answer(exchange, upload(exchange)));
        server.handle("/account/", exchange -> {
            byte[] page = StubServer.data("account" + exchange.getRequestURI().getPath().substring("/account".length()));
            if (page == null) StubServer.send(exchange, 404, "text/plain", "not found");
            else StubServer.send(exchange, 200, "text/html; charset=utf-8", page);
        });
    }

    private static JSONObject api(Map<String, String> p, String login, HttpExchange exchange) throws IOException {
        loadUsers();
        String call = p.get("__type__") + "/" + p.get("action");
        JSONObject user = login == null ? null : USERS.get(login);
        switch (call) {
            case "customer/login": {
                JSONObject u = USERS.get(String.valueOf(p.get("id")));
                if (u == null || !u.optString("password").equals(p.get("password"))) {
                    return error("Login failed", "Wrong username or password.");
                }
                String sid = UUID.randomUUID().toString();
                SESSIONS.put(sid, u.optString("name"));
                ISSUED.add(sid);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
                return ok();
            }
            case "session/customerloggedin":
                // a session id that the server never issued is an error; a dropped one is logged out
                List<String> ids = sessionIds(exchange);
                if (user == null && !ids.isEmpty() && ids.stream().noneMatch(ISSUED::contains)) {
                    return error("Session expired", "Please log in again.");
                }
                return put(ok(), "loggedin", user != null);
            case "country/xmllist":
                return countries(p);
            case "customer/register": {
                String problem = checkForm(p, true);
                if (problem == null && USERS.containsKey(p.get("name"))) problem = "This username is taken.";
                if (problem == null && !"t".equals(p.get("agb"))) problem = "Please accept the terms and conditions.";
                if (problem != null) return error("Registration failed", problem);
                JSONObject u = new JSONObject();
                for (String key : PROFILE) put(u, key, p.get(key));
                put(u, "password", p.get("password"));
                USERS.put(p.get("name"), u);
                return ok();
            }
            case "page/show":
                if (!"1208".equals(p.get("id"))) return error("Page not found", "No page " + p.get("id") + ".");
                if (user == null) return error("Not logged in", "Please log in.");
                JSONObject profile = ok();
                for (String key : PROFILE) put(profile, key, user.optString(key));
                return profile;
            case "customer/selfedit": {
                if (user == null) return error("Not logged in", "Please log in.");
                String problem = checkForm(p, p.containsKey("password") || p.containsKey("password2"));
                String name = p.get("name");
                if (problem == null && !name.equals(login) && USERS.containsKey(name)) problem = "This username is taken.";
                if (problem != null) return error("Saving failed", problem);
                for (String key : PROFILE) put(user, key, p.get(key));
                if (p.containsKey("password")) put(user, "password", p.get("password"));
                if (!name.equals(login)) {
                    USERS.remove(login);
                    USERS.put(name, user);
                    SESSIONS.replaceAll((sid, l) -> l.equals(login) ? name : l);
                }
                return ok();
            }
            case "customer/pwreminder": {
                JSONObject u = USERS.get(String.valueOf(p.get("login")));
                if (u == null || !u.optString("email").equalsIgnoreCase(p.get("email"))) {
                    return error("Password reminder failed", "No user with this username and e-mail address.");
                }
                return ok();
            }
            default:
                return error("Unknown request", call);
        }
    }

    /** The fields of the register and profile forms; null when they are complete. */
    private static String checkForm(Map<String, String> p, boolean withPassword) {
        for (String key : PROFILE) {
            if (p.get(key) == null || p.get(key).trim().isEmpty()) return "Please fill in " + key + ".";
        }
        if (!p.get("email").contains("@")) return "Please enter a valid e-mail address.";
        if (withPassword) {
            if (p.get("password") == null || p.get("password").isEmpty()) return "Please enter a password.";
            if (!p.get("password").equals(p.get("password2"))) return "The passwords do not match.";
        }
        return null;
    }

    /** The country list with the requested fields, names in the request's language. */
    private static JSONObject countries(Map<String, String> p) throws IOException {
        JSONArray list = data("account/countries.json").optJSONArray("country");
        String fields = p.containsKey("__fieldsin__") ? p.get("__fieldsin__") : "idx,name";
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            JSONObject item = new JSONObject();
            for (String field : fields.split(",")) {
                String key = field.equals("name") && "de".equals(p.get("__language__")) ? "name_de" : field;
                put(item, field, c.optString(key));
            }
            out.put(item);
        }
        return put(ok(), "country", out);
    }

    /** The picture upload: a multipart form of the logged-in user with a name and a picture. */
    private static JSONObject upload(HttpExchange exchange) throws IOException {
        String login = session(exchange);
        if (login == null) return error("Upload failed", "Please log in.");
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || b < 0) return error("Upload failed", "No form data.");
        String boundary = "--" + type.substring(b + "boundary=".length()).trim();
        // ISO-8859-1 keeps the picture's bytes one char each; line ends may be \n or \r\n.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        int fileSize = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\n\n");
            int crlf = part.indexOf("\r\n\r\n");
            int start = crlf >= 0 && (head < 0 || crlf < head) ? crlf + 4 : head + 2;
            if (head < 0 && crlf < 0) continue;
            String headers = part.substring(0, start);
            String value = part.substring(start).replaceAll("\r?\n$", "");
            String name = attribute(headers, "name");
            if (name == null) continue;
            String file = attribute(headers, "filename");
            if (file != null) {
                fileName = file;
                fileSize = value.length();
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (!"gallerypicture".equals(fields.get("__type__")) || !"upload".equals(fields.get("action"))) {
            return error("Upload failed", "Unknown request.");
        }
        if (fields.getOrDefault("name", "").isEmpty()) return error("Upload failed", "Please enter a title.");
        if (fileName == null || fileSize == 0) return error("Upload failed", "No picture.");
        JSONObject picture = new JSONObject();
        put(picture, "owner", login);
        put(picture, "name", fields.get("name"));
        put(picture, "caption", fields.get("caption"));
        put(picture, "filename", fileName);
        put(picture, "size", fileSize);
        UPLOADS.add(picture);
        return ok();
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The login name of the request's session cookie, or null. */
    private static String session(HttpExchange exchange) {
        for (String id : sessionIds(exchange)) {
            String login = SESSIONS.get(id);
            if (login != null) return login;
        }
        return null;
    }

    /** The session ids in the request's cookies. */
    private static List<String> sessionIds(HttpExchange exchange) {
        List<String> ids = new ArrayList<>();
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return ids;
        for (String header : headers) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) ids.add(kv[1].replace("\"", ""));
            }
        }
        return ids;
    }

    private static synchronized void loadUsers() throws IOException {
        if (!USERS.isEmpty()) return;
        JSONArray users = data("account/users.json").optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            USERS.put(users.optJSONObject(i).optString("name"), users.optJSONObject(i));
        }
    }

    private static JSONObject data(String name) throws IOException {
        try {
            return new JSONObject(new String(StubServer.data(name), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(name, e);
        }
    }

    private static JSONObject ok() {
        return put(new JSONObject(), "status", put(new JSONObject(), "code", 0));
    }

    private static JSONObject error(String error, String suberror) {
        JSONObject status = put(put(put(new JSONObject(), "code", 1), "error", error), "suberror", suberror);
        return put(new JSONObject(), "status", status);
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        StubServer.send(exchange, 200, "application/json; charset=utf-8", json.toString());
    }
}
