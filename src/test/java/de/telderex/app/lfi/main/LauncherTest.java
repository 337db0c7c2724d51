/*
 * Starts the program from DeviceSwitch, which finishes itself and starts either MenuActivity or,
 * on a tablet configuration, MagazineActivity, and then builds whatever it started. Each menu
 * entry is then clicked in turn and the started intent is opened; ENTRIES and SECTIONS pair each
 * entry with the activity it must start. Other tests launch with Play services reported present,
 * where the manifest's content providers are set up by hand so Firebase starts. One more uses a
 * device model from the excluded list, which shows the login button.
 */
package de.telderex.app.lfi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;
import de.telderex.app.lfi.blog.BlogActivity;
import de.telderex.app.lfi.gallery.GalleryActivity;
import de.telderex.app.lfi.magazine.MagazineActivity;
import de.telderex.app.lfi.news.NewsActivity;
import de.telderex.app.lfi.shop.ShopActivity;
import de.telderex.app.lfi.video.VideoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import stubs.server.StubServer;

/** The program's start: DeviceSwitch, the phone menu and the tablet menu bar, each section opened from them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Same order as SECTIONS: entry i must start SECTIONS[i], and the contact button starts the
     * imprint.
     */
    private static final int[] ENTRIES = {R.id.MENU_TEXT_MAGAZINE, R.id.MENU_TEXT_BLOG, R.id.MENU_TEXT_GALLERY,
            R.id.MENU_TEXT_NEWS, R.id.MENU_TEXT_VIDEO, R.id.MENU_TEXT_SHOP, R.id.MENU_BUTTON_CONTACT};
    private static final Class<?>[] SECTIONS = {MagazineActivity.class, BlogActivity.class, GalleryActivity.class,
            NewsActivity.class, VideoActivity.class, ShopActivity.class, ImpressumActivity.class};

    @Before
    public void server() throws Exception {
        StubServer.start();
    }

    /** Builds the activity that the launcher starts. */
    private static Activity launch() throws Exception {
        // DeviceSwitch must finish itself, and the intent it started is the only way to reach the
        // next screen.
        Activity deviceSwitch = Robolectric.buildActivity(DeviceSwitch.class).setup().get();
        assertTrue(deviceSwitch.isFinishing());
        return open(shadowOf(deviceSwitch).getNextStartedActivity());
    }

    /**
     * Builds the activity named by the intent's component with that same intent, so its extras
     * arrive, then settles its loads before returning.
     */
    private static Activity open(Intent intent) throws Exception {
        assertNotNull("nothing was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle();
        return activity;
    }

    @Test
    public void phoneMenuShowsItsEntriesAndOpensEverySection() throws Exception {
        Activity menu = launch();
        assertEquals(MenuActivity.class, menu.getClass());
        List<String> texts = Screens.visibleTexts(menu.getWindow().getDecorView());
        for (int title : new int[]{R.string.menubar_title_magazine, R.string.menubar_title_blog, R.string.menubar_title_gallery,
                R.string.menubar_title_news, R.string.menubar_title_video, R.string.menubar_title_shop, R.string.menubar_title_contact}) {
            assertTrue(menu.getString(title), texts.contains(menu.getString(title)));
        }
        // the section info comes from the content server (stand-in: data/menu/section_info_en.json)
        assertTrue(texts.toString(), texts.contains("This week"));
        // On an ordinary device model the login button stays invisible.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.login_menu_button).getVisibility());

        for (int i = 0; i < ENTRIES.length; i++) {
            // Each entry click must start its paired section. Back then finishes the section while
            // the menu stays open for the next entry.
            menu.findViewById(ENTRIES[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(SECTIONS[i].getName(), started.getComponent().getClassName());
            Activity section = open(started);
            section.onBackPressed();
            assertTrue(SECTIONS[i].getSimpleName() + " stays open after back", section.isFinishing());
            assertFalse(menu.isFinishing());
        }
    }

    /**
     * Play services present, as on a device, whose host starts the manifest's providers with the app (Robolectric does
     * not): Firebase starts and the launcher registers for push.
     */
    @Test
    @Config(shadows = LauncherTest.ShadowPlayServicesPresent.class)
    public void withPlayServicesTheLauncherRegistersForPushAndOpensTheMenu() throws Exception {
        // Robolectric does not start manifest providers, so each declared provider is set up by
        // its class and authority. This is what lets FirebaseApp.getInstance succeed.
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        assertNotNull(FirebaseApp.getInstance());
        assertEquals(MenuActivity.class, launch().getClass());
    }

    /**
     * GoogleApiAvailability answers 0, ConnectionResult.SUCCESS, for any context, so the launcher
     * sees Play services as available.
     */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    @Test
    public void specialDeviceShowsTheLoginButton() throws Exception {
        // Sets the model to the first entry of the excluded_device_models resource, the case in
        // which the menu shows its login button.
        ShadowBuild.setModel(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.excluded_device_models)[0]);
        Activity menu = launch();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.login_menu_button).getVisibility());
        // the login overlay goes over the menu
        menu.findViewById(R.id.login_menu_button).performClick();
        Screens.settle();
        // The login overlay is found as a fragment by the tag call_stack_id.
        assertNotNull(menu.getFragmentManager().findFragmentByTag("call_stack_id"));
    }

    /**
     * These qualifiers give a large landscape screen, on which the launcher opens the magazine
     * with its menu bar instead of the phone menu.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-mdpi")
    public void tabletOpensTheMagazineWithTheMenuBar() throws Exception {
        Activity magazine = launch();
        assertEquals(MagazineActivity.class, magazine.getClass());
        TextView entry = magazine.findViewById(R.id.MENU_TEXT_MAGAZINE);
        // In the menu bar the magazine entry uses the menu_textcolor colour.
        assertEquals(magazine.getResources().getColor(R.color.menu_textcolor), entry.getCurrentTextColor());

        // Unlike the phone test there is no back press here; each section is only built from its
        // started intent.
        for (int i = 0; i < ENTRIES.length; i++) {
            magazine.findViewById(ENTRIES[i]).performClick();
            Intent started = shadowOf(magazine).getNextStartedActivity();
            assertEquals(SECTIONS[i].getName(), started.getComponent().getClassName());
            open(started);
        }
    }
}
