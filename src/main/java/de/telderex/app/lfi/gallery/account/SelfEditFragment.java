/*
 * Profile edit form for a logged-in user. onCreateView inflates the form once and shows the
 * loading indicator. It then starts a country-list request, whose callback also receives a
 * profile-load callback and page parameters, and fills the language spinner from two fixed
 * entries. submitSelfEdit reads each field into a request map and marks every empty required
 * field. It sends the request through SelfEditCallback only when no field failed, using the
 * name-to-code maps built here to turn spinner selections into codes.
 */
package de.telderex.app.lfi.gallery.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.common.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfEditFragment extends BaseFragment {
    static final String TAG = SelfEditFragment.class.getName();

    private String className = SelfEditFragment.class.getName();
    /**
     * Password fields holding exactly this value, or nothing, are left out of the request and skip
     * validation.
     */
    public static String BLANK_PASSWORD = "      ";
    private int requestCount = 0;

    /**
     * Read in submitSelfEdit with the selected country spinner item's text as key; a selection
     * with no entry puts a null value into the request map.
     */
    HashMap<String, String> countryCodes = new HashMap<>(); // [COUNTRY NAME] => [COUNTRY CODE]
    private HashMap<String, String> languageCodes = new HashMap<>(); // [LANGUAGE NAME] => [LANGUAGE CODE]
    HashMap<String, String> countryNames = new HashMap<>();
    HashMap<String, String> languageNames = new HashMap<>(); // [LANGUAGE CODE] => [LANGUAGE NAME]

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        title = getArguments().getString("menuTitle");
        this.setAnimationDisabled(getArguments().getBoolean("animateTransition"));
        // Both setters receive the same animateTransition argument unchanged.
        this.setExitAnimationDisabled(getArguments().getBoolean("animateTransition"));
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, new Object[]{"onCreateView called"});
        this.setRetainInstance(false);

        // The form is built once; later calls return the same rootView, keeping entered values,
        // and send no new requests.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_self_edit, container, false);

            rootView.setOnClickListener(new FormClickListener(SelfEditFragment.this));
            showLoading();



            View loginButton = rootView.findViewById(R.id.login_button);
            if (loginButton != null) {
                loginButton.setOnClickListener(new ShowSelfEditCompleteClickListener(this));
            }

            View submitRegistrationButton = rootView.findViewById(R.id.send_button);
            if(submitRegistrationButton != null) {
                submitRegistrationButton.setOnClickListener(new SelfEditSendClickListener(this));
            }

            HashMap<String, String> termAndConditionsParamMap = new HashMap<>();
            termAndConditionsParamMap.put( "__type__", "page");
            termAndConditionsParamMap.put( "action", "show");
            termAndConditionsParamMap.put( "id", "1208");

            requestCount++;
            // Nothing here loads the profile or sends the page parameters; both are handed to
            // CountryListCallback along with the country spinner.
            ProfileLoadCallback profileLoadCallback = new ProfileLoadCallback(this);
            SearchableSpinner countryInput = (SearchableSpinner) rootView.findViewById(R.id.country_input);
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("__type__", "country");
            paramMap.put("action", "xmllist");
            paramMap.put("__transform__", "json");
            paramMap.put("__fieldsin__","idx,name");
            // Country names are requested in the language given by the lang_short string resource.
            paramMap.put("__language__", activity.getString(R.string.lang_short));
            requestCount++;
            CountryListCallback countryListCallback = new CountryListCallback(this, countryInput, profileLoadCallback, termAndConditionsParamMap);
            new ApiRequest(countryListCallback, activity.getString(R.string.ceemes_base_url), paramMap, activity).execute();

            // Build language select.
            SearchableSpinner languageSelect = (SearchableSpinner) rootView.findViewById(R.id.language_input);
            ArrayList<String> languages = new ArrayList<String>();

            // languageCodes maps each display name to its code for submitSelfEdit, e.g. the German
            // entry to "3"; languageNames holds the reverse mapping.
            languageCodes.put(activity.getString(R.string.language_german), "3");
            languageCodes.put(activity.getString(R.string.language_english), "2");

            languageNames.put("3", activity.getString(R.string.language_german));
            languageNames.put("2", activity.getString(R.string.language_english));

            // The spinner lists German first and English second, in this fixed order.
            languages.add(activity.getString(R.string.language_german));
            languages.add(activity.getString(R.string.language_english));

            ArrayAdapter<String> dataAdapter = new ProfileFontAdapter(this,
                    activity, R.layout.simple_spinner_item, languages);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            languageSelect.setAdapter(dataAdapter);
            languageSelect.setTitle(getString(R.string.register_screen_select_language));
        }

        return rootView;
    }

    public static SelfEditFragment newInstance(String menuTitle, boolean animateTransition) {
        SelfEditFragment fragment = new SelfEditFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the edited profile. Each field found in the layout is copied into the request map
     * under its key, even when empty, and spinner selections are converted through countryCodes
     * and languageCodes.
     */
    public void submitSelfEdit() {
        // Hides any error shown by an earlier attempt before validating again.
        rootView.findViewById(R.id.error_container).setVisibility(View.GONE);

        HashMap<String, String> map = new HashMap<>();
        map.put("__type__", "customer");
        map.put("action", "selfedit");
        map.put("cmgid", "13");
        map.put("cgid", "68");
        map.put("create_profile", "t");

        boolean validationFailed = false;

        MaterialEditText inputText = (MaterialEditText) rootView.findViewById(R.id.display_name_input);
        if(inputText != null) {
            map.put("kundennr", inputText.getText().toString());
            // The non-short-circuit |= always calls validateRequired, so every empty field gets
            // its own error mark, not just the first.
            validationFailed |= validateRequired(inputText);
        }

        inputText = (MaterialEditText) rootView.findViewById(R.id.login_input);
        if(inputText != null) {
            map.put("name", inputText.getText().toString());
            validationFailed |= validateRequired(inputText);
        }

        inputText = (MaterialEditText) rootView.findViewById(R.id.name_input);
        if(inputText != null) {
            map.put("lastname", inputText.getText().toString());
            validationFailed |= validateRequired(inputText);
        }

        inputText = (MaterialEditText) rootView.findViewById(R.id.email_input);
        if(inputText != null) {
            map.put("email", inputText.getText().toString());
            validationFailed |= validateRequired(inputText);
        }

        inputText = (MaterialEditText) rootView.findViewById(R.id.password_input);
        // A password is sent only when typed. For example, "   " (three spaces) is neither empty
        // nor BLANK_PASSWORD, so it is added and then flagged by validateRequired.
        if(inputText != null && !inputText.getText().toString().equals("") && !inputText.getText().toString().equals(SelfEditFragment.BLANK_PASSWORD)) {
            map.put("password", inputText.getText().toString());
            validationFailed |= validateRequired(inputText);
        }

        inputText = (MaterialEditText) rootView.findViewById(R.id.password_repeat_input);
        if(inputText != null && !inputText.getText().toString().equals("") && !inputText.getText().toString().equals(SelfEditFragment.BLANK_PASSWORD)) {
            map.put("password2", inputText.getText().toString());
            validationFailed |= validateRequired(inputText);
        }
        Spinner spinner = (Spinner) rootView.findViewById(R.id.country_input);
        // With no country selected, no country key is added.
        if(spinner != null && spinner.getSelectedItem() != null) {
            map.put("country", countryCodes.get(spinner.getSelectedItem().toString()));
        }
        spinner = (Spinner) rootView.findViewById(R.id.language_input);
        if(spinner != null) {
            map.put("lang_pref", languageCodes.get(spinner.getSelectedItem().toString()));
        }

        // If any field failed, the form scrolls to the top and no request is made.
        if(validationFailed) {
            rootView.findViewById(R.id.scrollview).setScrollY(0);
            return;
        }

        new ApiRequest(new SelfEditCallback(this), getString(R.string.ceemes_base_url), map, activity).execute();
    }

    /**
     * Returns true when the field is empty or only whitespace, e.g. "  " trims to "", and sets the
     * mandatory-field error on it; otherwise returns false without touching the field.
     */
    public boolean validateRequired(MaterialEditText editText) {
        if(editText.getText().toString().equals("") || editText.getText().toString().trim().equals("")) {
            editText.setError(activity.getString(R.string.formerror_mandatory));
            return true;
        }

        return false;
    }
}
