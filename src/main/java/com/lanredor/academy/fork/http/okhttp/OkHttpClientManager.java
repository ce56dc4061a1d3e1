package com.lanredor.academy.fork.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lanredor.academy.fork.support.debug.LogUtil;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The one OkHttp 2 client of the app (API calls, downloads and Fresco), and the main-thread handler
 * that results are delivered on.
 */
public class OkHttpClientManager {

    private static final String TAG = "OkHttpClientManager";

    /**
     * Created on first use under the class lock, then shared by every caller.
     */
    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so everything posted here runs on the main thread, in post order.
     */
    private final Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * HTTPS connections of the client then trust only these certificates (PEM or DER streams,
     * closed here). Plain http is not affected.
     */
    public void setCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so only the certificates passed in end up
            // trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1", ... in argument order. A stream that does not parse jumps
                // to the catch before the client is touched.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) certificate.close();
                } catch (IOException e) {
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // Replaces the socket factory of the shared client, so every later HTTPS call through
            // it is affected.
            mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // Failures are only logged, and the client keeps its previous socket factory.
            LogUtil.e(TAG, "setCertificates", e);
        }
    }
}
