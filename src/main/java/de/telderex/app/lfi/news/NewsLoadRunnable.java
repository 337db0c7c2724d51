/*
 * Gets the shared NewsRepository, stores it on the activity for later next and previous lookups,
 * initialises it and starts the list load.
 */
package de.telderex.app.lfi.news;

class NewsLoadRunnable implements Runnable {
	final NewsActivity activity;

	NewsLoadRunnable(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.newsSource = NewsRepository.getInstance();
		activity.newsSource.init(this.activity.getBaseContext());

		activity.newsSource.load(new NewsListCallback(this));
	}
}
