/*
 * Handles the country list response: it fills the fragment's name-to-id and id-to-name maps and
 * puts the names into the spinner. It then sends a second request, with the given params and to
 * the same base URL, handled by nextCallback. Because the second request is sent only from here,
 * the maps are filled before its response can arrive. If the spinner is null or the JSON cannot be
 * read, the second request is never sent.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiRequest;
import de.telderex.app.lfi.common.request.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CountryListCallback implements ResponseCallback<ApiResponse> {
    @Override
    public void onError() {
        // Without the country list the profile cannot be shown: stop loading and say so.
        fragment.hideLoading();
        fragment.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
        ((TextView) fragment.rootView.findViewById(R.id.errors)).setText(R.string.error_dialog_message_show_edit_data);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // A null spinner skips everything, including the follow-up request.
        if(spinner != null) {
            try {
                ArrayList arrayList = new ArrayList();
                if(response.json.has("country")) {
                    JSONArray countries = response.json.getJSONArray("country");
                    for(int i = 0; i < countries.length(); i++) {
                        JSONObject country = (JSONObject)countries.get(i);
                        String idx = country.getString("idx");
                        String name = country.getString("name");
                        // Both maps are keyed by values from the server, so a repeated name or id
                        // overwrites the earlier entry. For an entry with idx "7" and name "Foo",
                        // countryCodes gets Foo→7 and countryNames gets 7→Foo.
                        fragment.countryCodes.put(name, idx);
                        fragment.countryNames.put(idx, name);
                        arrayList.add(name);


                    }


                    ArrayAdapter<String> dataAdapter = new CountryListAdapter(this, fragment.activity, R.layout.simple_spinner_item, arrayList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(dataAdapter);
                    spinner.setTitle(fragment.getString(R.string.register_screen_select_country));



                }
                // Sent even when the response has no "country" array; the spinner adapter is then
                // not replaced, but the chain goes on.
                ApiRequest request = new ApiRequest(nextCallback, fragment.activity.getString(R.string.ceemes_base_url), params, fragment.activity);

                request.execute();
            } catch (JSONException e) {
                // On a parse error the follow-up request is not sent and the loading indicator is
                // left as it is.
                Logger.error(SelfEditFragment.TAG, e);
            }
        }
    }

    final ResponseCallback nextCallback;
    final SearchableSpinner spinner;
    final SelfEditFragment fragment;
    final HashMap params;


    CountryListCallback(SelfEditFragment fragment, SearchableSpinner spinner, ResponseCallback nextCallback, HashMap params) {
        this.fragment = fragment;
        this.spinner = spinner;
        this.nextCallback = nextCallback;
        this.params = params;
    }
}
