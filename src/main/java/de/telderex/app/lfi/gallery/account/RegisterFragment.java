/*
 * Registration screen. On first view creation it inflates the form, attaches click listeners and
 * asks the server for the country list. That request is handled by CountrySpinnerCallback, which
 * fills the country maps and preselects both spinners. The language spinner is filled locally with
 * German and English. submitRegistration marks each empty mandatory field and an unchecked terms
 * box. Only when nothing is missing does it send a customer register request, handled by
 * RegisterCallback with the entered username and password. The four maps translate between the
 * names shown in the spinners and the ids the server expects.
 */
package de.telderex.app.lfi.gallery.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.common.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterFragment extends BaseFragment {

    private static final String logTag = RegisterFragment.class.getName();
    private String className = RegisterFragment.class.getName();

    /**
     * Country name to server id. Filled by CountrySpinnerCallback and read by submitRegistration
     * to send the selected country's id.
     */
    HashMap<String, String> countryIdsByName = new HashMap<String, String>();
    /**
     * Language name to code, filled only in onCreateView: German maps to "3" and English to "2".
     */
    private HashMap<String, String> languageCodesByName = new HashMap<String, String>();
    /**
     * Inverse of countryIdsByName, also filled by CountrySpinnerCallback.
     */
    HashMap<String, String> countryNamesById = new HashMap<String, String>();
    /**
     * Code to language name, read by CountrySpinnerCallback to preselect the language spinner.
     */
    HashMap<String, String> languageNamesByCode = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment is expected to be created through
        // newInstance.
        title = getArguments().getString("menuTitle");
        // The same boolean is passed to both the enter and the exit animation setters.
        this.setAnimationDisabled(getArguments().getBoolean("animateTransition"));
        this.setExitAnimationDisabled(getArguments().getBoolean("animateTransition"));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(logTag, new Object[]{"onCreateView called"});
        setRetainInstance(false);
        // The view is built once and cached in rootView; later calls return it without requesting
        // the country list again.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_register, container, false);
            this.rootView.setOnClickListener(new NoopClickListener(this));

            View loginButton = this.rootView.findViewById(R.id.login_button);
            if(loginButton != null) {
                loginButton.setOnClickListener(new NavigateClickListener(this));
            }
            View sendButton = this.rootView.findViewById(R.id.send_button);
            if(sendButton != null) {
                sendButton.setOnClickListener(new HideKeyboardClickListener(this));
            }
            View agbInputText = this.rootView.findViewById(R.id.agb_input_text);
            if(agbInputText != null) {
                agbInputText.setOnClickListener(new TermsClickListener(this));
            }
            SearchableSpinner countrySpinner = (SearchableSpinner)this.rootView.findViewById(R.id.country_input);


            // Asks for all countries as a JSON list with the fields idx, name and shortname, with
            // the lang_short resource passed as the language parameter.
            HashMap<String, String> params = new HashMap<>();
            params.put("__type__", "country");
            params.put("action", "xmllist");
            params.put("__transform__", "json");
            params.put("__fieldsin__", "idx,name,shortname");
            params.put("__language__", activity.getString(R.string.lang_short));

            CountrySpinnerCallback countrySpinnerCallback = new CountrySpinnerCallback(this, countrySpinner);
            ApiRequest apiRequest = new ApiRequest(countrySpinnerCallback, activity.getString(R.string.ceemes_base_url), params, this.activity);

            // CountrySpinnerCallback also reads languageNamesByCode and the language spinner's
            // adapter, which are set up in the lines below.
            apiRequest.execute();

            SearchableSpinner languageSpinner = (SearchableSpinner)this.rootView.findViewById(R.id.language_input);

            List<String> list = new ArrayList<>();

            // Both directions are kept: a selected name can be sent as a code, and a code can be
            // turned back into a shown name.
            languageCodesByName.put(activity.getString(R.string.language_german), "3");
            languageCodesByName.put(activity.getString(R.string.language_english), "2");

            languageNamesByCode.put("3", activity.getString(R.string.language_german));
            languageNamesByCode.put("2", activity.getString(R.string.language_english));

            // German is added first, so it sits at position 0 of the language list.
            list.add(activity.getString(R.string.language_german));
            list.add(activity.getString(R.string.language_english));

            ArrayAdapter<String> dataAdapter = new LanguageSpinnerAdapter(this, activity, R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            languageSpinner.setAdapter(dataAdapter);
            languageSpinner.setTitle(getString(R.string.register_screen_select_language));
        }

        return this.rootView;
    }

    public static RegisterFragment newInstance(String menuTitle, boolean animateTransition) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }

    public void submitRegistration() {
        // Hides the error panel from an earlier attempt before validating again.
        this.rootView.findViewById(R.id.error_container).setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap();
        params.put("__type__", "customer");
        params.put("action", "register");
        // Fixed values sent with every registration, together with create_profile "t".
        params.put("cmgid", "13");
        params.put("cgid", "68");
        params.put("create_profile", "t");
        // Kept apart from params so that RegisterCallback receives the credentials as they were
        // entered.
        String username = null;
        String password = null;
        boolean hasErrors = false;
        // every field is checked so each empty one gets its error marker
        MaterialEditText displayNameText = (MaterialEditText)this.rootView.findViewById(R.id.display_name_input);
        if(displayNameText != null) {
            params.put("kundennr", displayNameText.getText().toString());
            hasErrors |= requireText(displayNameText);
        }

        MaterialEditText loginText = (MaterialEditText)this.rootView.findViewById(R.id.login_input);
        if(loginText != null) {
            username = loginText.getText().toString();
            params.put("name", loginText.getText().toString());
            hasErrors |= requireText(loginText);
        }
        MaterialEditText nameText = (MaterialEditText)this.rootView.findViewById(R.id.name_input);
        if(nameText != null) {
            params.put("lastname", nameText.getText().toString());
            hasErrors |= requireText(nameText);
        }
        MaterialEditText emailText = (MaterialEditText)this.rootView.findViewById(R.id.email_input);
        if(emailText != null) {
            params.put("email", emailText.getText().toString());
            hasErrors |= requireText(emailText);
        }
        MaterialEditText passwordText = (MaterialEditText)this.rootView.findViewById(R.id.password_input);
        if(passwordText != null) {
            password = passwordText.getText().toString();
            params.put("password", passwordText.getText().toString());
            hasErrors |= requireText(passwordText);
        }
        MaterialEditText password2Text = (MaterialEditText)this.rootView.findViewById(R.id.password_repeat_input);
        if(password2Text != null) {
            params.put("password2", password2Text.getText().toString());
            hasErrors |= requireText(password2Text);
        }

        CheckBox agbCheckBox = (CheckBox)this.rootView.findViewById(R.id.agb_input);
        if(agbCheckBox != null) {
            // Booleans go to the server as "t" or "f". An unchecked terms box also fails
            // validation and turns its label to the error color.
            params.put("agb", (agbCheckBox.isChecked() ? "t" : "f"));
            if(!agbCheckBox.isChecked()) {
                hasErrors = true;
                ((TextView)this.rootView.findViewById(R.id.agb_input_text)).setTextColor(activity.getColor(R.color.error_color));
            }
        }
        CheckBox subscribeCheckBox = (CheckBox)this.rootView.findViewById(R.id.subscribe_input);
        if(subscribeCheckBox != null) {
            params.put("subscribed", (subscribeCheckBox.isChecked() ? "t" : "f"));
        }
        Spinner countrySpinner = (Spinner)this.rootView.findViewById(R.id.country_input);
        // Without the country list nothing is selected and no country is sent.
        if(countrySpinner != null && countrySpinner.getSelectedItem() != null) {
            // If the selected name is not in countryIdsByName, the country parameter is put with a
            // null value.
            params.put("country", countryIdsByName.get(countrySpinner.getSelectedItem().toString()));
        }
        Spinner languagesSpinner = (Spinner)this.rootView.findViewById(R.id.language_input);
        if(languagesSpinner != null) {
            // The shown name is translated back to "3" or "2" through languageCodesByName.
            params.put("lang_pref", languageCodesByName.get(languagesSpinner.getSelectedItem().toString()));
        }
        // Any failed check scrolls the form back to the top and returns without sending a request.
        if(hasErrors) {
            this.rootView.findViewById(R.id.scrollview).setScrollY(0);
            return;
        }
        // Reached only when every check passed. RegisterCallback gets this fragment together with
        // the entered password and username.
        new ApiRequest(new RegisterCallback(this, password, username), getString(R.string.ceemes_base_url), params, activity).execute();
    }


    /**
     * Returns true and sets the mandatory error when the field is empty, so callers can OR the
     * results. Only the exact empty string fails, so a field of two spaces passes.
     */
    public boolean requireText(MaterialEditText editText) {
        String displayNameInputText = editText.getText().toString();
        if(displayNameInputText.equals("")) {
            editText.setError(activity.getString(R.string.formerror_mandatory));
            return true;
        }
        return false;
    }


}
