package de.telderex.app.lfi.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.ImpressumActivity;
import de.telderex.app.lfi.main.LFIApp;
import de.telderex.app.lfi.main.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** App open/close analytics: moving between the app's screens is neither; leaving and coming back are. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void closeAndOpenOnlyWhenTheAppLeavesAndReturns() throws Exception {
        StubServer.start();
        LFIApp.sessionFlags = 0;
        LFIApp.startupDone = false;
        LFIApp.configLoaded = true;
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        assertFalse("the cold start sends open app", LFIApp.configLoaded);

        // menu -> imprint: the menu stops, the app stays open
        menu.get().findViewById(R.id.MENU_BUTTON_CONTACT).performClick();
        menu.pause();
        ActivityController<ImpressumActivity> imprint = Robolectric.buildActivity(ImpressumActivity.class).setup();
        menu.stop();
        assertFalse(LFIApp.configLoaded);

        // home: the app is closed
        imprint.pause().stop();
        assertTrue(LFIApp.configLoaded);

        // back to it: opened again
        imprint.restart().start().resume();
        assertFalse(LFIApp.configLoaded);
    }
}
