/*
 * Stand-in server: the content server's blog JSON API and pages (see StubServer), from
 * data/blog/blog.json.
 *   /blog/categories             {"templatelistcomponentitemaltvalue": the categories}
 *   /blog/overview?filter=<key>  {"pagelet": the posts of that category (all for an empty key)}
 *   /blog/media?subpageid=<a,b>  {"pagelet": the media entries of those subpages}
 *   /blog/page/<pageid>          a post's page; /blog/article/articleid=<guid>/... the page of a news
 *                                or shop entry (data/feeds/news.xml, shop.xml)
 *   /blog/webfile/<id>[/x=N|/y=N] an image file (one placeholder picture for every numeric id, any size)
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class BlogApi {
    private BlogApi() {
    }

    static void register(StubServer server) {
        server.handle("/blog/", BlogApi::answer);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/blog/".length());
        Map<String, String> p = StubServer.params(exchange.getRequestURI().getRawQuery());
        try {
            JSONObject data = new JSONObject(new String(StubServer.data("blog/blog.json"), StandardCharsets.UTF_8));
            if (path.equals("categories")) {
                json(exchange, new JSONObject().put("templatelistcomponentitemaltvalue", data.getJSONArray("categories")));
            } else if (path.equals("overview")) {
                String filter = p.getOrDefault("filter", "");
                JSONArray posts = select(data.getJSONArray("posts"),
                        post -> filter.isEmpty() || filter.equals(post.getJSONObject("exf").optString("blog_kategorie")));
                json(exchange, new JSONObject().put("pagelet", posts));
            } else if (path.equals("media")) {
                List<String> ids = Arrays.asList(p.getOrDefault("subpageid", "").split(","));
                json(exchange, new JSONObject().put("pagelet",
                        select(data.getJSONArray("media"), media -> ids.contains(media.optString("subpageid")))));
            } else if (path.startsWith("page/")) {
                JSONArray posts = select(data.getJSONArray("posts"), post -> path.equals("page/" + post.optString("pageid")));
                if (posts.length() == 0) {
                    StubServer.send(exchange, 404, "text/plain", "no page " + path);
                } else {
                    JSONObject exf = posts.getJSONObject(0).getJSONObject("exf");
                    page(exchange, exf.optString("ueberschrift-en"), exf.optString("teaser-en"));
                }
            } else if (path.matches("article/articleid=\\d+.*")) {
                article(exchange, path.replaceAll("article/articleid=(\\d+).*", "$1"));
            } else if (path.matches("webfile/\\d+(/[xy]=\\d+)?")) {
                StubServer.send(exchange, 200, "image/png", StubServer.data("blog/webfile.png"));
            } else {
                StubServer.send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private interface Test {
        boolean matches(JSONObject entry) throws JSONException;
    }

    private static JSONArray select(JSONArray entries, Test test) throws JSONException {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            if (test.matches(entries.getJSONObject(i))) selected.put(entries.getJSONObject(i));
        }
        return selected;
    }

    /** The page of the news or shop entry with this guid. */
    private static void article(HttpExchange exchange, String guid) throws IOException {
        for (String feed : new String[] {"news", "shop"}) {
            try {
                NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(StubServer.data("feeds/" + feed + ".xml")))
                        .getElementsByTagName("item");
                for (int i = 0; i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);
                    if (guid.equals(text(item, "guid"))) {
                        String body = text(item, "description");
                        page(exchange, text(item, "title"), body.isEmpty() ? text(item, "content:encoded") : body);
                        return;
                    }
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        StubServer.send(exchange, 404, "text/plain", "no article " + guid);
    }

    private static String text(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static void page(HttpExchange exchange, String title, String text) throws IOException {
        StubServer.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + escape(title)
                + "</h1><p>" + escape(text.replaceAll("<[^>]*>", "")) + "</p></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void json(HttpExchange exchange, JSONObject answer) throws IOException {
        StubServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }
}
