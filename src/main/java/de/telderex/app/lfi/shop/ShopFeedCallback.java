/*
 * Hands a loaded feed to the fragment. It shows the shop loading error on the host activity when
 * the load fails or the result is null or empty.
 */
package de.telderex.app.lfi.shop;

import android.app.Activity;

import de.telderex.app.lfi.R;

import garrinex.client.ResponseCallback;

import java.util.List;

import net.garrinex.android.rss.RssItem;

class ShopFeedCallback implements ResponseCallback<List<RssItem>>
{
	final ShopFragment fragment;
	ShopFeedCallback(ShopFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(List<RssItem> result)
	{
		if(result == null || result.isEmpty())
			onError();
		else
			fragment.onFeedLoaded(result);
	}

	@Override
	public void onError()
	{
		Activity activity = fragment.getActivity();
		// Only reports while the fragment is attached, since the cast needs a host activity.
		if(fragment.isAdded())
			((ShopActivity) activity).showErrorResource(R.string.error_dialog_message_load_shop);
	}
}
