/*
 * Parses the subscribed-tags response into a SubscribeBean and hands it to the listener. It then
 * replaces the locally stored subscription tables with that bean. Server errors and network
 * failures are only forwarded and leave the stored tables unchanged.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.SubscribeBean;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.SubscribeDbTask;

import org.json.JSONObject;

// 获取频道订阅的标签（*）
final class SubscribeCallback extends RequestCallback<JSONObject> {

    final IControllerCallback callback;

    SubscribeCallback(final IControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        SubscribeBean result = SubscribeBean.parse(jsonObject.toString(), () -> {
            if (callback != null)
                callback.failure(new VolleyError());
        });
        // Returning on null keeps the stored tables intact when parsing yields nothing, instead of
        // wiping them.
        if (result == null) {
            return;
        }
        if (callback != null) {
            callback.success(result, jsonObject.toString(), -1, true);
        }
        // Clearing before writing makes the tables mirror this response exactly. The listener was
        // called first, so it gets the data before the store changes.
        SubscribeDbTask.deleteAllTable();
        SubscribeDbTask.addOrUpdateAllTable(result);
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
