package de.telderex.app.lfi.magazine;

/**
 * Marker interface for the magazine section
 */
interface MagazineMarker {
}
