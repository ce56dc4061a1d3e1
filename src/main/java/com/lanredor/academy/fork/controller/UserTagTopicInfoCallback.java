/*
 * Parses topic information for one tag into a TopicBean, delivers it to the optional listener and
 * caches it locally under that tag's name. Server errors and network failures are forwarded
 * without touching the cache.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.TopicBean;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.TopicDbTask;

import org.json.JSONObject;

// 获取标签的话题信息
final class UserTagTopicInfoCallback extends RequestCallback<JSONObject> {

    final IControllerCallback callback;
    /**
     * This is the cache key for the stored topic, taken from the request rather than read from the
     * response.
     */
    final String tagName;

    UserTagTopicInfoCallback(final IControllerCallback callback, final String tagName) {
        this.callback = callback;
        this.tagName = tagName;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        TopicBean result = TopicBean.parse(jsonObject.toString(), () -> {
            if (callback != null) {
                callback.failure(new VolleyError());
            }
        });
        // Returning on null keeps the existing cached topic for this tag from being deleted when
        // nothing was parsed.
        if (result == null) {
            return;
        }
        if (callback != null) {
            callback.success(result, jsonObject.toString(), -1, true);
        }
        // Only this tag's rows are cleared and rewritten, so topics cached for other tags stay as
        // they are.
        TopicDbTask.deleteTable(tagName);
        TopicDbTask.addOrUpdateTable(tagName, result);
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
