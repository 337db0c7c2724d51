/*
 * Stand-in server: the RSS feeds (net.garrinex.android.rss.RssFeedLoader). GET /feeds/<name> answers
 * the feed file stubs/data/feeds/<name>.xml (RSS 2.0 with the media: and content: namespaces); a
 * feed without a file is 404.
 */
package stubs.server;

final class FeedApi {
    private FeedApi() {
    }

    static void register(StubServer server) {
        server.handle("/feeds/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/feeds/".length());
            byte[] feed = name.matches("[\\w-]+") ? StubServer.data("feeds/" + name + ".xml") : null;
            if (feed == null) {
                StubServer.send(exchange, 404, "text/plain", "no feed " + name);
            } else {
                StubServer.send(exchange, 200, "application/rss+xml; charset=utf-8", feed);
            }
        });
    }
}
