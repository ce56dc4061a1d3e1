package com.lanredor.academy.fork.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.http.okhttp.OkHttpClientManager;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;

/**
 * JSON API transport on the shared OkHttp client. Every URL gets the app version fragment and,
 * when signed in, the screen_name and access_token query parameters. Bodies are JSON text.
 * A 2xx body is parsed as the callback's type and given to onSuccess; a non-2xx body that parses
 * as ErrorBean ({"error":true,"error_code":N,"message":".."}) goes to error; anything else
 * (no connection, timeout, unreadable body) goes to onFailure. Callbacks run on the main thread.
 */
public class RequestManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The charset in the header matches the UTF-8 bytes RequestBody.create writes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * GET is the builder's default method and sends no body.
     */
    public void sendGetObjectRequest(String url, RequestCallback<JSONObject> callback) {
        send("GET", url, null, JSONObject.class, callback);
    }

    public void sendGetArrayRequest(String url, RequestCallback<JSONArray> callback) {
        send("GET", url, null, JSONArray.class, callback);
    }

    public void sendPostRequest(String url, String params, RequestCallback<JSONObject> callback) {
        send("POST", url, params, JSONObject.class, callback);
    }

    public void sendPostArrayRequest(String url, String params, RequestCallback<JSONArray> callback) {
        send("POST", url, params, JSONArray.class, callback);
    }

    public void sendDeleteRequest(String url, String params, RequestCallback<JSONObject> callback) {
        send("DELETE", url, params, JSONObject.class, callback);
    }

    /**
     * Adds the version fragment, then the signed-in user's credentials, to the query of url.
     */
    public static String withCredentials(String url) {
        // UrlHelper is told whether url still lacks a '?'. Credentials then join with '&' or '?',
        // depending on whether the result has a query.
        String result = url + UrlHelper.getAndroidVersion(!url.contains("?"));
        String token = GlobalHelper.getUserAccessToken();
        // Without a valid token the call goes out with no credentials.
        if (TextUtil.isValidate(token)) {
            result += (result.contains("?") ? "&" : "?") + "screen_name=" + encode(GlobalHelper.getUserScreenName())
                    + "&access_token=" + encode(token);
        }
        return result;
    }

    private static String encode(String value) {
        try {
            // Form encoding: null becomes an empty value, and a space becomes '+'.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached.
            return value;
        }
    }

    private <T> void send(String method, String url, String params, final Class<T> type, final RequestCallback<T> callback) {
        final Request request;
        try {
            // A bad URL throws here and reaches onFailure; nothing is sent.
            Request.Builder builder = new Request.Builder().url(withCredentials(url)).header("Accept", "application/json");
            if ("POST".equals(method)) {
                // OkHttp requires a body for POST, so null params become empty text.
                builder.post(RequestBody.create(JSON, params == null ? "" : params));
            } else if ("DELETE".equals(method)) {
                // DELETE may go with or without a body.
                if (params == null) {
                    builder.delete();
                } else {
                    builder.delete(RequestBody.create(JSON, params));
                }
            }
            request = builder.build();
        } catch (Exception e) {
            deliverFailure(callback, new VolleyError(e));
            return;
        }
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failedRequest, IOException e) {
                // A socket timeout maps to TimeoutError; any other transport failure maps to
                // NoConnectionError.
                deliverFailure(callback, e instanceof SocketTimeoutException ? new TimeoutError() : new NoConnectionError(e));
            }

            @Override
            public void onResponse(Response response) {
                byte[] data;
                try {
                    // Reads the whole body into memory. A break mid-body counts as no connection.
                    data = response.body().bytes();
                } catch (IOException e) {
                    deliverFailure(callback, new NoConnectionError(e));
                    return;
                }
                // Decoded as UTF-8 whatever charset the response header names.
                String text = new String(data, UTF_8);
                if (response.isSuccessful()) {
                    final Object result;
                    try {
                        // The callback's type picks the parser. A 2xx body of the other top-level
                        // type, or an empty body, becomes a ParseError.
                        result = type == JSONArray.class ? new JSONArray(text) : new JSONObject(text);
                    } catch (JSONException e) {
                        deliverFailure(callback, new ParseError(e));
                        return;
                    }
                    deliver(() -> {
                        // The cast cannot fail, because result was built as type. A null callback
                        // drops the result, but the call is still made.
                        if (callback != null) callback.onSuccess(type.cast(result));
                    });
                } else {
                    final ErrorBean errorBean = ErrorBean.parse(text, () -> {
                    });
                    // A non-2xx body that is not an error body goes to onFailure as ServerError,
                    // with the status and raw bytes.
                    if (errorBean != null) {
                        deliver(() -> {
                            if (callback != null) callback.error(errorBean);
                        });
                    } else {
                        deliverFailure(callback, new ServerError(new NetworkResponse(response.code(), data,
                                Collections.<String, String>emptyMap(), false)));
                    }
                }
            }
        });
    }

    /**
     * Every result goes through the main-thread handler, so callbacks never run on OkHttp's
     * threads.
     */
    private static void deliver(Runnable runnable) {
        OkHttpClientManager.getInstance().getDelivery().post(runnable);
    }

    private static void deliverFailure(final RequestCallback<?> callback, final VolleyError volleyError) {
        deliver(() -> {
            if (callback != null) callback.onFailure(volleyError);
        });
    }
}
