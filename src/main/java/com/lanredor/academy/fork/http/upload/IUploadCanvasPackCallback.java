/*
 * Lifecycle hooks for uploading a canvas pack, reporting each stage together with the
 * CanvasPackManager involved.
 */
package com.lanredor.academy.fork.http.upload;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface IUploadCanvasPackCallback {
    // 开始上传
    public void uploadStart();

    // 上传进度情况
    public void progress(String key, CanvasPackManager canvasPackManager);

    // 上传错误情况
    public void failure(VolleyError volleyError, CanvasPackManager canvasPackManager);

    /**
     * Unlike failure, which carries a Volley network error, this reports a parsed ErrorBean.
     */
    public void error(ErrorBean errorBean, CanvasPackManager canvasPackManager);

    // 上传完成，responseInfo 包含上传结果信息
    public void complete(String key, ResponseInfo responseInfo, JSONObject response, CanvasPackManager canvasPackManager);

    /**
     * Reports bad pack data with only the manager and no error object.
     */
    public void dataError(CanvasPackManager canvasPackManager);

    public void inviteUserEvaluate();
}
