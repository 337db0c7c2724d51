/*
 * Builds the video list one entry at a time. doInBackground walks fragment.items, wraps each item
 * and its index in an EntryHolder and publishes it, pausing 40 ms between items. onProgressUpdate,
 * on the UI thread, inflates the entry, sizes its image either now or after the first layout
 * through ItemLayoutListener, binds content and click, and starts a thumbnail load for early
 * entries. It then appends the entry to a column chosen round-robin by index. Scrolling to the
 * entry whose guid equals targetItemId is deferred to the next update or to onPostExecute, both
 * using ScrollRestoreRunnable.
 */
package de.telderex.app.lfi.video;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.GlideApp;

import garrinex.client.Logger;

import java.util.List;

import net.garrinex.android.rss.RssItem;

class InitViewsTask extends AsyncTask<List<RssItem>, VideoFragment.EntryHolder, View> {

	final String className = InitViewsTask.class.getName();

	/**
	 * Number of column views in the fragment's container, read once at construction. It must be
	 * nonzero, because onProgressUpdate takes the index modulo it.
	 */
	private int columnCount;

	/**
	 * Scroll target if a certain item should be scrolled to.
	 */
	private View scrollTarget;

	final VideoFragment fragment;

	final float thumbHeight;

	/**
	 * Guid of the entry to scroll to; the entry whose guid matches becomes scrollTarget.
	 */
	final int targetItemId;

	InitViewsTask(final VideoFragment fragment, final float thumbHeight, final int targetItemId) {
		this.fragment = fragment;
		this.columnCount = fragment.container.getChildCount();
		this.thumbHeight = thumbHeight;
		this.targetItemId = targetItemId;
	}

	@Override
	protected View doInBackground(final List<RssItem>... params) {
		Logger.debug(this.className, "doInBackground called. " + this);
		for (int i = 0; i < fragment.items.size(); i++) {
			RssItem item = fragment.items.get(i);
			// Cancellation is checked before each item, so no further holders are published after
			// cancel; updates already queued are dropped by the check in onProgressUpdate.
			if (isCancelled()) {
				Logger.verbose(className, "Task was cancelled...");
				break;
			}

			final VideoFragment.EntryHolder entryHolder = fragment.new EntryHolder();
			entryHolder.item = item;
			entryHolder.index = i;

			// Hands the holder to onProgressUpdate on the UI thread, where all view work happens.
			publishProgress(entryHolder);

			try {
				// Paces the updates: with 25 items the loop takes at least one second in total.
				Thread.sleep(40);
			}
			catch (InterruptedException e) {
				Logger.error(className, "Thread was interrupted while sleeping");
			}
		}
		// No result view is produced, so onPostExecute receives null.
		return null;
	}

	@Override
	protected void onPreExecute() {
		Logger.debug(className, "start initialize Views");
	}

	@Override
	protected void onProgressUpdate(final VideoFragment.EntryHolder... entryHolders) {
		Logger.debug(this.className, "onProgressUpdate called. item " + entryHolders[0].item.getGuid() + " task " + this);
		if (!isCancelled()) {
			VideoFragment.EntryHolder entryHolder = entryHolders[0];

			final RssItem item = entryHolder.item;
			final int index = entryHolder.index;
			// Inflated without a parent; the view gets its layout parameters when it is added to a
			// column below.
			final ViewGroup entryView = (ViewGroup)fragment.inflater.inflate(R.layout.video_entry, null);
			entryView.setId(item.getGuid());

			final ImageView imageView = entryView.findViewById(R.id.video_entry_image);
			FrameLayout imageContainer = entryView.findViewById(R.id.videoImageContainer);
			final ProgressBar progressBar = imageContainer.findViewById(R.id.progressBar);

			// A negative imageWidth means the width is not known yet. Entries wait for their
			// layout to measure it; once it is known, they resize immediately.
			if (fragment.imageWidth < 0) {
				ViewTreeObserver entryLayout = imageContainer.getViewTreeObserver();
				entryLayout.addOnGlobalLayoutListener(new ItemLayoutListener(this, item, imageContainer, entryView, imageView));
			} else {
				this.fragment.resizeImage(imageView, item, this.thumbHeight, this.fragment.imageWidth);
			}

			this.fragment.bindEntryContent(item, entryView);
			this.fragment.bindEntryClick(item, entryView);

			// Thumbnails are loaded only while shownCount is below 5. It goes up by one per
			// entry added, so only the first five entries load images.
			if (fragment.shownCount < 5) {
				final View blocker = imageContainer.findViewById(R.id.videoIcon);
				GlideApp.with(fragment.getActivity().getApplicationContext())
					.load(item.getEnclosureUrl())
					.listener(new EntryImageListener(this, progressBar, blocker, imageView))
					.into(imageView);
			}

			((ViewGroup)fragment.container.getChildAt(index % columnCount)).addView(entryView);
			fragment.shownCount++;

			//restore position
			if (scrollTarget != null) {
				// A target recorded by the previous update is scrolled to now, once its view has
				// been added, and cleared so it is restored only once. Posting to the scroll view
				// runs the restore after the pending layout.
				final View anchorView = scrollTarget;
				scrollTarget = null;
				fragment.scrollView.post(new ScrollRestoreRunnable(this, anchorView));
			}

			// This is set after the restore check, so a match is handled by the next update, not
			// this one. Example: a target at index 3 is restored while index 4 is added, or by
			// onPostExecute if index 3 is last.
			if (targetItemId == item.getGuid()) {
				scrollTarget = entryView;
			}
		} else {
			Logger.info(className, "onProgressUpdate called, but Task was cancelled");
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.debug(className, "onCancelled() called. " + this);
	}

	@Override
	protected void onCancelled(final View view) {
		super.onCancelled(view);
		Logger.debug(className, "onCancelled(Object) called. " + this);
	}

	@Override
	protected void onPostExecute(final View resultView) {
		super.onPostExecute(resultView);
		// Runs only when the task was not cancelled, so dataLoaded stays false for a cancelled
		// build.
		fragment.dataLoaded = true;
		// A target that is the last entry has no later update to restore it.
		if (scrollTarget != null) {
			fragment.scrollView.post(new ScrollRestoreRunnable(this, scrollTarget));
		}
		Logger.info(className, "onPostExecute called. " + this);
		Logger.info(className, "finished initializing views");
	}

}
