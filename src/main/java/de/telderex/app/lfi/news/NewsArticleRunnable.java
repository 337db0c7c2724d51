/*
 * Runs on the UI thread and hands a referenced article built by the fragment's news script bridge
 * to the fragment's loadArticleMedia.
 */
package de.telderex.app.lfi.news;

import net.garrinex.android.rss.RssItem;

class NewsArticleRunnable implements Runnable {
    final NewsDetailFragment.NewsJsInterface holder;
    final RssItem article;

    NewsArticleRunnable(NewsDetailFragment.NewsJsInterface holder, RssItem article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void run() {
        holder.fragment.loadArticleMedia(article);
    }
}
