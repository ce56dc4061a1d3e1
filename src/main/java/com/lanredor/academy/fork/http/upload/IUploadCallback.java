/*
 * Receives a Qiniu upload's failure, keyed progress percentage, and success with the server's JSON
 * response.
 */
package com.lanredor.academy.fork.http.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface IUploadCallback {
    public void failure(ResponseInfo responseInfo);

    public void progress(String key, double percent);

    public void success(String key, ResponseInfo responseInfo, JSONObject response);
}
