/*
 * Confirming the opt-out dialog turns analytics tracking off by writing false under a fixed key in
 * the app's default shared preferences.
 */
package app.analytics;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

class OptOutClickListener implements DialogInterface.OnClickListener {

	final OptOutWebViewClient owner;
    final Context context;

	OptOutClickListener(OptOutWebViewClient owner, Context context) {
		this.owner = owner;
        this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the click is not held up.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("google.analytics.tracking.enabled", false).apply();
	}
	
}
