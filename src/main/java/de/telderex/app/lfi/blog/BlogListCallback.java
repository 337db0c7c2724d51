/*
 * Passes the loaded posts to BlogActivity.showBlogPosts. A null or empty list is treated like a
 * failed request: the loading indicator is hidden and the blog error dialog is shown.
 */
package de.telderex.app.lfi.blog;

import de.telderex.app.lfi.R;

import garrinex.client.ResponseCallback;

import java.util.List;

import net.garrinex.android.rss.RssItem;

/**
 * Callback that is executed if the blog json is Fetched.
 */
class BlogListCallback implements ResponseCallback<List<RssItem>> {
    final BlogActivity activity;

    BlogListCallback(BlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<RssItem> items) {
        if (items != null && !items.isEmpty()) {
            activity.showBlogPosts(items);
        } else {
            onError();
        }
    }

    @Override
    public void onError() {
        activity.hideLoading();
        activity.showErrorResource(R.string.error_dialog_message_load_blog);
    }
}
