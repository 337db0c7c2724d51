/*
 * Builds the shop entry views one at a time. The background loop walks the fragment's item list
 * and publishes each item with its index, pausing 40 ms between items. onProgressUpdate then
 * inflates, sizes, binds and appends each entry view on the UI thread. It also keeps the entry
 * whose guid matches the selected id so the scroll view can be moved to it. onPostExecute marks
 * the fragment's views as ready.
 */
package de.telderex.app.lfi.shop;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.GlideApp;
import de.telderex.app.lfi.common.request.ImageLoadListener;
import de.telderex.app.lfi.shop.ShopFragment.ShopEntry;

import garrinex.client.Logger;

import java.util.List;

import net.garrinex.android.rss.RssItem;

class EntryViewsTask extends AsyncTask<List<RssItem>, ShopEntry, View>
{
	final String TAG = EntryViewsTask.class.getName();

	/**
	 * Set when the selected entry is appended. It is handed to a ScrollRestorer when the next
	 * entry is appended, or in onPostExecute if no entry follows.
	 */
	private View pendingRestoreView;
	/**
	 * Guid of the entry to scroll back to; the fragment passes -1 when it has no last selection.
	 */
	final int    selectedId;
	final ShopFragment fragment;

	EntryViewsTask(ShopFragment fragment, int selectedId)
	{
		this.fragment = fragment;
		this.selectedId = selectedId;
	}

	@Override
	protected void onPostExecute(View v)
	{
		super.onPostExecute(v);
		fragment.viewsReady = true;
		// A selected entry that is the last one has no next entry to restore it.
		if(this.pendingRestoreView != null)
			fragment.scrollView.post(new ScrollRestorer(this, this.pendingRestoreView));
		Logger.info(TAG, "onPostExecute called. " + this);
		Logger.info(TAG, "finished initializing views");
	}

	@Override
	protected void onPreExecute()
	{
		Logger.debug(TAG, "start initialize Views");
	}

	@Override
	protected void onProgressUpdate(ShopEntry... entryItems)
	{
		Logger.debug(TAG, "onProgressUpdate called. item "
				+ entryItems[0].item.getGuid() + " task " + this);
		// Updates published before a cancel can still be delivered, so a cancelled task builds no
		// more views.
		if(!isCancelled())
		{
			final ShopEntry entry = entryItems[0];
			final RssItem item = entry.item;
			final int index = entry.index;

			ViewGroup container = (ViewGroup) fragment.inflater.inflate(R.layout.shop_entry, fragment.container, false);
			// The guid becomes the view id so that displayCurrentVisibleImages can map each child
			// back to its item.
			container.setId(item.getGuid());
			ImageView imageView = container.findViewById(R.id.shop_entry_image);
			FrameLayout imageContainer = container.findViewById(R.id.shopImageContainer);
			ProgressBar progressBar = imageContainer.findViewById(R.id.progressBar);

			// wait for the image container's layout pass before sizing the image. Otherwise
			// sizing info will not be available.
			if(fragment.imageWidth < 0)
			{
				imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ImageSizeListener(this,
								item,
								imageContainer,
								container,
								imageView));
			}
			else
			{
				fragment.resizeImage(imageView, item, fragment.imageWidth);
			}

			fragment.bindEntry(item, container);
			fragment.bindButton(item, container);
			// shownCount is read before it is incremented, so only entries at positions 0 to 4
			// load their image here. Later entries stay empty until loadImages finds them on
			// screen.
			if(fragment.shownCount < ShopFragment.LOAD_IMAGE_THRESHOLD)
			{
				GlideApp.with(fragment.getActivity().getApplicationContext())
				.load(item.getEnclosureUrl())
				.listener(new ImageLoadListener(progressBar))
				.into(imageView);
				if(item.hasVideo())
					imageContainer.findViewById(R.id.videoIcon).setVisibility(View.VISIBLE);
			}

			fragment.container.addView(container);
			fragment.shownCount++;

			// Example: if guid 42 sits at index 3, its view is stored at index 3, and the restore
			// is posted while index 4 is appended.
			if(this.pendingRestoreView != null)
			{
				final View toRestoreView = this.pendingRestoreView;
				this.pendingRestoreView = null;
				fragment.scrollView.post(new ScrollRestorer(this, toRestoreView));
			}
			if(this.selectedId == item.getGuid())
				this.pendingRestoreView = container;
		}
		else
		{
			Logger.info(TAG, "onProgressUpdate called, but Task was cancelled");
		}
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		Logger.debug(TAG, "onCancelled() called. " + this);
	}

	@Override
	protected View doInBackground(List<RssItem>... params)
	{
		Logger.debug(TAG, "doInBackground called. " + this);
		for (int index = 0; index < fragment.items.size(); index++)
		{
			final RssItem item = fragment.items.get(index);
			if(isCancelled())
			{
				Logger.warn(TAG, "Task was cancelled...");
				break;
			}
			ShopEntry entry = fragment.new ShopEntry();
			entry.item = item;
			entry.index = index;
			// call onProgressUpdate
			publishProgress(entry);
			// cancel(true) from onStop interrupts this sleep. The exception is logged, and the
			// isCancelled check at the top of the next pass ends the loop.
			try
			{
				Thread.sleep(40);
			}
			catch (InterruptedException e)
			{
				// kann eintreten, wenn der Task während dem
				// Schlafen unterbrochen wird
				Logger.error(TAG, "Thread was interrupted while sleeping");
			}
		}
		return null;
	}

	@Override
	protected void onCancelled(View result)
	{
		super.onCancelled(result);
		Logger.debug(TAG, "onCancelled(Object) called. " + this);
	}
}
