/*
 * Glide module that, on API 19 and lower, routes GlideUrl fetches through an OkHttp loader built
 * from TlsClientFactory.createTlsClient. On newer versions registerComponents changes nothing.
 * When the factory returns null, Glide keeps its default loader and only a warning is logged.
 */
package de.telderex.app.lfi.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;

/**
 * Glide module which loads images through the custom TLS-enabled HTTP client on older devices
 */
public class CustomTlsGlideModule extends AppGlideModule {

    private static final String TAG = CustomTlsGlideModule.class.getName();

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // API 19 and below: route image loads through the custom TLS client
            Log.d(TAG, "trying to replace the socket factory used by Glide during load operations");

            OkHttpClient client = TlsClientFactory.createTlsClient();

            if (client != null) {
                // replace drops the loaders already registered for GlideUrl to InputStream, so
                // every URL image load goes through this client.
                registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
                Log.i(TAG, "successfully replaced the socket factory used by Glide during load operations");
            } else {
                Log.w(TAG, "could not replace socket factory, images will probably fail to load.");
            }
        }
    }

}
