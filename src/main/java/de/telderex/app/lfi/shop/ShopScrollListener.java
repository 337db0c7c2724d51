/*
 * Decides when scrolling reloads visible images. Every scroll event does so while no fling is
 * active. During a fling, images load once when the velocity is above -1 and below 100. When
 * scrolling ends, images load again unless the fling has already loaded them.
 */
package de.telderex.app.lfi.shop;

import garrinex.client.Logger;

import net.garrinex.android.widgets.ExtendedScrollView;
import net.garrinex.android.widgets.ScrollViewListener;

class ShopScrollListener implements ScrollViewListener
{
	final ShopFragment fragment;

	ShopScrollListener(ShopFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(ExtendedScrollView scrollView, int x, int y,
			int oldx, int oldy)
	{
		if(!fragment.scrolling)
		{
			fragment.loadImages();
		}
		else if(!fragment.velocityHandled && scrollView.getCurrentVelocity() > -1.0f  && scrollView.getCurrentVelocity() < 100f)
		{
			Logger.debug(ShopFragment.TAG, "velocity " + scrollView.getCurrentVelocity());
			fragment.loadImages();
			fragment.velocityHandled = true;
		}
	}

	@Override
	public void onFling(int speed)
	{
		fragment.scrolling = true;
	}

	@Override
	public void onScrollFinished()
	{
		fragment.scrolling = false;
		if(!fragment.velocityHandled)
		{
			fragment.loadImages();
		}
		// Reset so that the next fling can trigger its own low-velocity load.
		fragment.velocityHandled = false;
	}

}
