package de.telderex.app.lfi.magazine;

import java.util.ArrayList;
import java.util.List;

class ArticleInfo {

    String articleIndex;
    String detailUrl;
    ArticleImage cover;
    List<ArticleImage> images = new ArrayList<>();
    static class ArticleImage {
        String url;
        int index = 0;
        int height;
        int width;
    }

    /**
     * With withSize the cover also needs a nonzero height and width. A response without
     * webfileinfo leaves cover null: no cover.
     */
    boolean hasCover(boolean withSize) {
        return this.cover != null && !this.cover.url.isEmpty() && (!withSize || (this.cover.height != 0 && this.cover.width != 0));
    }
}
