/*
 * Callbacks a magazine row uses to report each user action on its MagazineItem, one method per
 * action.
 */
package de.telderex.app.lfi.magazine;

public interface MagazineItemListener {

    void read(MagazineItem item);

    void download(MagazineItem item);

    void cancelDownload(MagazineItem item);

    void preview(MagazineItem item);

    void purchase(MagazineItem item);

    void delete(MagazineItem item);

}
