/*
 * Receives the loaded news list and shows it in NewsActivity; a null or empty list is handled
 * exactly like a failed load, hiding the loading view and showing an error.
 */
package de.telderex.app.lfi.news;

import de.telderex.app.lfi.R;

import java.util.List;

import garrinex.client.ResponseCallback;

import net.garrinex.android.rss.RssItem;

class NewsListCallback implements ResponseCallback<List<RssItem>> {
	final NewsLoadRunnable loadTask;

	NewsListCallback(NewsLoadRunnable loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public void onSuccess(List<RssItem> news) {
		if (news != null && !news.isEmpty()) {
			this.loadTask.activity.showNews(news);
		} else {
			this.onError();
		}
	}

	@Override
	public void onError() {
		this.loadTask.activity.hideLoading();
		this.loadTask.activity.showErrorResource(R.string.error_dialog_message_load_news);
	}
}
