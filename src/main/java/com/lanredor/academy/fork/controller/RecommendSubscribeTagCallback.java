/*
 * Parses the JSON array of recommended subscription tags into a list of ChannelBean and passes it
 * to an optional controller listener. Successes, server errors and network failures reach the
 * listener only when it is non-null; otherwise they are dropped.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;

import java.util.List;

import org.json.JSONArray;

// 获取推荐订阅的标签列表
final class RecommendSubscribeTagCallback extends RequestCallback<JSONArray> {

    /**
     * The listener is a raw type, so success accepts the parsed list with no generic check; the
     * element type is fixed only by TagController's signature.
     */
    final IControllerCallback callback;

    RecommendSubscribeTagCallback(final IControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONArray jsonObject) {
        List<ChannelBean> result = ChannelBean.parseList(jsonObject.toString(), () -> {
            if (callback != null) {
                callback.failure(new VolleyError());
            }
        });
        // A null list delivers nothing here. In that case the listener can learn of the problem
        // only through the failure lambda given to parseList.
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
