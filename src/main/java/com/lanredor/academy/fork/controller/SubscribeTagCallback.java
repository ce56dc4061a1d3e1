/*
 * Parses the reply to a subscribe-by-name request into a SubscripbeTagBean and reports it to the
 * optional listener; nothing is stored locally.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.SubscripbeTagBean;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;

import org.json.JSONObject;

// 订阅(关注)标签
final class SubscribeTagCallback extends RequestCallback<JSONObject> {

    final IControllerCallback callback;

    SubscribeTagCallback(final IControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The lambda passed to parse reports a parse problem as a new VolleyError with no detail.
        // The listener therefore sees it the same way as a network failure.
        SubscripbeTagBean result = SubscripbeTagBean.parse(jsonObject.toString(), () -> {
            if (callback != null)
                callback.failure(new VolleyError());
        });
        if (callback != null && result != null) {
            callback.success(result, jsonObject.toString(), -1, true);
        }
    }

    @Override
    public void error(ErrorBean error) {
        // Base RequestCallback handling runs first; then the listener gets the same ErrorBean.
        super.error(error);
        if (callback != null) {
            callback.error(error);
        }
    }

    @Override
    public void onFailure(VolleyError error) {
        super.onFailure(error);
        if (callback != null) {
            callback.failure(error);
        }
    }

}
