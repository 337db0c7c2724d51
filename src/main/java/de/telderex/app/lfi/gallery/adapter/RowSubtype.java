/*
 * Row variants, matched by exact constant name against a row's "subtype" value.
 */
package de.telderex.app.lfi.gallery.adapter;

public enum RowSubtype {
    MOBILE_IMAGES,
    USER_ALBUMS,
    MASTERSHOT_ALBUMS,
    PICTURE_OF_THE_WEEK_IMAGES,
    CATEGORY_ALBUMS,
    CONTESTS,
    LATEST_IMAGES,
    P9_TEASER,
    UNDEFINED
}
