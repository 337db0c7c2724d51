package de.telderex.app.lfi.video;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import garrinex.client.DeviceUtils;
import garrinex.client.Logger;

import net.garrinex.android.rss.RssItem;

class ItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final InitViewsTask task;

	final RssItem item;

	final FrameLayout layout;

	final ViewGroup container;

	final ImageView imageView;

	ItemLayoutListener(InitViewsTask task, RssItem item, FrameLayout layout, ViewGroup container, ImageView imageView) {
		this.task = task;
		this.item = item;
		this.layout = layout;
		this.container = container;
		this.imageView = imageView;
	}

	@Override
	public void onGlobalLayout() {
		Logger.debug(this.task.className, "onGlobalLayout called ", this.item.getGuid());
		// Global layout fires on every layout pass, so the listener is removed on its first call
		// and runs only once.
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		Logger.debug(this.task.className, "now: " + this.layout.getWidth() + "/" + this.layout.getHeight());

		Logger.debug(this.task.className, "item " + item.getGuid() + " width " + item.getWidth() +
				" height " + item.getHeight());
		Logger.debug(this.task.className, "container width " + container.getWidth() +
				" imageView width " + imageView.getWidth());
		Logger.debug(this.task.className, "container measuredwidth " + container.getMeasuredWidth() +
			" imageView measuredwidth " + imageView.getMeasuredWidth());
		// Usable image width is the view width minus both paddings as converted by
		// DeviceUtils.dpToPx. For example, width 400 with converted paddings of 8 each gives 384.
		// Storing it in fragment.imageWidth lets later entries resize right away instead of waiting
		// for layout.
		this.task.fragment.imageWidth = (imageView.getWidth() - DeviceUtils.dpToPx(imageView.getPaddingLeft()) - DeviceUtils.dpToPx(imageView.getPaddingRight()));
		this.task.fragment.resizeImage(imageView, item, this.task.thumbHeight, this.task.fragment.imageWidth);
	}
}
