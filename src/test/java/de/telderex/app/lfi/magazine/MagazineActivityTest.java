package de.telderex.app.lfi.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;

import garrinex.client.DeviceInfo;

import java.lang.reflect.Field;
import java.util.List;

import net.garrinex.android.iab.DatabaseHelper;
import net.garrinex.android.iab.InAppOfferManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The magazine screen on a phone, with the offers of the stand-in server (data/iab/offers.json). */
@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // the singletons of an earlier test keep that test's Application
        for (Class<?> type : new Class<?>[]{InAppOfferManager.class, DatabaseHelper.class, DeviceInfo.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void phoneShowsTheIssuesByYear() throws Exception {
        MagazineActivity activity = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        List<String> texts = Screens.visibleTexts(activity.getWindow().getDecorView());
        for (int i = 0; i < 20 && !texts.contains("LFI 1/2020"); i++) {
            Screens.settle();
            texts = Screens.visibleTexts(activity.getWindow().getDecorView());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.menubar_title_magazine)));
        // the year strip and the rows run newest first; in a row the newer issue comes first
        assertTrue(texts.toString(), texts.indexOf("2020") >= 0 && texts.indexOf("2019") > texts.indexOf("2020"));
        int row2020 = texts.indexOf(activity.getString(R.string.magazine_overview_row_year_template, 2020));
        assertTrue(texts.toString(), row2020 > texts.indexOf("2019"));
        assertTrue(texts.toString(), texts.indexOf("LFI 2/2020") > row2020 && texts.indexOf("LFI 1/2020") > texts.indexOf("LFI 2/2020"));
    }
}
