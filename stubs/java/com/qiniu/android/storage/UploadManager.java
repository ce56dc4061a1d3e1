/*
 * Stand-in (working replacement) for com.qiniu.android.storage.UploadManager of qiniu-android-sdk
 * 7.1.2. The served class can't be pointed elsewhere: its no-arg constructor fixes the Qiniu zone
 * (upload.qiniu.com with hard-coded IP fallbacks) and a fixed-IP DNS resolver. This one uploads to
 * the host named in the token's own policy ("upHost", written by the backend replacement in
 * stubs/server) as a raw POST <upHost>?token=..[&key=..], and reports through the served
 * UpProgressHandler, UpCompletionHandler, UpCancellationSignal and ResponseInfo classes, with the
 * callbacks on the main thread as the SDK does. Only the members the app calls are here.
 */
package com.qiniu.android.storage;

import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {

    public UploadManager() {
    }

    public void put(final byte[] data, final String key, final String token, final UpCompletionHandler complete, final UploadOptions options) {
        if (complete == null) {
            throw new IllegalArgumentException("no UpCompletionHandler");
        }
        if (data == null) {
            done(complete, key, ResponseInfo.invalidArgument("no input data"), null);
            return;
        }
        if (data.length == 0) {
            done(complete, key, ResponseInfo.zeroSize(), null);
            return;
        }
        final String upHost = upHost(token);
        if (upHost == null) {
            done(complete, key, ResponseInfo.invalidToken("invalid token"), null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(upHost, data, key, token, complete, options);
            }
        }, "qiniu-upload").start();
    }

    /** The token is "<ak>:<sign>:<urlsafe base64 policy>"; the policy needs scope, deadline and upHost. */
    private static String upHost(String token) {
        try {
            String[] parts = token.split(":");
            JSONObject policy = new JSONObject(new String(Base64.decode(parts[2], Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8"));
            if (policy.optString("scope").isEmpty() || policy.optLong("deadline") == 0 || policy.optString("upHost").isEmpty()) {
                return null;
            }
            return policy.getString("upHost");
        } catch (Exception e) {
            return null;
        }
    }

    private static void upload(String upHost, byte[] data, final String key, String token, UpCompletionHandler complete, UploadOptions options) {
        long start = System.currentTimeMillis();
        final UpProgressHandler progress = options == null ? null : options.progressHandler;
        UpCancellationSignal cancel = options == null ? null : options.cancellationSignal;
        HttpURLConnection c = null;
        URL url = null;
        long sent = 0;
        try {
            url = new URL(upHost + "?token=" + URLEncoder.encode(token, "UTF-8") + (key == null ? "" : "&key=" + URLEncoder.encode(key, "UTF-8")));
            c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(data.length);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream os = c.getOutputStream();
            while (sent < data.length) {
                if (cancel != null && cancel.isCancelled()) {
                    c.disconnect();
                    done(complete, key, ResponseInfo.cancelled(), null);
                    return;
                }
                int n = (int) Math.min(64 * 1024, data.length - sent);
                os.write(data, (int) sent, n);
                sent += n;
                if (progress != null) {
                    final double percent = 0.95 * sent / data.length;
                    AsyncRun.run(new Runnable() {
                        @Override
                        public void run() {
                            progress.progress(key, percent);
                        }
                    });
                }
            }
            os.close();
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : read(in);
            JSONObject json = null;
            try {
                json = body.isEmpty() ? null : new JSONObject(body);
            } catch (Exception ignored) {
                // a body that is not JSON leaves json null
            }
            String error = status == 200 ? null : (json != null && json.has("error") ? json.optString("error") : "status " + status);
            ResponseInfo info = new ResponseInfo(status, c.getHeaderField("X-Reqid"), c.getHeaderField("X-Log"), c.getHeaderField("X-Via"),
                    url.getHost(), url.getPath(), url.getHost(), url.getPort(), (System.currentTimeMillis() - start) / 1000.0, sent, error);
            if (status == 200 && progress != null) {
                AsyncRun.run(new Runnable() {
                    @Override
                    public void run() {
                        progress.progress(key, 1.0);
                    }
                });
            }
            done(complete, key, info, status == 200 ? json : null);
        } catch (Exception e) {
            done(complete, key, new ResponseInfo(ResponseInfo.NetworkError, null, null, null, url == null ? null : url.getHost(),
                    url == null ? null : url.getPath(), null, url == null ? -1 : url.getPort(),
                    (System.currentTimeMillis() - start) / 1000.0, sent, e.getMessage()), null);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        in.close();
        return bo.toString("UTF-8");
    }

    private static void done(final UpCompletionHandler complete, final String key, final ResponseInfo info, final JSONObject json) {
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                complete.complete(key, info, json);
            }
        });
    }
}
