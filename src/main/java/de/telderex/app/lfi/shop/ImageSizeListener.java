/*
 * Measures the usable image width once the image container has been laid out, stores it in the
 * fragment's imageWidth and resizes this entry's image with it. Entries built after it has run
 * find imageWidth set and resize at once, without a listener.
 */
package de.telderex.app.lfi.shop;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import garrinex.client.DeviceUtils;
import garrinex.client.Logger;

import net.garrinex.android.rss.RssItem;

class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final FrameLayout layout;
	final ViewGroup   group;
	final ImageView   image;
	final RssItem     item;
	final EntryViewsTask task;

	ImageSizeListener(EntryViewsTask task, RssItem item, FrameLayout layout,
			ViewGroup group, ImageView image)
	{
		this.task  = task;
		this.item  = item;
		this.layout = layout;
		this.group = group;
		this.image = image;
	}

	@Override
	public void onGlobalLayout()
	{
		Logger.debug(task.TAG, "onGlobalLayout called ", item.getGuid());
		// Removed first so that each container handles only one layout pass; later passes would
		// otherwise measure and resize again.
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		Logger.debug(task.TAG, "now: " + layout.getWidth()
				+ "/" + layout.getHeight());
		Logger.debug(task.TAG, "item " + item.getGuid() + " width "
				+ item.getWidth() + " height " + item.getHeight());
		Logger.debug(task.TAG,
				"container width " + group.getWidth()
				+ " imageView width " + image.getWidth());
		Logger.debug(task.TAG,
				"container measured width " + group.getMeasuredWidth()
				+ " imageView measured width " + image.getMeasuredWidth());
		// Example: a 1000 px wide image view whose left and right paddings each come out as 20 px
		// after dpToPx gives an imageWidth of 960.
		task.fragment.imageWidth = image.getWidth() - DeviceUtils.dpToPx(image.getPaddingLeft()) - DeviceUtils.dpToPx(image.getPaddingRight());
		this.task.fragment.resizeImage(image, item, task.fragment.imageWidth);
	}
}
