package garrinex.client;

/**
 * Wraps any failure from RssParser.parseFeed; the cause holds the detail.
 */
public class FeedParseException extends Exception {

    public FeedParseException(Throwable throwable) {
        super(throwable);
    }
}
