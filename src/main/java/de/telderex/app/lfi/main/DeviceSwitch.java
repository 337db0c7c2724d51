package de.telderex.app.lfi.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.push.PushRegistrar;

import de.telderex.app.lfi.magazine.MagazineActivity;

/**
 * The launcher (also the target of a tapped notification): registers for push messages when Play
 * Services are there, then opens the phone menu or, on tablets, the magazine, and closes itself.
 */
public class DeviceSwitch extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without Play Services (or while its dialog is up) the app goes on without push.
        if (PushRegistrar.checkPlayServices(this, null)) {
            PushRegistrar.register(getApplicationContext());
        }

        Class<?> start = ((LFIApp) getApplication()).isTablet() ? MagazineActivity.class : MenuActivity.class;
        LFIApp.startingOwnActivity = true;
        startActivity(new Intent(this, start));
        finish();
    }
}
