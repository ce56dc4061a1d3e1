/*
 * Parses the user's recommended tag names into a list of TagNameBean and passes it, with the raw
 * JSON text, to the optional listener. Server errors and network failures are forwarded as they
 * arrive.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.TagNameBean;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;

import java.util.List;

import org.json.JSONArray;

// 获取用户推荐标签（*）
final class UserRecommendTagCallback extends RequestCallback<JSONArray> {

    final IControllerCallback callback;

    UserRecommendTagCallback(final IControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONArray jsonObject) {
        List<TagNameBean> result = TagNameBean.parseList(jsonObject.toString(), () -> {
            if (callback != null) {
                callback.failure(new VolleyError());
            }
        });
        // There is no null check on result here, so success runs with whatever parseList returned,
        // null included.
        if (callback != null) {
            callback.success(result, jsonObject.toString(), -1, true);
        }
    }

    @Override
    public void error(ErrorBean error) {
        // Base RequestCallback handling runs before the listener hears of the error.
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
