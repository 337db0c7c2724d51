package de.telderex.app.lfi.magazine;

import android.view.View;

import net.garrinex.android.iab.UserInfo;

/**
 * If clicked by the user methods of the subscription form will be called to check all required
 * fields and validate the email address.
 */
class SubmitClickListener implements View.OnClickListener {
    final SubscriptionFragment owner;

    SubmitClickListener(final SubscriptionFragment ownerInstance) {
        this.owner = ownerInstance;
    }

    @Override
    public void onClick(View btn) {
        // Mandatory fields are checked before the email, so each click shows at most one dialog.
        if (!owner.validateFields()) {
            owner.showMandatoryFieldsDialog();
        } else if (!owner.isValidEmail(owner.emailField.getText().toString().trim())) {
            owner.highlightField(owner.emailField);
            owner.emailFieldHighlighted = true;
            owner.showInvalidEmailDialog();
        } else {
            // email and mandatory fields are valid
            owner.resetFieldStates();
            // The field states are reset before the form data is collected and passed on for
            // verification.
            final UserInfo userInfo = owner.collectFormData();
            owner.activity.verifyPurchase(userInfo);
        }
        // The keyboard is hidden on every click, whether or not validation passed.
        owner.hideKeyboard();
    }
}
