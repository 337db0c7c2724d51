package de.telderex.app.lfi.gallery.api;

import android.app.FragmentTransaction;
import android.content.Intent;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.common.UrlHelper;
import de.telderex.app.lfi.gallery.GalleryActivity;
import de.telderex.app.lfi.gallery.account.InfoFragment;
import de.telderex.app.lfi.gallery.account.RegisterCompleteFragment;
import de.telderex.app.lfi.gallery.account.RegisterFragment;
import de.telderex.app.lfi.gallery.account.SelfEditCompleteFragment;
import de.telderex.app.lfi.gallery.account.SelfEditFragment;
import de.telderex.app.lfi.gallery.upload.UploadCompleteFragment;
import de.telderex.app.lfi.main.LFIApp;
import de.telderex.app.lfi.main.MenuActivity;

/**
 * Helper class to provide in-app navigation inside the gallery class.
 *
 */
public class GalleryNavigation {

    /**
     * Show the profile edit form.
     *
     * @param activity the activity needed for frame handling
     */
    public static void showSelfEdit(BaseActivity activity) {
        showFragment(SelfEditFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Open the Gallery Activity.
     *
     * @param activity the current activity.
     */
    public static void openGalleryActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        LFIApp.startingOwnActivity = true;
        activity.startActivity(intent);
        activity.clearFragments();
        activity.overridePendingTransition(R.anim.slide_in_translate, R.anim.delay);
        if (!(activity instanceof MenuActivity)) {
            activity.finish();
        }
    }

    /**
     * Show the info screen of the gallery.
     *
     * @param activity the current activity.
     */
    public static void showInfo(BaseActivity activity) {
        showFragment(InfoFragment.newInstance(activity.getString(
                R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show the login fragment.
     *
     * @param activity the current activity.
     */
    public static void openLoginFlow(BaseActivity activity) {
        showFragment(LoginFragment.newInstance(activity.getString(
                R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show the logout complete fragment.
     *
     * @param activity the current activity.
     */
    public static void showLogoutComplete(BaseActivity activity) {
        LoginManager.logout(activity);
        LogoutCompleteFragment frag = LogoutCompleteFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false);
        if (activity instanceof GalleryActivity) {
            ((GalleryActivity) activity).overviewLoaded = true;
        }
        showFragment(frag, activity, null);
    }

    /**
     * Show the onboarding page of the gallery.
     *
     * @param activity the current activity.
     */
    public static void showOnboarding(BaseActivity activity) {
        String urlInfo = activity.getResources().getString(R.string.url_onboarding);
        showFragment(ClosableWebViewFragment.newInstance(UrlHelper.buildUrl(urlInfo, activity)), activity, "LFI.GALLERY");
    }

    /**
     * Show the password reset form.
     *
     * @param activity the current activity.
     */
    public static void showPasswordReset(BaseActivity activity) {
        showFragment(PasswordResetFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show the password reset complete fragment.
     *
     * @param activity the current activity.
     */
    public static void showPasswordResetComplete(BaseActivity activity) {
        showFragment(PasswordResetCompleteFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show the register fragment.
     *
     * @param activity the current activity.
     */
    public static void showRegister(BaseActivity activity) {
        showFragment(RegisterFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show the register complete fragment.
     *
     * @param activity the current activity.
     */
    public static void showRegisterComplete(BaseActivity activity) {
        showFragment(RegisterCompleteFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show the self edit complete fragment.
     *
     * @param activity the current activity.
     */
    public static void showSelfEditComplete(BaseActivity activity) {
        showFragment(SelfEditCompleteFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show the terms and conditions page of the gallery.
     *
     * @param activity the current activity.
     */
    public static void showTermsAndConditions(BaseActivity activity) {
        String url = activity.getResources().getString(R.string.url_tac);
        BaseFragment fragment = ClosableWebViewFragment.newInstance(UrlHelper.buildUrl(url, activity));

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        fragment.title = activity.getString(R.string.menubar_title_gallery);
        transaction.add(activity.getFragmentContainerId(), fragment, "call_stack_id");
        activity.fragments.add(fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Show the upload complete fragment.
     *
     * @param activity the current activity.
     */
    public static void showUploadComplete(GalleryActivity activity) {
        showFragment(UploadCompleteFragment.newInstance(activity.getString(R.string.menubar_title_gallery), false), activity, null);
    }

    /**
     * Show fragment.
     *
     * @param fragment the fragment to display
     * @param activity the current activity.
     * @param requestCode the title to set, or null for the gallery title
     */
    public static void showFragment(BaseFragment fragment, BaseActivity activity, String requestCode) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (requestCode == null) {
            fragment.title = activity.getString(R.string.menubar_title_gallery);
        } else {
            fragment.title = requestCode;
        }
        activity.getFragmentManager().popBackStack();
        activity.clearFragments();
        transaction.add(activity.getFragmentContainerId(), fragment, "call_stack_id");
        activity.fragments.add(fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
