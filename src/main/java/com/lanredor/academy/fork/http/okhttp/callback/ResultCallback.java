package com.lanredor.academy.fork.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Hooks of one OkHttpRequest, all called on the main thread: onBefore, inProgress while the body
 * arrives, then onResponse or onError, and onAfter last.
 */
public abstract class ResultCallback<T> {

    /**
     * Runs before any other hook of the same request.
     */
    public void onBefore(Request request) {
    }

    public void inProgress(long bytesWritten, long totalSize) {
    }

    /**
     * response is also given when it is not successful (nothing is saved then); callers check
     * response.isSuccessful().
     */
    public abstract void onResponse(T result, Response response, byte[] bytes);

    /**
     * request is null when the URL could not be built.
     */
    public abstract void onError(Request request, Exception e);

    /**
     * Runs after onResponse or onError, once per request.
     */
    public void onAfter() {
    }
}
