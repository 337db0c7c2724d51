/*
 * Fills the profile edit form from the profile response. Each text field is set only when its view
 * exists and the JSON has its key. The loading indicator is then hidden, and the country and
 * language spinners are moved to the stored values. The spinner lookups go through the fragment's
 * countryNames and languageNames maps, so those maps and the spinner adapters must be filled
 * before this response is handled. An error response leaves the form unchanged.
 */
package de.telderex.app.lfi.gallery.account;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;

import org.json.JSONException;

class ProfileLoadCallback implements ResponseCallback<ApiResponse> {
    final SelfEditFragment fragment;

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(ApiResponse response) {
        try {
            EditText displayName = (EditText)fragment.rootView.findViewById(R.id.display_name_input);
            // The "kundennr" key fills the display name field; the registration form sends the
            // display name under the same key.
            if(displayName != null && response.json.has("kundennr")) {
                displayName.setText(response.json.getString("kundennr"));
            }

            EditText login = (EditText)fragment.rootView.findViewById(R.id.login_input);
            if(login != null && response.json.has("name")) {
                login.setText(response.json.getString("name"));
            }
            EditText name = (EditText)fragment.rootView.findViewById(R.id.name_input);
            if(name != null && response.json.has("lastname")) {
                name.setText(response.json.getString("lastname"));
            }
            EditText email = (EditText)fragment.rootView.findViewById(R.id.email_input);
            if(email != null && response.json.has("email")) {
                email.setText(response.json.getString("email"));
            }

            // Hidden after the text fields but before the spinners, so a parse error while reading
            // a text value leaves the indicator shown.
            fragment.hideLoading();

            Spinner countrySpinner = (Spinner)fragment.rootView.findViewById(R.id.country_input);
            if(countrySpinner != null && response.json.has("country")) {
                String idx = response.json.getString("country");
                // An id missing from the map gives null, and getPosition(null) then returns -1 for
                // the selection.
                String countryName = fragment.countryNames.get(idx);
                int position = ((ArrayAdapter)countrySpinner.getAdapter()).getPosition(countryName);
                countrySpinner.setSelection(position);
            }

            Spinner languageSpinner = (Spinner)fragment.rootView.findViewById(R.id.language_input);
            if(languageSpinner != null && response.json.has("lang_pref")) {
                String idx = response.json.getString("lang_pref");
                String languageName = fragment.languageNames.get(idx);
                int position = ((ArrayAdapter)languageSpinner.getAdapter()).getPosition(languageName);
                languageSpinner.setSelection(position);
            }
        } catch (JSONException e) {
            // A JSONException stops filling at the field where it occurs; fields set before it
            // keep their values.
            Logger.error(SelfEditFragment.TAG, e);
        }
    }

    ProfileLoadCallback(SelfEditFragment fragment) {
        this.fragment = fragment;
    }
}
