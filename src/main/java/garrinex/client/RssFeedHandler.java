/*
 * SAX content handler that builds a typed result, which is read through getResult once parsing
 * ends.
 */
package garrinex.client;

import org.xml.sax.helpers.DefaultHandler;

public abstract class RssFeedHandler<ResultType> extends DefaultHandler {
    public abstract ResultType getResult();
}
