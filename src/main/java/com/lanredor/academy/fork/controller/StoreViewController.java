/*
 * Builds javascript: URL strings that push download progress, the user id and download-button
 * visibility into a web page, and downloads a resource file through OkHttpRequest while forwarding
 * each stage to an IDownloadCallback. The templates are filled with String.format, so each
 * numbered %n$s slot takes the matching argument in order.
 */
package com.lanredor.academy.fork.controller;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.http.okhttp.callback.ResultCallback;
import com.lanredor.academy.fork.http.okhttp.request.OkHttpRequest;
import com.lanredor.academy.fork.support.callbacks.IDownloadCallback;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class StoreViewController {

    /**
     * Prefix that makes each template below run as script when loaded as a URL, rather than as a
     * page address.
     */
    public static String javascript = "javascript:";
    public static String changeProgress = javascript + "window.changeProgress(%1$s, %2$s)";
    public static String recordUserId = javascript + "window.USER_ID=%1$s";
    public static String setDownloadButtonVisible = javascript + "window.setDownloadButtonVisible(%1$s)";

    /**
     * Plain names with no javascript: prefix, unlike the templates above; getBackgroudColor
     * compares its input against StickerBackgroudDark.
     */
    public static String fork = "fork";
    public static String StickerBackgroudDark = "dark";
    public static String changeTitle = "changeTitle";   //change the title
    public static String clickSticker = "clickSticker"; //which sticker was clicked
    public static String startDownload = "startDownload";
    public static String renderComplete = "renderComplete"; //finish webview loading



    public static String storeViewSetDownloadedButtonVisible(String addons) {
        return String.format(setDownloadButtonVisible, addons);
    }

    /**
     * Both ids are turned into plain strings, so addon 12 at 40 percent yields
     * javascript:window.changeProgress(12, 40).
     */
    public static String storeViewUpdateProgress(int addon_id, int percentage) {
        return String.format(changeProgress, String.valueOf(addon_id), String.valueOf(percentage));
    }

    /**
     * Reads the current id from GlobalHelper at each call, so a user id of 7 yields
     * javascript:window.USER_ID=7.
     */
    public static String recordUserId() {
        return String.format(recordUserId, String.valueOf(GlobalHelper.getUserId()));
    }

    public static void download(String resource_url, String filePath, IDownloadCallback callback) {
        // A missing URL reports failure with a null request and null exception and starts no
        // download, so onStart and onAfter are not called in that case.
        if (TextUtil.isNull(resource_url)) {
            if (callback != null) {
                callback.onFailure(null, null);
            }
        } else {
            new OkHttpRequest.Builder().url(resource_url).destFilePath(filePath).download(new ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void inProgress(long bytesWritten, long totalSize) {
                    super.inProgress(bytesWritten, totalSize);
                    if (callback != null) {
                        callback.onProgress(bytesWritten, totalSize);
                    }
                }

                // onResponse and onError do not call the base ResultCallback methods; the result
                // or error goes straight to the caller's callback.
                @Override
                public void onResponse(String object, Response response, byte[] bytes) {
                    if (callback != null) {
                        callback.onSuccess(object, response, bytes);
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    if (callback != null) {
                        callback.onAfter();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    if (callback != null) {
                        callback.onFailure(request, e);
                    }
                }
            });
        }
    }

    /**
     * Only the exact string dark selects black; null or any other value gives the light gray
     * color.
     */
    public static int getBackgroudColor(String background){
        return TextUtil.isNull(background) ? App.getResource().getColor(R.color.colorLighterGray) : background.equals(StickerBackgroudDark) ? App.getResource().getColor(R.color.colorBlack) : App.getResource().getColor(R.color.colorLighterGray);
    }

}
