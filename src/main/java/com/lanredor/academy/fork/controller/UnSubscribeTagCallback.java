/*
 * Parses the reply to an unsubscribe-by-name request into an AffirmBean and passes it to the
 * optional listener. Server errors and network failures are forwarded unchanged.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;

import org.json.JSONObject;

// 取消订阅(关注)标签
final class UnSubscribeTagCallback extends RequestCallback<JSONObject> {

    final IControllerCallback callback;

    UnSubscribeTagCallback(final IControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        AffirmBean result = AffirmBean.parse(jsonObject.toString(), () -> {
            if (callback != null)
                callback.failure(new VolleyError());
        });
        // Success is reported only when the listener exists and parsing produced a bean. A null
        // bean reaches the listener only through the failure lambda, if parse invokes it.
        if (callback != null && result != null) {
            callback.success(result, jsonObject.toString(), -1, true);
        }
    }

    @Override
    public void error(ErrorBean error) {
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
