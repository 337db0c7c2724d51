/*
 * Handles the category list download started by BlogActivity. It reports the load time, fills the
 * filter menu and the activity's categoryNames, then enables the menu and loads the unfiltered
 * posts. Entries without a name or key are skipped one by one. If the category array itself is
 * missing, the loading indicator is hidden and an error dialog is shown instead.
 */
package de.telderex.app.lfi.blog;

import com.google.android.gms.analytics.HitBuilders;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/** callback that will be called after the category json has been download  */
class BlogCategoriesCallback implements ResponseCallback<JSONObject> {
    final BlogActivity activity;
    /**
     * Taken when the request started; onSuccess subtracts it to get the load time sent as an
     * analytics timing.
     */
    final long startTime;

    BlogCategoriesCallback(BlogActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(JSONObject json) {
        long totalTime = System.currentTimeMillis() - startTime;
        LFIApp.getAnalyticsTracker().send(
                new HitBuilders.TimingBuilder().setCategory(activity.getString(R.string.google_analytics_category_load_ceemes_data))
                       .setVariable(activity.getString(R.string.google_analytics_timing_name_load_blog_categories_json))
                       .setValue(totalTime)
                       .build()
        );
        Logger.debug(activity.logTag, "Tracking timing event send");
        try {
            JSONArray categories = json.getJSONArray("templatelistcomponentitemaltvalue");
            for (int i = 0; i < categories.length(); i++) {
                try {
                    String title = ((JSONObject) categories.get(i)).getString("name");
                    String category = ((JSONObject) categories.get(i)).getString("tlciname");
                    activity.categoryMenu.addFilterItem(title, category);
                    activity.categoryNames.put(category, title);
                } catch (Exception e) {}
            }
            // The menu is enabled only after all items are added, so onFilterSelected does not
            // reload while it is being filled. The first load then uses the empty key for all
            // categories.
            activity.categoryMenu.enabled = true;
            activity.filterBlog("");
        } catch (Exception e) {
            onError();
        }
    }

    @Override
    public void onError() {
        activity.hideLoading();
        activity.showErrorResource(R.string.error_dialog_message_load_blog);
    }
}
