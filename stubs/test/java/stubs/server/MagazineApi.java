/*
 * Stand-in server: the content server's magazine preview (MagazineViewModel, setting
 * magazine_preview_base_url = http://localhost:18765/ceemes/). GET /ceemes/base.php looks the issue up
 * in stubs/data/magazine/previews.json by the request's action and fields (searchmagazine: ex_dausgabe-typ,
 * -nr, and for LFI -jahr and -art; searchbook: ex_cisbn) and answers {"data":{"article":[..],"webfileinfo":[..]}}
 * (no article when nothing matches). The images it names are served as solid-colour PNGs under
 * /ceemes/webfile/img/<idx>, the detail page under /ceemes/detail/<idx>.html.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class MagazineApi {
    private MagazineApi() {
    }

    static void register(StubServer server) {
        server.handle("/ceemes/base.php", ex -> {
            Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
            try {
                JSONObject data = new JSONObject().put("article", new JSONArray()).put("webfileinfo", new JSONArray());
                JSONObject article = find(p);
                if (article != null) {
                    JSONObject exf = new JSONObject().put("cover", article.getString("cover"));
                    JSONObject images = article.getJSONObject("images");
                    for (Iterator<String> it = images.keys(); it.hasNext(); ) {
                        String key = it.next();
                        exf.put(key, images.getString(key));
                    }
                    data.getJSONArray("article").put(new JSONObject()
                            .put("idx", article.getString("idx"))
                            .put("detailview_url", StubServer.BASE + "ceemes/detail/" + article.getString("idx")
                                    + ".html?lang=" + p.getOrDefault("__language__", "en"))
                            .put("exf", exf));
                    JSONArray files = previews().getJSONArray("webfiles");
                    for (int i = 0; i < files.length(); i++) {
                        JSONObject f = files.getJSONObject(i);
                        if (exf.toString().contains("\"" + f.getString("idx") + "\"")) {
                            data.getJSONArray("webfileinfo").put(new JSONObject().put("idx", f.getString("idx"))
                                    .put("imgsizex", f.getInt("width")).put("imgsizey", f.getInt("height")));
                        }
                    }
                }
                StubServer.send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("data", data).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.handle("/ceemes/webfile/img/", ex -> {
            JSONObject file = webfile(ex.getRequestURI().getPath().substring("/ceemes/webfile/img/".length()));
            if (file == null) {
                StubServer.send(ex, 404, "text/plain", "no such image");
                return;
            }
            int w = Math.max(file.optInt("width"), 40) / 10;
            int h = Math.max(file.optInt("height"), 30) / 10;
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(file.optString("color", "808080"), 16);
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            StubServer.send(ex, 200, "image/png", out.toByteArray());
        });
        server.handle("/ceemes/detail/", ex -> {
            String idx = ex.getRequestURI().getPath().replaceAll(".*/", "").replace(".html", "");
            JSONObject article = null;
            try {
                JSONArray articles = previews().getJSONArray("articles");
                for (int i = 0; i < articles.length(); i++) {
                    if (idx.equals(articles.getJSONObject(i).getString("idx"))) article = articles.getJSONObject(i);
                }
                if (article == null) {
                    StubServer.send(ex, 404, "text/plain", "no such article");
                } else {
                    StubServer.send(ex, 200, "text/html; charset=utf-8",
                            "<html><body><h1>" + article.getString("title") + "</h1></body></html>");
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    /** The article that the request's search fields name, or null. */
    private static JSONObject find(Map<String, String> p) throws IOException, JSONException {
        JSONArray articles = previews().getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            boolean match;
            if ("searchbook".equals(p.get("action"))) {
                match = a.optString("isbn").equals(p.get("ex_cisbn"));
            } else if ("searchmagazine".equals(p.get("action")) && a.has("type")) {
                match = a.getString("type").equals(p.get("ex_dausgabe-typ"))
                        && String.format(Locale.US, "%02d", a.getInt("number")).equals(p.get("ex_dausgabe-nr"))
                        && (!"LFI".equals(a.getString("type"))
                            || String.valueOf(a.getInt("year")).equals(p.get("ex_dausgabe-jahr"))
                                && a.getString("art").equals(p.get("ex_dausgabe-art")));
            } else {
                match = false;
            }
            if (match) return a;
        }
        return null;
    }

    private static JSONObject webfile(String idx) throws IOException {
        try {
            JSONArray files = previews().getJSONArray("webfiles");
            for (int i = 0; i < files.length(); i++) {
                if (idx.equals(files.getJSONObject(i).getString("idx"))) return files.getJSONObject(i);
            }
            return null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject previews() throws IOException, JSONException {
        return new JSONObject(new String(StubServer.data("magazine/previews.json"), StandardCharsets.UTF_8));
    }
}
