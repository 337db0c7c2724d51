/*
 * Picture tile that lets ImageModel fill it first. It then swaps the title for the week number and
 * year of approval, and uses the full multi-line name as description.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;

import garrinex.client.Logger;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class PictureOfTheWeekImageModel extends ImageModel implements OverviewItem {

    public String logTag = PictureOfTheWeekImageModel.class.getName();

    public PictureOfTheWeekImageModel(JSONObject json, int size, Context context, Integer pictureId) {

        super(json, size, context, pictureId);

        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Format weekFormat = new SimpleDateFormat("w/yyyy");

            // Pattern "w/yyyy" gives week of year, a slash, then the year, using the default
            // locale; a parse failure leaves ImageModel's owner-name title.
            this.title = weekFormat.format(format.parse(json.getString("albumpicture_approveddate")));

            this.description = json.getString("name");
        } catch (Exception e) {
            Logger.error(logTag, "error parsing latest image", e);
        }
    }
}
