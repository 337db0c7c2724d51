/*
 * Builds the OkHttpClient used for remote data. Only API 19 and below get a custom setup: the
 * platform's default trust manager is looked up, an SSLContext with default managers supplies the
 * socket factory, and both are handed to the builder; any other version gets a default client.
 */
package de.telderex.app.lfi.common;

import android.os.Build;
import android.util.Log;

import garrinex.client.TlsSocketFactory;

import okhttp3.OkHttpClient;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsClientFactory {

    private static final String TAG = CustomTlsGlideModule.class.getName();

    public static OkHttpClient createTlsClient() {
        // On API 19 and below the client gets an explicit socket factory wrapped in TlsSocketFactory.
        // Newer versions use a plain builder.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                // The builder's sslSocketFactory call takes a single X509TrustManager; anything
                // else, such as two managers, throws IllegalStateException, which the catch below
                // does not handle, so it reaches the caller.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }

                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                sslContext.init(null, null, null);
                TlsSocketFactory sslSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(sslSocketFactory, trustManager);
                return builder.build();
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException ex) {
                Log.w(TAG, "could not enable TLS 1.2, remote data will probably fail to load. " + ex.getMessage());
            }
        } else {
            return (new OkHttpClient.Builder())
                .build();
        }

        // Reached only when the KitKat setup failed with one of the caught exceptions; callers
        // then get null instead of a client.
        return null;
    }
}
