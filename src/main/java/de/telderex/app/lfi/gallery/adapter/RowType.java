/*
 * Row kinds named by a row's JSON "type" string.
 */
package de.telderex.app.lfi.gallery.adapter;

public enum RowType {
    PICTURE_LIST,
    ALBUM_LIST,
    CUSTOM_LIST,
    UNDEFINED;

    /**
     * Matching ignores case, so "PictureList" and "picturelist" both give PICTURE_LIST; any other
     * string gives UNDEFINED.
     */
    public static RowType fromString(String type) {
        switch (type.toLowerCase()) {
            case "picturelist":
                return PICTURE_LIST;
            case "albumlist":
                return ALBUM_LIST;
            case "customlist":
                return CUSTOM_LIST;
        }

        return UNDEFINED;
    }
}
