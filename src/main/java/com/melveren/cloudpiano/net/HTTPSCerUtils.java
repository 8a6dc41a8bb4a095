/*
 * Restricts an OkHttp client's HTTPS connections to servers whose certificate chains verify
 * against a BKS key store bundled in the app's assets, and to a fixed set of API host names. Setup
 * errors are logged rather than passed to the caller.
 */
package com.melveren.cloudpiano.net;

import android.content.Context;
import android.util.Log;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HTTPSCerUtils {
    public static void setCertificate(Context context, OkHttpClient.Builder okHttpBuilder) {
        try{
            // Load the trusted certificates from assets
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // The key store is opened without a password; if the asset is missing or unreadable,
            // the exception skips all the builder changes below.
            keyStore.load(context.getAssets().open("ca.bks"), null);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create a SSLSocketFactory that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tmf.getTrustManagers(), null);

            // The factory's first trust manager is passed alongside the socket factory; the cast
            // expects it to be an X509TrustManager.
            okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]);
            okHttpBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // A host must be one of these three names and also pass the platform's default
                    // check against the certificate, so an unlisted host is refused even with a
                    // valid certificate.
                    return ("prodapi.pianoapp.example".equals(hostname) || "preapi.pianoapp.example".equals(hostname) || "api-pre.pianoapp.example".equals(hostname))
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            try {
                Log.e("SslUtilsAndroid","Error during creating SslContext for certificate from assets",e);
                // This RuntimeException is caught by the inner catch just below, so setCertificate
                // still returns normally after a failure.
                throw new RuntimeException("Error during creating SslContext for certificate from assets");
            }catch (Exception e1){e1.printStackTrace();}
        }
    }


}
