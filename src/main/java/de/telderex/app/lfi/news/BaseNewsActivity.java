/*
 * Base for news screens that show one RSS item in a detail fragment and step to the next or
 * previous item; Back drops the fragment reference before the normal back handling.
 */
package de.telderex.app.lfi.news;

import de.telderex.app.lfi.common.BaseActivity;

import net.garrinex.android.rss.RssItem;

public abstract class BaseNewsActivity extends BaseActivity {

	protected NewsDetailFragment detailFragment;

	public abstract void showItem(RssItem mediaItem, boolean animated);

	@Override
	public void onBackPressed() {
		if (this.detailFragment != null) {
			this.detailFragment = null;
		}

		super.onBackPressed();
	}

	public abstract void showNextItem();

	public abstract void showPreviousItem();
}
