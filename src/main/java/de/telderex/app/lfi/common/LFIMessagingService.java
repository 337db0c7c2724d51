/*
 * Push service whose createContentIntent returns an immutable PendingIntent that opens
 * DeviceSwitch.
 */
package de.telderex.app.lfi.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.push.PushMessageService;

import de.telderex.app.lfi.main.DeviceSwitch;

public class LFIMessagingService extends PushMessageService {

    @Override
    protected PendingIntent createContentIntent() {
        // With a fixed request code of 0, every call maps to the same PendingIntent, and
        // FLAG_UPDATE_CURRENT updates it in place.
        int requestCode = 0;
        Context context = getApplicationContext();
        Intent contentIntent = new Intent(context, DeviceSwitch.class);

        return PendingIntent.getActivity(context, requestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
