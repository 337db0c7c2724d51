/*
 * Receives Firebase push messages and turns each valid one into a system notification. The data
 * map becomes a NotificationData, messages without a title and text are dropped, and the rest get
 * an icon, texts, number, time and, when their fields allow, a rich style. Subclasses supply the
 * tap action through createContentIntent and may replace buildNotificationData. New tokens are
 * passed to PushRegistrar for upload to the server.
 */
package app.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.telderex.app.lfi.R;
import garrinex.client.Logger;

public abstract class PushMessageService extends FirebaseMessagingService {

    private static final String TAG = PushMessageService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.debug(TAG, "onMessageReceived called");
        final NotificationData notificationData = buildNotificationData(message);

        // ignore notification if mandatory fields are missing
        if (!notificationData.isValid(false)) {
            Logger.info(TAG, "mandatory fields of notification not filled.");
            return;
        }

        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // set default icon
        int smallIcon = R.drawable.notification_default;
        // The drawable named in the manifest meta-data replaces the default. A missing meta-data
        // bundle ends in the NullPointerException branch and keeps the default, while a name that
        // matches no drawable makes getIdentifier return 0.
        try {
            final String packageName = getApplicationContext().getPackageName();
            final String smallIconIdentifier = getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                    .getString("com.google.firebase.messaging.default_notification_icon");

            smallIcon = getApplicationContext().getResources().getIdentifier(smallIconIdentifier, "drawable",
                    packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        final String channelId = getString(R.string.push_channel_id);
        // This runs for every message; creating a channel whose id already exists does not add a
        // second one, and on platform versions without channels the compat call does nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(channelId,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.push_channel_name)).build());
        final NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        nBuilder.setSmallIcon(smallIcon);
        // This may block on the icon download; a null result leaves the notification without a
        // large icon.
        nBuilder.setLargeIcon(notificationData.getLargeIcon());

        nBuilder.setContentTitle(notificationData.getTitle());
        nBuilder.setContentText(notificationData.getText());
        nBuilder.setSubText(notificationData.getSubText());

        nBuilder.setContentInfo(notificationData.getInfoText());
        nBuilder.setNumber(notificationData.getNumber());
        // Messages without the show-time flag pass 0 here.
        nBuilder.setWhen(notificationData.getTimestamp());

        nBuilder.setContentIntent(createContentIntent());

        // set style, if specified
        if (notificationData.getStyle() != NotificationData.NotificationStyle.DEFAULT_STYLE) {
            // Only build style if all required fields are filled, otherwise ignore
            if (notificationData.isValid(true)) {
                // INBOX_STYLE leaves this null, so setStyle(null) keeps the plain layout.
                NotificationCompat.Style style = null;

                // Reached only for non-default styles that passed isValid(true), so for
                // BIG_PICTURE_STYLE the picture is already downloaded and cached.
                switch (notificationData.getStyle()) {
                    case BIG_TEXT_STYLE:
                        style = new NotificationCompat.BigTextStyle(nBuilder);
                        ((NotificationCompat.BigTextStyle) style).setBigContentTitle(notificationData.getBigTitle());
                        ((NotificationCompat.BigTextStyle) style).bigText(notificationData.getBigText());
                        ((NotificationCompat.BigTextStyle) style).setSummaryText(notificationData.getSummary());
                        break;
                    case BIG_PICTURE_STYLE:
                        style = new NotificationCompat.BigPictureStyle(nBuilder);
                        ((NotificationCompat.BigPictureStyle) style).setBigContentTitle(notificationData.getBigTitle());
                        ((NotificationCompat.BigPictureStyle) style).bigPicture(notificationData.getBigPicture());
                        ((NotificationCompat.BigPictureStyle) style).setSummaryText(notificationData.getSummary());
                        break;
                    case INBOX_STYLE:
                        break;
                }

                nBuilder.setStyle(style);
            } else {
                Logger.info(TAG, "mandatory fields of notification style not filled. Ignoring style "
                        + notificationData.getStyle().name());
            }
        }

        String collapseKey = message.getCollapseKey();

        // Messages sharing a collapse key get the same id and replace each other. Messages without
        // one get an id derived from the time in nanoseconds instead.
        if (collapseKey == null) {
            collapseKey = String.valueOf(System.nanoTime());
        }

        // hashCode can be any int, including negative ones, and notify accepts it as the id.
        // Example: two messages with the key 'news' share 'news'.hashCode(), so the second
        // replaces the first; different keys may still collide by chance.
        notificationManager.notify(collapseKey.hashCode(), nBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        Logger.debug(TAG, "Refreshed token: " + token);
        // The new token is sent as soon as Firebase issues it, whether or not
        // PushRegistrar.register was ever called.
        PushRegistrar.sendRegistrationToServer(token, getApplicationContext());
    }

    /**
     * Subclasses can override this to change the data before it is checked.
     */
    protected NotificationData buildNotificationData(RemoteMessage message) {
        return new NotificationData(message.getData());
    }

    @Override
    public void onDeletedMessages() {
        Logger.info(TAG, "Server deleted some pending messages because they were collapsible.");
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        Logger.info(TAG, "An error occurred while sending push notification to this device");
    }

    /**
     * Called once for each notification that passes the mandatory-field check; the returned intent
     * runs when the user taps the notification.
     */
    protected abstract PendingIntent createContentIntent();
}
