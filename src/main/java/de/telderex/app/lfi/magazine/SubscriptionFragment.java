/*
 * Form that collects first name, last name, subscription number and email for a subscription
 * purchase or restore, prefilled from the user stored in UserStore. Empty email or subscription
 * number fields get a red border from validateFields, and registration codes 106 and 107 do the
 * same through highlightRegistrationError. Both set flags that onSaveInstanceState writes and
 * restoreState re-applies when the view is rebuilt. The offer, purchase listener and mode come in
 * through newInstance, and the activity's callbacks read the listener back through
 * getPurchaseListener.
 */
package de.telderex.app.lfi.magazine;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.SlideFragment;

import net.garrinex.android.iab.ActionResult;
import net.garrinex.android.iab.BillingListener;
import net.garrinex.android.iab.Offer;
import net.garrinex.android.iab.UserInfo;
import net.garrinex.android.iab.UserStore;

public class SubscriptionFragment extends SlideFragment {

	public static final String TAG = SubscriptionFragment.class.getName();

	Offer offer;
	BillingListener purchaseListener;
    SubscriptionMode mode = SubscriptionMode.PURCHASE;

	MagazineActivity activity;

	RelativeLayout rootLayout;

	EditText firstNameField;
	EditText lastNameField;
	EditText subscriptionNumberField;
	EditText emailField;

    /**
     * These flags record which fields show the red border, so the highlight can be saved and
     * restored when the view is recreated.
     */
    boolean emailFieldHighlighted;
    boolean subscriptionNumberHighlighted;

    enum SubscriptionMode {
        PURCHASE, RESTORE
    }

    /**
     * Clears both flags and restores the normal border on the email and subscription number
     * fields; the name fields are not touched.
     */
    final void resetFieldStates(){
        emailFieldHighlighted = false;
        subscriptionNumberHighlighted = false;
        setFieldBackground(emailField, R.drawable.border_rectangular);
        setFieldBackground(subscriptionNumberField, R.drawable.border_rectangular);
	}

	/**
	 * With setCancelable(false) the dialog can't be closed by the back key, only through its
	 * button.
	 */
	final void showMandatoryFieldsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.registration_input_mandatory_fields_dialog_title)
				.setMessage(R.string.registration_input_mandatory_fields_dialog_message)
				.setCancelable(false)
				.setNegativeButton(R.string.registration_input_mandatory_fields_dialog_button_cancel_title,
						new DismissOnClickListener(this));
		builder.create().show();
	}

	final void showInvalidEmailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.registration_input_valid_email_format_dialog_title)
				.setMessage(R.string.registration_input_valid_email_format_dialog_message)
				.setCancelable(false)
				.setNegativeButton(R.string.registration_input_valid_email_format_dialog_button_cancel_title,
						new InvalidEmailDialogListener(this));
		builder.create().show();
	}

    public BillingListener getPurchaseListener() {
        return purchaseListener;
    }

    public SubscriptionMode getMode() {
        return mode;
    }

    /**
     * Does nothing when the fragment is detached, the input method service is unavailable or no
     * view has focus, because the window token is taken from the focused view.
     */
    protected void hideKeyboard() {
		if (getActivity() == null) return;
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager == null) return;
		View view = getActivity().getCurrentFocus();

		if (view == null) return;

		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, the fragment can only be attached to a MagazineActivity; any other
        // host throws ClassCastException.
        this.activity = (MagazineActivity)activity;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, "onCreate() called in SubscriptionFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug(TAG, "onCreateView() called in SubscriptionFragment");
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_subscription, container, false);

        rootLayout.setOnTouchListener(new TouchBlocker(this));

		// The fields must be looked up before fillFields and restoreState below, since both write
		// into them.
		firstNameField = rootLayout.findViewById(R.id.EDIT_TEXT_FIRST_NAME);
		lastNameField = rootLayout.findViewById(R.id.EDIT_TEXT_LAST_NAME);
		subscriptionNumberField = rootLayout.findViewById(R.id.EDIT_TEXT_SUBSCRIPTION_NUMBER);
		emailField = rootLayout.findViewById(R.id.EDIT_TEXT_SUBSCRIPTION_E_MAIL);

		ViewGroup sendButtonContainer = rootLayout.findViewById(R.id.sendButtonContainer);
		sendButtonContainer.setOnClickListener(new SubmitClickListener(this));

        ImageButton closeButton = rootLayout.findViewById(R.id.SUBSCRIPTION_BUTTON_CLOSE);
        closeButton.setOnClickListener(new SubscriptionCloseListener(this));

        // If this is null, fillFields leaves every field empty.
        UserInfo userInfo = UserStore.loadUser(getActivity());

        fillFields(userInfo);

        // The bundle is non-null only when the fragment is recreated, so highlights are re-applied
        // only then, after the stored values have been filled in.
        if (savedInstanceState != null) {
            Logger.debug(TAG, "savedInstanceState" + savedInstanceState.toString());
            restoreState(savedInstanceState);
        } else {
            Logger.debug(TAG, "savedInstanceState == null");
        }

        return rootLayout;
	}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(TAG, "onSaveInstanceState() called");
        Logger.debug(TAG, outState.toString());
        // These keys must match the ones that restoreState reads.
        outState.putBoolean("emailFieldState", emailFieldHighlighted);
        outState.putBoolean("subscriptionNumberFieldState", subscriptionNumberHighlighted);
    }

	/**
	 * Each value is trimmed, and null text becomes an empty string. The email also serves as the
	 * username, so " x " becomes "x" for both.
	 */
	public UserInfo collectFormData() {
		UserInfo userInfo = new UserInfo();

		userInfo.setFirstName(firstNameField.getText() != null ? firstNameField.getText().toString().trim() : "");
		userInfo.setLastName(lastNameField.getText() != null ? lastNameField.getText().toString().trim() : "");
		userInfo.setEmail(emailField.getText() != null ? emailField.getText().toString().trim() : "");
		userInfo.setUsername(userInfo.getEmail());
        userInfo.setSubscriptionNumber(subscriptionNumberField.getText() != null ? subscriptionNumberField.getText().toString().trim() : "");
		return userInfo;
	}

	public Offer getOffer() {
		return offer;
	}

	/**
	 * The offer, listener and mode are set as plain fields while the arguments Bundle stays empty,
	 * so they exist only on this instance and are not part of any saved state.
	 */
	public static SubscriptionFragment newInstance(Offer offer, BillingListener purchaseListener, SubscriptionMode mode) {
		SubscriptionFragment fragment = new SubscriptionFragment();
		fragment.setArguments(new Bundle());
		fragment.offer = offer;
		fragment.purchaseListener = purchaseListener;
		fragment.mode = mode;
		return fragment;
	}

	/**
	 * Both checks always run, so an empty email and an empty subscription number are highlighted
	 * together. The method returns true only when neither field is empty. It only sets highlight
	 * flags and never clears them; resetFieldStates does that.
	 */
	public boolean validateFields() {
		boolean invalidFields = false;

		boolean emailFieldEmpty = isFieldEmpty(emailField);
		if (emailFieldEmpty) {
			invalidFields = true;
			emailFieldHighlighted = true;
			highlightField(emailField);
		}

		boolean subscriptionNumberFieldEmpty = isFieldEmpty(subscriptionNumberField);
		if (subscriptionNumberFieldEmpty) {
			invalidFields = true;
            highlightField(subscriptionNumberField);
            subscriptionNumberHighlighted = true;
        }

		return !invalidFields;
	}

    /**
     * Whitespace counts as empty, since "  " trims to "". A null view counts as not empty and is
     * therefore never highlighted.
     */
    private boolean isFieldEmpty(TextView editText) {
        return editText != null &&
                (editText.getText() == null || editText.getText().toString().trim().isEmpty());
    }

    void highlightField(EditText editText) {
        setFieldBackground(editText, R.drawable.border_rectangular_red);
    }

    /**
     * setBackgroundResource can replace the view's padding with the drawable's own padding, so the
     * four padding values are read before the change and set back after it.
     */
    private void setFieldBackground(EditText editText, int background) {
        int lp = editText.getPaddingLeft();
        int tp = editText.getPaddingTop();
        int rp = editText.getPaddingRight();
        int bp = editText.getPaddingBottom();
        editText.setBackgroundResource(background);
        editText.setPadding(lp, tp, rp, bp);
    }

    private void fillFields(UserInfo userInfo){
        if (userInfo != null) {
            firstNameField.setText(userInfo.getFirstName());
            lastNameField.setText(userInfo.getLastName());
            subscriptionNumberField.setText(userInfo.getSubscriptionNumber());
            emailField.setText(userInfo.getEmail());
        }
    }

    /**
     * getBoolean returns false for a missing key, so a bundle saved before any highlight leaves
     * both fields plain.
     */
    private void restoreState(Bundle savedInstanceState){
        emailFieldHighlighted = savedInstanceState.getBoolean("emailFieldState");
        subscriptionNumberHighlighted = savedInstanceState.getBoolean("subscriptionNumberFieldState");
        if(emailFieldHighlighted){
            highlightField(emailField);
        }
        if(subscriptionNumberHighlighted){
            highlightField(subscriptionNumberField);
        }
    }

    /**
     * The whole string must match Android's EMAIL_ADDRESS pattern, not just a part of it.
     */
    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Only code 107 (subscription number) and code 106 (email) mark a field; any other code leaves
     * the form unchanged. The flag is set as well, so the mark survives a rebuilt view.
     */
    public void highlightRegistrationError(ActionResult actionResult) {
        if(actionResult.getCode() == 107){
            subscriptionNumberHighlighted = true;
            highlightField(subscriptionNumberField);
        }else if(actionResult.getCode() == 106){
            emailFieldHighlighted = true;
            highlightField(emailField);
        }
    }

}
