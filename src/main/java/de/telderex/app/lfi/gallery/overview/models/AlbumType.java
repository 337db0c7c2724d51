/*
 * Kinds of album; AlbumModel starts as GENERIC and subclasses overwrite it.
 */
package de.telderex.app.lfi.gallery.overview.models;

public enum AlbumType {
    GENERIC,
    MASTERSHOT,
    CATEGORY,
    USER
}
