/*
 * Runs MagazineActivity in a phone configuration against StubServer and a BillingService whose
 * purchases the test controls. It covers the year overview, buying from a price button, the
 * subscriber registration, the preview with its download, and recreation. The tests share the
 * static helpers at the end: overview builds the screen and settles until a given text shows, view
 * finds that text's TextView, await settles until a condition holds, boughtFromItsPriceButton
 * completes a granted purchase, and appVersion changes the installed version. setUp clears three
 * singletons' static fields and resets BillingService, so no state crosses from one test into the
 * next.
 */
package de.telderex.app.lfi.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.layout.MagazineOverviewItemEntryBinding;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;

import garrinex.client.DeviceInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.garrinex.android.iab.DatabaseHelper;
import net.garrinex.android.iab.InAppOfferManager;
import net.garrinex.android.iab.UserStore;
import net.garrinex.android.iab.store.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.shadows.ShadowIssueDownloadManager;

/** The magazine screen on a phone, with the offers of the stand-in server (data/iab/offers.json). */
@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // the singletons of an earlier test keep that test's Application
        for (Class<?> type : new Class<?>[]{InAppOfferManager.class, DatabaseHelper.class, DeviceInfo.class}) {
            // Each of the three classes keeps its singleton in a static field named instance.
            // Setting it to null through reflection drops the one an earlier test left behind.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // BillingService is not among the reflected singletons, so it gets its own reset.
        BillingService.reset();
    }

    @Test
    public void phoneShowsTheIssuesByYear() throws Exception {
        // The rows fill in after the overview loads, so the test waits for an issue title to show.
        MagazineActivity activity = overview("LFI 1/2020");
        List<String> texts = Screens.visibleTexts(activity.getWindow().getDecorView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.menubar_title_magazine)));
        // the year strip and the rows run newest first; in a row the newer issue comes first
        assertTrue(texts.toString(), texts.indexOf("2020") >= 0 && texts.indexOf("2019") > texts.indexOf("2020"));
        // The row heading is built from the same string template the app formats with the year, so
        // the assertion does not depend on the wording.
        int row2020 = texts.indexOf(activity.getString(R.string.magazine_overview_row_year_template, 2020));
        assertTrue(texts.toString(), row2020 > texts.indexOf("2019"));
        // Within the newer year's row, the second issue is listed before the first.
        assertTrue(texts.toString(), texts.indexOf("LFI 2/2020") > row2020 && texts.indexOf("LFI 1/2020") > texts.indexOf("LFI 2/2020"));
    }

    @Test
    public void paidIssueBoughtFromItsPriceButtonEndsUnpaid() throws Exception {
        MagazineActivity activity = overview("4,99 €"); // the store's price of lfi.issue.2020.02
        // The price is a TextView inside the item's data-bound row, found by its shown text.
        TextView price = view(activity.getWindow().getDecorView(), "4,99 €");
        assertTrue(price.isEnabled());
        price.performClick();
        // no password stored: "subscriber?" first; "No" buys through the store, which the user cancels
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.registration_info_dialog_message), shadowOf(asked).getMessage());
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The cancellation shows only in the log, so the test polls ShadowLog for the store's
        // cancel result instead of waiting for a dialog.
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Error purchasing: IabResult: User canceled")));
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog()); // a cancelled purchase shows no error
        assertTrue(price.isShown() && price.isEnabled() && "4,99 €".contentEquals(price.getText()));
        // The row's data binding leads from the price view back to its MagazineItem and offer,
        // which the offer manager must still report as not purchased.
        MagazineOverviewItemEntryBinding item = DataBindingUtil.findBinding(price);
        assertFalse(InAppOfferManager.getInstance(activity).isOfferPurchased(item.getMagazineItem().getOffer()));
    }

    @Test
    public void subscriberToVerifyGetsANewPasswordFromTheVerificationDialog() throws Exception {
        MagazineActivity activity = overview("4,99 €");
        view(activity.getWindow().getDecorView(), "4,99 €").performClick();
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // subscriber: the registration form
        // Settles so the registration form's fragment is attached before its fields are looked up.
        Screens.settle();
        ((EditText) activity.findViewById(R.id.EDIT_TEXT_FIRST_NAME)).setText("Ben");
        ((EditText) activity.findViewById(R.id.EDIT_TEXT_LAST_NAME)).setText("Kern");
        ((EditText) activity.findViewById(R.id.EDIT_TEXT_SUBSCRIPTION_NUMBER)).setText("100002");
        // the space after the address, as a keyboard's suggestion leaves it, is no part of it
        ((EditText) activity.findViewById(R.id.EDIT_TEXT_SUBSCRIPTION_E_MAIL)).setText("ben@example.org ");
        // Sending the form is answered asynchronously, so the test waits until some dialog other
        // than the subscriber question is the latest one.
        activity.findViewById(R.id.sendButtonContainer).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        AlertDialog verify = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.registration_verification_required_dialog_title), shadowOf(verify).getTitle());
        // OK requests a new password for the subscriber: the form closes and the user is kept with it
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag(SubscriptionFragment.TAG) == null);
        // No further dialog follows the request for a new password.
        assertSame(verify, ShadowAlertDialog.getLatestAlertDialog());
        // The stored user name is the entered e-mail without its trailing space.
        assertEquals("ben@example.org", UserStore.loadUser(activity).getUsername());
        assertFalse(activity.canPurchase(null)); // a password is stored: no "subscriber?" any more
    }

    @Test
    public void issueBoughtBeforeIsAnsweredAsAlreadyPurchased() throws Exception {
        MagazineActivity activity = overview("4,99 €");
        // The item is granted and bought, so it is already PURCHASED when its preview opens.
        MagazineItem item = boughtFromItsPriceButton(activity);
        // its preview offers the download, not the purchase
        activity.magazineFragment.preview(item);
        Screens.settle();
        View preview = activity.findViewById(R.id.magazine_overlay_container);
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.preview_buy_button).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_load_button).getVisibility());
        // Back closes the preview overlay before the second purchase.
        activity.onBackPressed();
        Screens.settle();
        // bought again (the overview's purchase, as its price button runs it): the server has it recorded
        activity.magazineFragment.purchase(item);
        // No password is stored, so the subscriber question comes first again, and its negative
        // button sends the purchase to the store.
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        // The repeated purchase ends in the already-purchased message instead of a second
        // purchase.
        assertEquals(activity.getString(R.string.error_dialog_message_offerAlreadyPurchased),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The offer stays purchased after the repeated attempt.
        assertTrue(InAppOfferManager.getInstance(activity).isOfferPurchased(item.getOffer()));
    }

    /**
     * Runs with ShadowIssueDownloadManager in place of the download manager's own implementation.
     */
    @Test
    @Config(shadows = ShadowIssueDownloadManager.class)
    public void boughtIssueIsDownloadedFromItsPreview() throws Exception {
        MagazineActivity activity = overview("4,99 €");
        MagazineItem item = boughtFromItsPriceButton(activity);
        activity.magazineFragment.preview(item);
        Screens.settle();
        // The preview fragment is taken from the overlay container so its load layout can be
        // clicked through its binding.
        MagazinePreviewFragment preview = (MagazinePreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.magazine_overlay_container);

        // the app is older than the issue needs: the download fails and is offered again
        appVersion("0.9");
        // The version is checked on the click itself: the error dialog is asserted right after it,
        // without any waiting.
        preview.binding.previewLoadLayout.performClick();
        assertEquals(activity.getString(R.string.error_dialog_message_load_offer_item_app_version_too_low),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.VISIBLE, preview.binding.previewLoadLayout.getVisibility());
        assertEquals(View.INVISIBLE, preview.binding.previewReadLayout.getVisibility());

        // updated, it loads the issue; the unzip's thread ends with it
        appVersion("1.0");
        // Takes a snapshot of the live threads, so that afterwards only threads started by this
        // load are examined.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        preview.binding.previewLoadLayout.performClick();
        // LOADED follows the download and its unzip, after which the read layout shows in place of
        // the load layout.
        await(() -> item.getState() == MagazineItem.PurchaseState.LOADED);
        assertEquals(View.VISIBLE, preview.binding.previewReadLayout.getVisibility());
        // The wait ends once no thread started since the snapshot is still parked in a scheduled
        // executor's DelayedWorkQueue.take.
        await(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> !before.contains(thread.getKey())
                && Arrays.toString(thread.getValue()).contains("DelayedWorkQueue.take")));
    }

    @Test
    public void previewKeepsItsIssueWhenTheScreenIsRecreated() throws Exception {
        // The test keeps the controller, which overview does not return, because it needs it for
        // recreate.
        ActivityController<MagazineActivity> controller = Robolectric.buildActivity(MagazineActivity.class).setup();
        // Polls with a null check until the price row appears.
        await(() -> view(controller.get().getWindow().getDecorView(), "4,99 €") != null);
        TextView price = view(controller.get().getWindow().getDecorView(), "4,99 €");
        MagazineItem item = ((MagazineOverviewItemEntryBinding) DataBindingUtil.findBinding(price)).getMagazineItem();
        controller.get().magazineFragment.preview(item);
        Screens.settle();
        controller.recreate(); // e.g. turned
        Screens.settle();
        // After recreation the preview is looked up in the new activity. It must show the same
        // item's title and have an adapter, and no preview-loading error toast may appear.
        MagazinePreviewFragment preview = (MagazinePreviewFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.magazine_overlay_container);
        assertEquals(item.getTitle(), preview.binding.titlePreview.getText().toString());
        assertNotNull(preview.binding.recyclerViewPreview.getAdapter());
        assertFalse(ShadowToast.showedToast(controller.get().getString(R.string.error_dialog_message_loading_preview_data)));
    }

    /** Buys the 4,99 € issue from its price button, the store granting it by the test's own call. */
    static MagazineItem boughtFromItsPriceButton(MagazineActivity activity) throws Exception {
        TextView price = view(activity.getWindow().getDecorView(), "4,99 €");
        MagazineItem item = ((MagazineOverviewItemEntryBinding) DataBindingUtil.findBinding(price)).getMagazineItem();
        BillingService.grant(item.getOffer().getProductIdentifier()); // the test's own purchase
        // With the grant in place, clicking the price and answering the subscriber question with
        // its negative button runs the store purchase to its end.
        price.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // PURCHASED is reached asynchronously after the store answers.
        await(() -> item.getState() == MagazineItem.PurchaseState.PURCHASED);
        return item;
    }

    /** Installs the app with this version, as the issues' minimum version and the server see it. */
    static void appVersion(String version) throws Exception {
        // The version is changed in Robolectric's mutable package info for the app's own package.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        // Clears DeviceInfo's static instance as setUp does, so an instance made before the change
        // is not reused.
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper and the background loads until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 20 rounds of Screens.settle and stops as soon as the condition holds. The
        // final assertion fails the test if the condition never does.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screens.settle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The magazine screen on a phone once the text shows. */
    static MagazineActivity overview(String text) throws InterruptedException {
        MagazineActivity activity = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        // Settles up to 20 times until the text is among the visible texts. The activity is
        // returned even if the text never appears, so the caller's later lookups fail instead.
        for (int i = 0; i < 20 && !Screens.visibleTexts(activity.getWindow().getDecorView()).contains(text); i++) {
            Screens.settle();
        }
        return activity;
    }

    /** The shown text view with the text. */
    static TextView view(View root, String text) {
        // Only a shown view can match. contentEquals compares characters only, so a styled
        // CharSequence with the same text also matches.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Searches depth-first through the children in order and returns the first match. For a
        // view that is not a ViewGroup the loop ends at once, and null means no shown TextView
        // carries the text.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
