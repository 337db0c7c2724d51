/*
 * Builds a Firebase RemoteMessage from key/value pairs, passes it to
 * LFIMessagingService.onMessageReceived, and then inspects the shadowed NotificationManager. A
 * message with a title but no text posts nothing. A complete message posts one notification on the
 * channel named by push_channel_id, with the big text as its expanded text and a content intent
 * aimed at DeviceSwitch.
 */
package de.telderex.app.lfi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.DeviceSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A received push message becomes a notification on the app's channel that opens the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LFIMessagingServiceTest {

    /**
     * Arguments alternate key and value, so ("a", "1", "b", "2") yields a bundle {a=1, b=2}; an
     * odd count makes keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(data);
    }

    @Test
    public void messageIsShownOnTheChannelAndOpensTheLauncherOnlyWhenComplete() {
        LFIMessagingService service = Robolectric.buildService(LFIMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // title without text: ignored
        service.onMessageReceived(message("ptx.content.title", "New issue"));
        // size() counts the notifications posted so far, so 0 proves the incomplete message was
        // dropped.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("ptx.content.title", "New issue", "ptx.content.text", "LFI 2/2020 is out",
                "ptx.style", "BIG_TEXT_STYLE", "ptx.content.text.big", "Read it in the magazine section"));
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.push_channel_id), n.getChannelId());
        // The channel has to exist on the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        assertEquals("New issue", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it in the magazine section", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The saved intent inside the PendingIntent shows which activity a tap on the notification
        // starts.
        assertEquals(DeviceSwitch.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
