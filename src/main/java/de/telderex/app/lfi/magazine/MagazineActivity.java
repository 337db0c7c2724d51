/*
 * Hosts the magazine section: it builds the overview and submenu fragments, loads offers into a
 * shared view model, and routes purchases, restores and registration through InAppOfferManager and
 * a chain of dialogs. A purchase or restore first checks the network, then asks canPurchase
 * whether the user lacks a stored password; if so, a dialog offers the subscription form,
 * otherwise billing starts directly. The subscription fragment lives in the platform fragment
 * manager and the other fragments in the support manager, so each lookup must use the matching
 * manager. The orientation is held in savedOrientation and kept across recreation.
 */
package de.telderex.app.lfi.magazine;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import garrinex.client.DeviceUtils;
import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.magazine.reader.IssueReaderFragment;
import de.telderex.app.lfi.main.LFIApp;

import java.io.File;
import java.util.List;

import net.garrinex.android.iab.ActionResult;
import net.garrinex.android.iab.BillingListener;
import net.garrinex.android.iab.InAppOfferManager;
import net.garrinex.android.iab.Offer;
import net.garrinex.android.iab.OfferItem;
import net.garrinex.android.iab.OfferLoadListener;
import net.garrinex.android.iab.UserInfo;
import net.garrinex.android.iab.UserStore;
import net.garrinex.android.iab.util.Inventory;

public class MagazineActivity extends BaseActivity {
    final static String TAG = MagazineActivity.class.getName();
    private MagazineOffersViewModel viewModel;
    /**
     * Starts unspecified. Phones switch it to portrait in onCreate and onBackPressed, and a value
     * saved by an earlier instance replaces it.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @Override
    protected void lockOrientation() {
        setRequestedOrientation(savedOrientation);
    }

    MagazineSubmenuFragment submenuFragment;
    SubscriptionFragment subscriptionFragment;
    MagazineOverviewFragment magazineFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing results arrive through the activity, so they are passed on to the offer manager
        // that started the flow in startPurchase.
        InAppOfferManager.getInstance(this).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The subscription form is looked up in the platform fragment manager. While it is
        // visible, back does not leave the activity and only reapplies the orientation.
        Fragment fragment = getFragmentManager().findFragmentByTag(SubscriptionFragment.TAG);
        if (fragment == null || !fragment.isVisible()) {
            super.onBackPressed();
        }
        // On phones the orientation goes back to portrait, which replaces the USER orientation
        // that openIssueReader set.
        if (!((LFIApp) getApplication()).isTablet()) {
            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        lockOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title, menu id and content view are all set before super.onCreate, so the base class's
        // onCreate already sees them.
        this.title = getString(R.string.menubar_title_magazine);
        this.menuTextId = R.id.MENU_TEXT_MAGAZINE;
        if (savedInstanceState != null) {
            // -99 marks a missing value. onSaveInstanceState writes the orientation requested at
            // that moment, which is USER while the reader is open.
            int requestedOrientation = savedInstanceState.getInt("orientation", -99);
            if (requestedOrientation != -99) {
                savedOrientation = requestedOrientation;
            }
        } else {
            if (!((LFIApp) getApplication()).isTablet()) {
                savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        setContentView(R.layout.magazine);
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(MagazineOffersViewModel.class);
        // Passing 0, 0 turns off the activity transition animation.
        overridePendingTransition(0, 0);
        // Becomes true only when the overview fragment has to be created. That makes loadOffers
        // fetch from the network instead of reusing offers the manager already holds.
        boolean interestsChanged = false;
        magazineFragment = (MagazineOverviewFragment) getSupportFragmentManager().findFragmentByTag(MagazineOverviewFragment.TAG);
        submenuFragment = (MagazineSubmenuFragment) getSupportFragmentManager().findFragmentByTag(MagazineSubmenuFragment.TAG);

        subscriptionFragment = (SubscriptionFragment) getFragmentManager().findFragmentByTag(SubscriptionFragment.TAG);
        // A subscription fragment restored without its listener or offer cannot carry on a
        // purchase, so it is removed. In RESTORE mode the offer is always null, so a restored
        // fragment in that mode is always removed here.
        if (subscriptionFragment != null && (subscriptionFragment.purchaseListener == null || subscriptionFragment.offer == null)) {
            removeSubscriptionFragment();
        }
        if (magazineFragment == null) {
            Logger.debug(TAG, "creating new fragment");
            magazineFragment = new MagazineOverviewFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.magazineContainer, magazineFragment, MagazineOverviewFragment.TAG);
            transaction.commit();
            interestsChanged = true;
        }
        if (submenuFragment == null) {
            Logger.debug(TAG, "creating new fragment");
            submenuFragment = MagazineSubmenuFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.magazineSubmenu, submenuFragment, MagazineSubmenuFragment.TAG);
            transaction.commit();
        }
        // Must run after submenuFragment is set, because the network path in loadOffers calls
        // submenuFragment.disableRestoreButton.
        loadOffers(interestsChanged);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orientation", getRequestedOrientation());
    }

    /**
     * Compares the form's data with the stored user. If either one holds data and they are not the
     * same user, the abort dialog is shown and the form stays open.
     */
    public void closeSubscriptionForm() {
        UserInfo existingUser = UserStore.loadUser(this);
        UserInfo enteredUser = this.subscriptionFragment.collectFormData();

        if ((existingUser != null || enteredUser.hasAnyValue()) && !enteredUser.isSameUser(existingUser)) {
            // Example: a stored email " a@b " and a form email "a@b" are equal after trim. If the
            // subscription numbers also match, the stored password is copied into the entered
            // user, so a retry keeps it.
            if (existingUser != null) {
                boolean emailEquals = enteredUser.getEmail().trim().equals(existingUser.getEmail().trim());
                boolean subscriptionEquals = enteredUser.getSubscriptionNumber().trim().equals(existingUser.getSubscriptionNumber().trim());
                if (emailEquals && subscriptionEquals) {
                    enteredUser.setPassword(existingUser.getPassword());
                }
            }
            showRegistrationAbortDialog(enteredUser);
            return;
        }
        // When there is nothing to keep, the form is removed and the listener it was opened with
        // gets a failure with a null result.
        removeSubscriptionFragment();
        BillingListener purchaseListener = subscriptionFragment.getPurchaseListener();
        if (purchaseListener != null) {
            purchaseListener.onFailure(null);
        }

    }

    /**
     * Without a network it shows an error, puts the overview back and hides the restore progress.
     */
    public void startRestore() {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showErrorResource(R.string.error_dialog_message_no_internet_connection_available);
            magazineFragment.onShown();
            submenuFragment.hideRestoreProgress();
            return;
        }
        // canPurchase(null) is true when no stored user has a password. In that case the user is
        // first asked whether they are a subscriber; with a password the restore runs at once.
        if (canPurchase(null)) {
            showRestoreRegistrationDialog();
        } else {
            restorePurchases();
        }
    }

    /**
     * Wraps the caller's listener, together with this activity, in a MagazinePurchaseListener and
     * hands it to the offer manager.
     */
    private void startPurchase(Offer offer, BillingListener userRegistrationCallback) {
        MagazinePurchaseListener purchaseListener = new MagazinePurchaseListener(this, userRegistrationCallback);
        InAppOfferManager.getInstance(this).purchaseOffer(offer, purchaseListener, this);
    }

    /**
     * Uses the tracked field when it is set. Otherwise it looks the fragment up by tag in the
     * platform manager, which is where showSubscriptionFragment adds it.
     */
    final void removeSubscriptionFragment() {
        if (subscriptionFragment == null) {
            SubscriptionFragment fragment = (SubscriptionFragment) getFragmentManager().findFragmentByTag(SubscriptionFragment.TAG);
            getFragmentManager().beginTransaction().remove(fragment).commit();
        } else {
            getFragmentManager().beginTransaction().remove(subscriptionFragment).commit();
        }
    }

    /**
     * When interestsChanged is false, the manager's held offers are tried first. A true result
     * from getOfferForUser means the callback was already served, so no network load follows. An
     * empty UserInfo is used when no user is stored.
     */
    protected void loadOffers(boolean interestsChanged) {
        OfferLoadCallback callback = new OfferLoadCallback();
        UserInfo user = UserStore.loadUser(this);
        if (user == null) {
            user = new UserInfo();
        }
        if (!interestsChanged) {
            if (InAppOfferManager.getInstance(this).getOfferForUser(user, callback)) {
                // callback was used
                return;
            }
        }

        // The restore button stays disabled until onOffersAndInventory, onOffersFailed or
        // onPricesFailed enables it again.
        submenuFragment.disableRestoreButton();
        // Only this path sets the start time, so load timings are sent for network loads and never
        // for held offers.
        callback.markStart();
        InAppOfferManager.getInstance(this).loadOfferForUser(user, callback);
    }

    /**
     * Hides the overview and shows the restore progress while the manager checks for purchase
     * changes; RestoreOffersCallback gets the result.
     */
    private void restorePurchases() {
        magazineFragment.onHidden();
        submenuFragment.showRestoreProgress();
        InAppOfferManager.getInstance(this).checkForPurchaseChanges(new RestoreOffersCallback(this));
    }

    final void showRestoreErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.restore_error_dialog_title)
                .setMessage(R.string.restore_error_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.restore_error_dialog_button_ok_title, new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * Yes opens the subscription form in RESTORE mode, with no offer and no listener. No starts
     * the restore straight away.
     */
    private void showRestoreRegistrationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.restore_registration_info_dialog_title)
                .setMessage(R.string.restore_registration_info_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.restore_registration_info_dialog_button_subscriber_title, (dialog, id) -> {
                    submenuFragment.hideRestoreProgress();
                    MagazineActivity.this.showSubscriptionFragment(null, null, SubscriptionFragment.SubscriptionMode.RESTORE);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.restore_registration_info_dialog_button_no_subscriber_title, (dialog, id) -> {
                    MagazineActivity.this.restorePurchases();
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.create();
        // The dialog's buttons exist only once it is shown, so their text colour is set in the
        // show listener.
        dialog.setOnShowListener((DialogInterface dialogShown) -> {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(MagazineActivity.this.getResources().getColor(R.color.black));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(MagazineActivity.this.getResources().getColor(R.color.black));
        });
        dialog.show();
    }

    void requestNewPassword(UserInfo userInfo) {
        PasswordRequestCallback callback = new PasswordRequestCallback(this);
        InAppOfferManager.getInstance(this).requestNewPassword(userInfo, callback);
    }

    /**
     * The issue bundle is read from the app-private "issues" directory under the item's bundle
     * name. The reader goes on the back stack so back pops it, and the orientation is freed to
     * USER while it is open.
     */
    public void openIssueReader(MagazineItem item) {
        String path = getDir("issues", Context.MODE_PRIVATE).getAbsolutePath();
        IssueReaderFragment f = IssueReaderFragment.newInstance(item, new File(path, item.getOfferItem().getBundleName()).getAbsolutePath());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_fast_left_in, R.anim.push_fast_left_out, R.anim.push_fast_left_in, R.anim.push_fast_right_out);
        transaction.add(R.id.magazine_overlay_container, f, IssueReaderFragment.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Without a network, the callback gets a failure with a null result at once. A paid offer with
     * no stored password first offers registration. Free offers, and users with a stored password,
     * go straight to billing.
     */
    public void purchaseOffer(Offer offer, BillingListener callback) {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showErrorResource(R.string.error_dialog_message_no_internet_connection_available);
            callback.onFailure(null);
            return;
        }
        if (canPurchase(offer)) {
            showRegistrationInfoDialog(offer, callback);
        } else {
            startPurchase(offer, callback);
        }
    }

    public void showRegistrationInfoDialog(Offer offer, BillingListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.registration_info_dialog_title)
                .setMessage(R.string.registration_info_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.registration_info_dialog_button_subscriber_title, (dialog, id) -> {
                    MagazineActivity.this.showSubscriptionFragment(offer, callback, SubscriptionFragment.SubscriptionMode.PURCHASE);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.registration_info_dialog_button_no_subscriber_title, (dialog, id) -> {
                    MagazineActivity.this.startPurchase(offer, callback);
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener((DialogInterface dialogShown) -> {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(MagazineActivity.this.getResources().getColor(R.color.black));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(MagazineActivity.this.getResources().getColor(R.color.black));
        });
        dialog.show();
    }

    public void showRegistrationAbortDialog(UserInfo userInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.registration_abort_dialog_title)
                .setMessage(R.string.registration_abort_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.registration_abort_dialog_button_title_yes, new RetryRegistrationDialogListener(this, userInfo))
                .setNegativeButton(R.string.registration_abort_dialog_button_title_no, new CancelPurchaseDialogListener(this));
        builder.create().show();
    }

    /**
     * Replaces the tracked fragment with a new one that carries the offer, listener and mode.
     * closeSubscriptionForm and showRegistrationFailureDialog read these back later.
     */
    public void showSubscriptionFragment(Offer o, BillingListener purchaseListener, SubscriptionFragment.SubscriptionMode mode) {
        subscriptionFragment = SubscriptionFragment.newInstance(o, purchaseListener, mode);
        getFragmentManager().beginTransaction().add(
                R.id.magazine_subscription_container,
                subscriptionFragment,
                SubscriptionFragment.TAG).commit();
    }

    /**
     * Registers the entered user with the offer manager; RegistrationCallback gets the activity
     * and the user to handle the reply.
     */
    public void verifyPurchase(UserInfo userInfo) {
        RegistrationCallback callback = new RegistrationCallback(this, userInfo);
        InAppOfferManager.getInstance(this).registerUser(userInfo, callback);
    }

    /**
     * True when registration should be offered: the offer is null or not free, and no stored user
     * has a non-empty password. Example: a paid offer with a stored password "x" gives false; a
     * paid offer with no stored user gives true.
     */
    public boolean canPurchase(Offer offer) {
        UserInfo user = UserStore.loadUser(this);
        return (offer == null || !offer.isFree())
                && (user == null || user.getPassword() == null || user.getPassword().isEmpty());
    }

    void showRegistrationFailureDialog(ActionResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The server's message comes first, then the fixed failure text on a new line.
        String message = result.getMessage() + "\n" +
                getResources().getString(R.string.registration_failure_dialog_message);
        builder.setTitle(R.string.registration_failure_dialog_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.registration_failure_dialog_button_change_title, (dialog, id) -> dialog.dismiss())
                .setNegativeButton(R.string.registration_failure_dialog_button_cancel_title, (dialog, id) -> {
                    // Cancel goes on without registration: PURCHASE mode starts billing with the
                    // form's offer and listener, and RESTORE mode restores purchases. Then the
                    // form is removed. The other button only closes the dialog and leaves the form
                    // open for edits.
                    if (SubscriptionFragment.SubscriptionMode.PURCHASE == subscriptionFragment.getMode()) {
                        startPurchase(subscriptionFragment.getOffer(), subscriptionFragment.getPurchaseListener());

                    } else if (SubscriptionFragment.SubscriptionMode.RESTORE == subscriptionFragment.getMode()) {
                        restorePurchases();
                    }
                    removeSubscriptionFragment();
                    dialog.dismiss();
                });
        builder.create().show();
    }

    /**
     * Shows the server's message. OK passes the user to ConfirmRegistrationDialogListener; cancel
     * only closes the dialog.
     */
    void showVerificationRequiredDialog(UserInfo userInfo, ActionResult actionResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.registration_verification_required_dialog_title)
                .setMessage(actionResult.getMessage())
                .setCancelable(false)
                .setPositiveButton(R.string.registration_verification_required_dialog_button_ok_title, new
                        ConfirmRegistrationDialogListener(this, userInfo))
                .setNegativeButton(R.string.registration_verification_required_dialog_button_cancel_title,
                        new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * Deletes the item's downloaded files through the manager and shows an error if that fails;
     * the outcome is returned to the caller.
     */
    public boolean deleteOfferItem(OfferItem item) {
        boolean result = InAppOfferManager.getInstance(this).deleteOfferItemFiles(item);
        if (!result) {
            showErrorResource(R.string.error_dialog_message_delete_offer_item);
        }
        return result;
    }

    /**
     * Takes the results of an offer load, updates the overview and submenu, and times network
     * loads for analytics.
     */
    private class OfferLoadCallback extends OfferLoadListener {
        /**
         * -1 means no start was marked, so the offers did not come from a network load in
         * loadOffers.
         */
        private long startTime = -1;

        @Override
        public void onOffers(List<Offer> offers) {
            if (startTime != -1) {
                // Example: a start marked at 1000 ms and offers arriving at 1750 ms send a timing
                // value of 750.
                long elapsedTimeMillis = System.currentTimeMillis() - startTime;
                Tracker tracker = LFIApp.getAnalyticsTracker();
                HitBuilders.TimingBuilder hitBuilder = new HitBuilders.TimingBuilder();
                hitBuilder.setCategory(MagazineActivity.this.getString(R.string.google_analytics_category_magazine_section));
                hitBuilder.setValue(elapsedTimeMillis);
                hitBuilder.setVariable(MagazineActivity.this.getString(R.string.google_analytics_timing_name_load_magazine_json));
                tracker.send(hitBuilder.build());
                Logger.debug(TAG, "Tracking magazine json download time / milliseconds : " + elapsedTimeMillis);
            }
            // A null list is handled the same as a failed load.
            if (offers == null) {
                onOffersFailed();
            } else {
                viewModel.setOffers(offers);
            }
        }

        @Override
        public void onOffersFailed() {
            // Clears the loading state so the user can search again and retry a restore.
            magazineFragment.hideProgressIfAttached();
            submenuFragment.enableSearchField();
            submenuFragment.enableRestoreButton();
            showErrorResource(R.string.error_dialog_message_request_offer);
        }

        public void markStart() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onOffersAndInventory(List<Offer> offers, Inventory inventory) {
            magazineFragment.applySkuDetails(offers, inventory);
            submenuFragment.enableRestoreButton();
        }

        @Override
        public void onPricesFailed() {
            showErrorResource(R.string.error_dialog_message_request_offer);
            submenuFragment.enableRestoreButton();
        }
    }
}
