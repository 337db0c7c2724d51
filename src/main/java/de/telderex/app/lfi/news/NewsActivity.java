/*
 * News list screen: shows RSS items in a staggered grid, opens one item at a time in a
 * NewsDetailFragment, and steps through items by guid using the repository that NewsLoadRunnable
 * stores. The guid of the shown item survives recreation through the saved instance state.
 */
package de.telderex.app.lfi.news;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import java.util.List;

import net.garrinex.android.rss.RssItem;

public class NewsActivity extends BaseNewsActivity {

	RecyclerView recyclerView;
	StaggeredGridLayoutManager layoutManager;
	NewsRepository newsSource;
	int columnCount;

	private Integer guid;

	/**
	 * Set while an item is being opened and cleared 400 ms later by ClearBusyRunnable; calls to
	 * showItem during that window are ignored.
	 */
	public boolean navigating = false;

	@Override
	public void showItem(RssItem item, boolean animated) {
		if (!navigating) {
			navigating = true;
			new Handler().postDelayed(new ClearBusyRunnable(this), 400);

			guid = item.getGuid();
			// The first item adds the fragment and one back stack entry; later items only reload
			// the existing fragment's content.
			if (detailFragment == null) {
				detailFragment = NewsDetailFragment.newInstance(
						item,
						getString(R.string.menubar_title_news),
						animated,
						getString(R.string.google_analytics_screen_name_news_entry),
						getString(R.string.google_analytics_screen_name_news_entry_media_item)
				);
				getFragmentManager()
					.beginTransaction()
					.add(R.id.outer, detailFragment)
					.addToBackStack(null)
					.commit();
			} else {
				detailFragment.loadArticleMedia(item);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		title = getString(R.string.menubar_title_news);
		menuTextId = R.id.MENU_TEXT_NEWS;

		setContentView(R.layout.activity_news);
		showLoading();

		recyclerView = findViewById(R.id.recycler_view);
		// Two columns by default, and one when the device_family resource is androidphone.
		columnCount = 2;
		if (getString(R.string.device_family).equals("androidphone")) {
			columnCount = 1;
		}

		if (recyclerView != null) {
			recyclerView.setHasFixedSize(true);
			layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
		}

		// Posting defers the load until the view's message queue runs it, after this onCreate has
		// returned.
		recyclerView.post(new NewsLoadRunnable(this));

		// Restores the item shown before recreation; none was saved if no item had been opened.
		if (savedInstanceState != null && savedInstanceState.containsKey("guid")) {
			this.guid = savedInstanceState.getInt("guid");
		}

		super.onCreate(savedInstanceState);

		this.backStackTag = getString(R.string.google_analytics_screen_name_news_overview);
		LFIApp.trackScreenView(this.backStackTag);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (guid != null) {
			outState.putInt("guid", this.guid);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void showNextItem() {
		// A null guid means no item has been opened yet, so there is nothing to step from.
		if (this.guid != null) {
			showItem(newsSource.getNext(this.guid), true);
		}
	}

	@Override
	public void showPreviousItem() {
		if (this.guid != null) {
			showItem(newsSource.getPrevious(this.guid), true);
		}
	}

	public void showNews(List<RssItem> news) {
		// Example: a list 1080 px wide with two columns gives items 540 px wide; integer division
		// drops any remainder.
		NewsListAdapter adapter = new NewsListAdapter(
				this,
				news,
				recyclerView.getWidth() / columnCount
		);
		recyclerView.setAdapter(adapter);

		hideLoading();
	}
}
