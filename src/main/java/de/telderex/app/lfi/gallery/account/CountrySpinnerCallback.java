/*
 * Handles the country list response on the registration screen: it fills the fragment's name-to-id
 * and id-to-name maps and sets a spinner adapter with the names. It preselects the country whose
 * shortname equals the device locale's country code. It then preselects the language spinner from
 * the lang_short string resource, using the names RegisterFragment put into languageNamesByCode. A
 * network error shows a no-connection message; a parse error only prints the stack trace.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import garrinex.client.ResponseCallback;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CountrySpinnerCallback implements ResponseCallback<ApiResponse> {
    final RegisterFragment fragment;
    final SearchableSpinner spinner;

    @Override
    public void onError() {
        fragment.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
        ((TextView) fragment.rootView.findViewById(R.id.errors)).setText(R.string.error_dialog_no_internet_connection_message);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if(spinner != null) {
            try {
                ArrayList arrayList = new ArrayList();
                if(response.json.has("country")) {
                    JSONArray countries = response.json.getJSONArray("country");
                    // Stays null when no entry matches the locale. ArrayAdapter.getPosition(null)
                    // then returns -1 for the selection below.
                    String selectedItem = null;
                    Locale locale = fragment.activity.getResources().getConfiguration().locale;
                    String country = locale.getCountry();
                    for(int i = 0; i < countries.length(); i++) {
                        JSONObject countryJson = (JSONObject)countries.get(i);
                        String idx = countryJson.getString("idx");
                        String name = countryJson.getString("name");
                        String shortname = countryJson.getString("shortname");
                        // The comparison is exact and case-sensitive. With locale country "DE", an
                        // entry whose shortname is "DE" is chosen, and if several entries match,
                        // the last one wins.
                        if(shortname.equals(country)) {
                            selectedItem = name;
                        }
                        fragment.countryIdsByName.put(name, idx);
                        fragment.countryNamesById.put(idx, name);
                        arrayList.add(name);


                    }

                    ArrayAdapter<String> dataAdapter = new CountrySpinnerAdapter(this, fragment.activity, R.layout.simple_spinner_item, arrayList);
                    dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(dataAdapter);
                    spinner.setTitle(fragment.getString(R.string.register_screen_select_country));

                    // Looks up the same view again by its id. RegisterFragment passes this view as
                    // the spinner, so the adapter read here is the one just set.
                    Spinner countrySpinner = (Spinner)fragment.rootView.findViewById(R.id.country_input);
                    if(countrySpinner != null) {
                        int position = ((ArrayAdapter)countrySpinner.getAdapter()).getPosition(selectedItem);
                        countrySpinner.setSelection(position);
                    }

                    Spinner languageSpinner = (Spinner)fragment.rootView.findViewById(R.id.language_input);
                    if(languageSpinner != null) {
                        String langShort = fragment.getString(R.string.lang_short);
                        // Codes "2" and "3" match the keys RegisterFragment puts into
                        // languageNamesByCode for English and German. Any lang_short other than
                        // "de" selects English.
                        String selectedLanguageCode = "2"; //  english
                        if(langShort.equals("de")) {
                            selectedLanguageCode = "3";
                        }
                        selectedItem = fragment.languageNamesByCode.get(selectedLanguageCode);
                        int position = ((ArrayAdapter)languageSpinner.getAdapter()).getPosition(selectedItem);
                        languageSpinner.setSelection(position);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    CountrySpinnerCallback(RegisterFragment fragment, SearchableSpinner spinner) {

        this.fragment = fragment;
        this.spinner = spinner;
    }
}
