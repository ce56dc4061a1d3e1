package com.lanredor.academy.fork.http.okhttp.request;

import android.os.Handler;

import com.lanredor.academy.fork.http.okhttp.OkHttpClientManager;
import com.lanredor.academy.fork.http.okhttp.callback.ResultCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A download on the shared OkHttp client: GET url and save the body to destFilePath. The callback
 * hooks run on the main thread; the saved path is the result.
 */
public class OkHttpRequest {

    /**
     * Progress is reported about once per 64 KiB, to keep posts to the main thread few.
     */
    private static final long PROGRESS_STEP = 64 * 1024;

    private final String url;
    private final String destFilePath;

    private OkHttpRequest(Builder builder) {
        this.url = builder.url;
        this.destFilePath = builder.destFilePath;
    }

    private void download(final ResultCallback<String> callback) {
        final Handler delivery = OkHttpClientManager.getInstance().getDelivery();
        final Request request;
        try {
            // A malformed or null url throws here. It gets onError with a null request, and
            // onBefore is never called.
            request = new Request.Builder().url(url).build();
        } catch (final Exception e) {
            delivery.post(() -> {
                callback.onError(null, e);
                callback.onAfter();
            });
            return;
        }
        // Posted before the call is enqueued. The main handler runs posts in order, so onBefore
        // comes first.
        delivery.post(() -> callback.onBefore(request));
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failedRequest, final IOException e) {
                delivery.post(() -> {
                    callback.onError(failedRequest, e);
                    callback.onAfter();
                });
            }

            @Override
            public void onResponse(final Response response) {
                try {
                    if (response.isSuccessful()) {
                        saveFile(response, delivery, callback);
                    } else {
                        // On a non-2xx status the body is closed unread, no file is written, and
                        // onResponse still follows.
                        response.body().close();
                    }
                } catch (final IOException e) {
                    delivery.post(() -> {
                        callback.onError(request, e);
                        callback.onAfter();
                    });
                    return;
                }
                delivery.post(() -> {
                    // The result is the path; bytes are always null for downloads.
                    callback.onResponse(destFilePath, response, null);
                    callback.onAfter();
                });
            }
        });
    }

    /**
     * Writes the body next to the destination and renames it into place once complete, so a broken
     * download never leaves a partial file at destFilePath.
     */
    private void saveFile(Response response, Handler delivery, final ResultCallback<String> callback) throws IOException {
        File dest = new File(destFilePath);
        File parent = dest.getParentFile();
        // If mkdirs fails, the FileOutputStream below throws an IOException, which reaches
        // onError.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The temp file sits in the same directory, so renameTo stays on the same file system.
        File temp = new File(destFilePath + ".download");
        // -1 when the server sends no length.
        final long total = response.body().contentLength();
        long written = 0;
        long reported = 0;
        byte[] buffer = new byte[8192];
        // Both streams are closed before the rename below.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // A report equal to total is skipped, since the final report covers it. A 200 KiB
                // body reports near 64, 128 and 192 KiB, then 200 of 200.
                if (written - reported >= PROGRESS_STEP && written != total) {
                    reported = written;
                    final long current = written;
                    delivery.post(() -> callback.inProgress(current, total));
                }
            }
        }
        // The old file is replaced only after a complete read. If delete or rename fails, the temp
        // file is removed and onError follows.
        if (dest.exists() && !dest.delete() || !temp.renameTo(dest)) {
            temp.delete();
            throw new IOException("cannot move download to " + destFilePath);
        }
        // The last report is always complete; an unknown length is then the length read.
        final long done = written;
        delivery.post(() -> callback.inProgress(done, total > 0 ? total : done));
    }

    public static class Builder {
        private String url;
        private String destFilePath;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder destFilePath(String destFilePath) {
            this.destFilePath = destFilePath;
            return this;
        }

        /**
         * Starts the download at once; the hooks arrive later on the main thread.
         */
        public OkHttpRequest download(ResultCallback<String> callback) {
            OkHttpRequest okHttpRequest = new OkHttpRequest(this);
            okHttpRequest.download(callback);
            return okHttpRequest;
        }
    }
}
