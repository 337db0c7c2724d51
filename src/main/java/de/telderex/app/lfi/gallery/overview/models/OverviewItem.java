/*
 * Read-only view of an overview tile: its text, image URL and size, and the action and target it
 * triggers.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.os.Parcelable;

public interface OverviewItem extends Parcelable {
    String getTitle();
    String getDescription();

    String getImageUrl();

    Integer getWidth();
    Integer getHeight();

    String getAction();
    String getTarget();
}
