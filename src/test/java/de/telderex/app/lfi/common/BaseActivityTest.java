package de.telderex.app.lfi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.ImpressumActivity;
import de.telderex.app.lfi.main.LFIApp;
import de.telderex.app.lfi.main.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** App open/close analytics: moving between the app's screens is neither; leaving and coming back are. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A cold start: nothing open yet, and the app counts as coming from the background. */
    @Before
    public void coldStart() throws Exception {
        StubServer.start();
        LFIApp.openActivities = 0;
        LFIApp.startingOwnActivity = false;
        LFIApp.inBackground = true;
    }

    @Test
    public void closeAndOpenOnlyWhenTheAppLeavesAndReturns() throws Exception {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        assertFalse("the cold start sends open app", LFIApp.inBackground);

        // menu -> imprint: the menu stops, the app stays open
        menu.get().findViewById(R.id.MENU_BUTTON_CONTACT).performClick();
        menu.pause();
        ActivityController<ImpressumActivity> imprint = Robolectric.buildActivity(ImpressumActivity.class).setup();
        menu.stop();
        assertFalse(LFIApp.inBackground);

        // home: the app is closed
        imprint.pause().stop();
        assertTrue(LFIApp.inBackground);

        // back to it: opened again
        imprint.restart().start().resume();
        assertFalse(LFIApp.inBackground);
    }

    @Test
    public void oneBackKeyPopsOneOfTwoStackedScreensAndHomeThenClosesTheApp() throws Exception {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity activity = menu.get();
        // the first screen has the focus (as with a keyboard) and keeps it when a second one opens on it
        activity.showLoginFragment(true);
        shadowOf(Looper.getMainLooper()).idle();
        View first = activity.getFragmentManager().findFragmentByTag("call_stack_id").getView();
        first.setFocusableInTouchMode(true);
        first.requestFocus();
        activity.showLoginFragment(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());

        // one press of the back key: its down and its up
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        // home with a screen still stacked: the app is closed
        menu.pause().stop();
        assertTrue(LFIApp.inBackground);
    }
}
