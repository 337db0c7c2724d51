/*
 * Converts RSS media items into an ImageList, one GalleryImage per item in feed order, without
 * removing duplicates.
 */
package de.telderex.app.lfi.gallery.parser;

import java.util.ArrayList;

import net.garrinex.android.rss.RssMediaItem;

public class RssGalleryConverter {

    public static ImageList convert(ArrayList<RssMediaItem> items) {
        ImageList media = new ImageList();

        for (int i = 0; i < items.size(); i++) {
            RssMediaItem mediaItemRss = items.get(i);

            Image image = new Image();
            GalleryImage galleryImage = new GalleryImage();
            galleryImage.setImage(image);

            // The thumbnail fills the nested image, while the outer fields get the item's own url
            // and size below. Without a thumbnail the nested url stays null.
            if (mediaItemRss.thumbnail != null) {
                image.setUrl(mediaItemRss.thumbnail.url);
                image.setHeight(mediaItemRss.thumbnail.height);
                image.setWidth(mediaItemRss.thumbnail.width);
            }

            // Empty rather than null, matching what the JSON parser gives for missing keys.
            galleryImage.setName("");
            galleryImage.setOwnerName("");
            // The caption comes from the title, or else from the first credit's name. With
            // neither, it stays null.
            if (mediaItemRss.title != null) {
                galleryImage.setCaption(mediaItemRss.title);
            } else if (mediaItemRss.credits.size() > 0 && mediaItemRss.credits.get(0) != null) {
                galleryImage.setCaption(mediaItemRss.credits.get(0).name);
            }

            galleryImage.setUrl(mediaItemRss.url);
            galleryImage.setHeight(mediaItemRss.height);
            galleryImage.setWidth(mediaItemRss.width);

            media.addImage(galleryImage);
        }

        return media;

    }

}
