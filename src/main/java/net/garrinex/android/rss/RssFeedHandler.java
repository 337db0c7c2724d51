/*
 * Turns SAX events from an RSS feed into a list of RssItem objects, each holding any media entries
 * found inside it. startElement opens a new item, media entry or thumbnail and resets the text
 * buffer, characters adds to that buffer, and endElement copies the buffered text into the open
 * item or media entry, or closes it. An item joins the result only when its end tag arrives, and a
 * media entry is attached to its item only when its content end tag arrives. getResult hands back
 * the collected list once parsing is done.
 */
package net.garrinex.android.rss;

import garrinex.client.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class RssFeedHandler
    extends garrinex.client.RssFeedHandler<List<RssItem>>
{
    /**
     * Tag used when an unknown medium value is logged.
     */
    private static final String TAG = RssFeedHandler.class.getName();

    /**
     * Item whose start tag has been seen but not its end tag. It is null outside any item, so
     * channel-level elements such as the channel title match no branch and are ignored.
     */
    private RssItem currentItem = null;
    /**
     * Media entry opened by a content start tag inside an item, otherwise null. While it is set,
     * title and credit text go to it instead of the item.
     */
    private RssMediaItem currentMedia = null;
    private ArrayList<RssItem> items = new ArrayList<RssItem>();
    /**
     * Character data since the most recent start tag. It is replaced at every start tag, so an
     * element with children keeps only the text from its last child's start onward.
     */
    private StringBuilder text = null;

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several chunks, so each chunk is appended rather
        // than stored.
        text.append(new String(ch, start, length));
    }

    @Override
    public List<RssItem> getResult() {
        // Returns the live list, not a copy, with items in the order their end tags arrived.
        return items;
    }

    @Override
    public void endElement(
        String uri,
        String localName,
        String name
    ) {
        // a title inside a media element belongs to the media, not the item
        if (localName.equalsIgnoreCase("item") && currentItem != null) {
            // Only a finished item is added, so an item whose end tag never arrives is left out of
            // the result.
            items.add(currentItem);
            currentItem = null;
        } else if (localName.equalsIgnoreCase("content") &&
                currentItem != null &&
                currentMedia != null) {
            currentItem.addMediaItem(currentMedia);
            currentMedia = null;
        } else if (localName.equalsIgnoreCase("title") &&
                currentMedia != null) {
            // Kept untrimmed, unlike the item title below.
            currentMedia.title = text.toString();
        } else if (localName.equalsIgnoreCase("link") &&
                currentItem != null) {
            currentItem.setLink(text.toString().trim());
        } else if (localName.equalsIgnoreCase("title") &&
                currentItem != null) {
            currentItem.setTitle(text.toString().trim());
        } else if (localName.equalsIgnoreCase("description") &&
                currentItem != null) {
            currentItem.setDescription(text.toString());
        } else if (localName.equalsIgnoreCase("pubDate") &&
                currentItem != null) {
            currentItem.setPubDate(text.toString());
        } else if (localName.equalsIgnoreCase("encoded") &&
                currentItem != null) {
            currentItem.setContent(text.toString());
        } else if (localName.equalsIgnoreCase("guid") &&
                currentItem != null) {
            // A trimmed guid of integer text is kept as its number, any other as its hash code.
            currentItem.setGuid(text.toString().trim());
        } else if (localName.equalsIgnoreCase("category") &&
                currentItem != null) {
            currentItem.setCategory(text.toString());
        } else if (localName.equalsIgnoreCase("credit") &&
                currentMedia != null) {
            currentMedia.addCredit(new RssMediaItemCredit(text.toString()));
        } else if (localName.equalsIgnoreCase("author") &&
                currentItem != null) {
            currentItem.setAuthor(text.toString());
        }
    }

    @Override
    public void startElement(
        String uri,
        String localName,
        String name,
        Attributes attributes
    ) {

        if (localName.equalsIgnoreCase("item")) {
            currentItem = new RssItem();
        } else if (localName.equalsIgnoreCase("content") &&
                currentItem != null) {
            // A content element outside an item is ignored, because currentItem is null there.
            currentMedia = createMediaItem(attributes);
        } else if (localName.equalsIgnoreCase("thumbnail") &&
                currentMedia != null) {

            // A thumbnail is kept only inside an open content element, and a second one replaces
            // the first.
            String url = attributes.getValue("url");

            String heightString = attributes.getValue("height");
            // -1 marks a missing attribute. A present non-numeric value throws
            // NumberFormatException out of the handler.
            int height = -1;
            if (heightString != null) {
                height = Integer.parseInt(heightString);
            }

            String widthString = attributes.getValue("width");
            int width = -1;
            if (widthString != null) {
                width = Integer.parseInt(widthString);
            }

            currentMedia.thumbnail = new RssMediaItemThumbnail(
                url,
                width,
                height
            );
        } else if (localName.equalsIgnoreCase("enclosure") &&
                currentItem != null) {

            currentItem.setEnclosureUrl(attributes.getValue("url"));
            // Width and height are parsed only when present, so a standard enclosure (url, length
            // and type) leaves them 0; a present non-numeric value throws NumberFormatException.
            if (attributes.getValue("width") != null) currentItem.setWidth(attributes.getValue("width"));
            if (attributes.getValue("height") != null) currentItem.setHeight(attributes.getValue("height"));
        }

        // Reset after the branches so that every element, including ones not handled here, starts
        // with an empty buffer.
        text = new StringBuilder();
    }

    /**
     * Builds a media entry from a content element's attributes. Width and height default to -1,
     * medium defaults to IMAGE, and type stays null when absent.
     */
    private RssMediaItem createMediaItem(Attributes attributes) {
        String url = attributes.getValue("url");

        String heightString = attributes.getValue("height");
        int height = -1;
        if (heightString != null) {
            height = Integer.parseInt(heightString);
        }

        String widthString = attributes.getValue("width");
        int width = -1;
        if (widthString != null) {
            width = Integer.parseInt(widthString);
        }

        String mediumString = attributes.getValue("medium");
        RssMediaItem.Medium medium = RssMediaItem.Medium.IMAGE;
        if (mediumString != null) {
            // Locale.ENGLISH keeps the case mapping independent of the device locale, so "video"
            // becomes "VIDEO" and matches Medium.VIDEO.
            String parsedMediumString = mediumString.toUpperCase(
                Locale.ENGLISH
            );
            try {
                medium = RssMediaItem.Medium.valueOf(parsedMediumString);
            } catch (IllegalArgumentException e) {
                // An unknown value such as "photo" is only logged, and the medium stays IMAGE.
                Logger.warn(
                    TAG,
                    parsedMediumString,
                    " is no valid RssMediaItem.Medium enum"
                );
            }
        }

        RssMediaItem item = new RssMediaItem(url, width, height, medium);
        item.type = attributes.getValue("type");

        return item;
    }
}
