/*
 * Handles a tap on one shop entry's button: it records the item as the last selection, opens the
 * item's link with an ACTION_VIEW intent, and sends an analytics event. The event's label is the
 * label string, a space and the item's guid.
 */
package de.telderex.app.lfi.shop;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import net.garrinex.android.rss.RssItem;

class ArticleClickListener implements View.OnClickListener
{
	final RssItem item;
	final ShopFragment fragment;

	ArticleClickListener(ShopFragment fragment, RssItem item)
	{
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		Log.d(ShopFragment.TAG, "Title: " + item.getTitle());
		// Stored statically so that the next build of the entry list can find this entry by its
		// guid and scroll back to it.
		ShopFragment.lastSelectedItem = item;
                String url = item.getLink();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Uses the fragment's root view context, so it needs the fragment's view to still
                // exist when the button is tapped.
                fragment.rootView.getContext().startActivity(i);
                
        	    Tracker tracker = LFIApp.getAnalyticsTracker();
            	HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            	eventBuilder.setCategory(fragment.getString(R.string.google_analytics_category_shop_section));
            	eventBuilder.setAction(fragment.getString(R.string.google_analytics_action_shop_open_article));
            	eventBuilder.setLabel(fragment.getString(R.string.google_analytics_label_shop_open_article) + " " + item.getGuid());
                tracker.send(eventBuilder.build());
	}
}
