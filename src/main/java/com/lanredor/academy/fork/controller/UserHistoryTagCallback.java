/*
 * Parses the list of tags the user has viewed and delivers it to the optional listener. It then
 * rebuilds the local history table from that list. Server errors and network failures are only
 * forwarded and leave the table as it was.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.UserTagBean;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.HistoryTagDbTask;

import java.util.List;

import org.json.JSONArray;

// 获取用户浏览过的标签
final class UserHistoryTagCallback extends RequestCallback<JSONArray> {

    final IControllerCallback callback;

    UserHistoryTagCallback(final IControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONArray jsonObject) {
        List<UserTagBean> result = UserTagBean.parseList(jsonObject.toString(), () -> {
            if (callback != null) {
                callback.failure(new VolleyError());
            }
        });
        // A null list returns before the database step, so an unparseable reply keeps the previous
        // history. An empty list still passes this check, so the table is cleared.
        if (result == null) {
            return;
        }
        if (callback != null) {
            callback.success(result, jsonObject.toString(), -1, true);
        }
        // Deleting and then adding, in that order, makes the table hold this response rather than
        // a merge with older rows.
        HistoryTagDbTask.deleteAllTable();
        HistoryTagDbTask.addOrUpdateAllTable(result);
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
