/*
 * Receives the JSON answer for a navigation menu section, sends how long it took to Google
 * Analytics as a timing hit, and passes the section title and text to the MenuActivity. The time
 * is measured from the startTime given at construction.
 */
package de.telderex.app.lfi.main;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import de.telderex.app.lfi.R;

import org.json.JSONObject;

class NavigationSectionCallback implements ResponseCallback<JSONObject> {
	final MenuActivity activity;
	final long startTime;

	NavigationSectionCallback(MenuActivity activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	public void onSuccess(JSONObject sectionInfo) {
		long endTime = System.currentTimeMillis();
		// Example: a startTime of 1000 and an answer at 1350 ms give a timing value of 350.
		long durationTime = endTime - startTime;
		Tracker tracker = LFIApp.getAnalyticsTracker();
		HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder();
		builder.setCategory(
				activity.getString(R.string.google_analytics_category_load_ceemes_data)
		);
		builder.setVariable(
				activity.getString(R.string.google_analytics_timing_name_load_navigation_menu_section_info_json)
		);
		builder.setValue(durationTime);

		tracker.send(builder.build());
		Logger.debug(activity.logTag, "Tracking timing event send (navigation menu) ");
		Logger.info(activity.logTag, sectionInfo);

		if (sectionInfo != null) {
			// optString returns an empty string for a missing key, so the null check below passes
			// and a missing field is set as empty text.
			String title = sectionInfo.optString("section");
			String content = sectionInfo.optString("info");
			if (title != null && content != null)
				activity.setSectionText(title, content);
		}
	}

	@Override
	public void onError() {
		Logger.info(activity.logTag, "could not load section info");
	}
}
