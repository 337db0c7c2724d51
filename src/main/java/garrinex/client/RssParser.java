/*
 * Parses an XML feed source with SAX, feeding the events to a caller-supplied RssFeedHandler and
 * returning the result it built. Parsing is namespace-aware, and external entities are turned off
 * where the reader supports that. Any failure is logged and rethrown as FeedParseException, so
 * getResult is reached only after a complete parse.
 */
package garrinex.client;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RssParser {
    private static final String logTag = RssParser.class.getName();

    /**
     * parses an RSS-feed with the given handler and returns the handler's result
     */
    public <T> T parseFeed(RssFeedHandler<T> feedHandler, InputSource feedSource) throws FeedParseException {

        try {
            // Sets a JVM-wide system property naming the SAX driver, which also affects other SAX
            // users in the process.
            System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();

            XMLReader xmlreader = saxParser.getXMLReader();
            try {
                xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // parser does not support these features
            }
            xmlreader.setContentHandler(feedHandler);
            xmlreader.parse(feedSource);
        } catch (Exception e) {
            // Logger joins the exception class, the text and the message into one line.
            Logger.error(logTag, e.getClass(), " occured while parsing RSS-feed. ", e.getMessage());
            throw new FeedParseException(e);
        }

        return feedHandler.getResult();
    }
}
