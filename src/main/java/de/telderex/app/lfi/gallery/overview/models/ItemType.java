/*
 * Tile kinds; UploadTile reports CUSTOM and writes the constant's name to its Parcel.
 */
package de.telderex.app.lfi.gallery.overview.models;

public enum ItemType {
    MASTERSHOT_ALBUM,
    ALBUM,
    CUSTOM,
    IMAGE
}
