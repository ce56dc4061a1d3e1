/*
 * Base listener for downloads built on OkHttp Request and Response types. Only onSuccess and
 * onFailure must be implemented. The start hook, both progress forms, the image-specific results,
 * the canvas-pack result and onAfter all have empty default bodies, so subclasses override only
 * what they need.
 */
package com.lanredor.academy.fork.support.callbacks;

import com.lanredor.academy.fork.core.CanvasPack;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class IDownloadCallback {

    public void onStart(){}

    public void onProgress(long bytesWritten, long totalSize){}

    public void onProgress(float progress){}

    public void onImageSuccess(String filePath, Response response, byte[] bytesData){}

    public abstract void onSuccess(String filePath, Response response, byte[] bytesData);

    public abstract void onFailure(Request request, Exception e);

    public void onImageFailure(Request request, Exception e){}

    public void onDownloadResultForCanvasPack(CanvasPack canvasPack){};


    /**
     *所有回调操作之后的操作
     */
    public void onAfter(){}

}
