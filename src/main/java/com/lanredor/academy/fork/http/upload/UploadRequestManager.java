/*
 * Uploads bundles of drawn photos, each held as a CanvasPackManager of CanvasPack entries, to the
 * Qiniu storage SDK. PhotoController first creates or re-creates the photo records and returns
 * per-pack upload tokens. Each pack's vector data is then rendered through Core and Drawing, and
 * up to three payloads (vector bytes, final picture, original photo with the rendering drawn over
 * it) are put to storage. Managers not yet finished are kept in a list mirrored to an encrypted
 * cache, which is rewritten or deleted whenever the list changes and reloaded by the constructor.
 * saveCache, checkIsComplete, checkIsRemovePack and removePack are synchronized on the instance,
 * so callbacks arriving on different threads change the list and cache one at a time.
 */
package com.lanredor.academy.fork.http.upload;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.PostPhotoBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.lanredor.academy.fork.core.manager.DataCacheManager;
import com.lanredor.academy.fork.model.Core;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.manager.DraftManager;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each instance owns one SDK upload manager, used for every pack file, and its own pending list;
 * the static uploadFile helper uses neither.
 */
public class UploadRequestManager {
    public final static String TAG = UploadRequestManager.class.getSimpleName();

    public static final boolean DEBUG = false;

    public final static String UploadCacheName = "UploadCache";

    public static final int Code200 = 200; //上传成功。
    public static final int Code220 = 220;   // Fork服务器转发失败
    public static final int Code400 = 400; //请求报文格式错误，报文构造不正确或者没有完整发送。
    public static final int Code401 = 401; //上传凭证无效。
    public static final int Code413 = 413; //上传内容长度大于 fsizeLimit 中指定的长度限制。
    public static final int Code579 = 579; //回调业务服务器失败。
    public static final int Code599 = 599; //服务端操作失败。
    public static final int Code614 = 614;   // 目标资源已存在。

    /**
     * Selects which token is sent and which progress and failure fields of a CanvasPack are
     * updated for one file upload.
     */
    enum UploadType {
        UPLOAD_TYPE_VECTOR,
        UPLOAD_TYPE_FINAL,
        UPLOAD_TYPE_PHOTO,
    }


    // 七牛错误码说明
    public static int[] StatusCodes = {
            Code200,
            Code220,
            Code400,
            Code401,
            Code413,
            Code579,
            Code599,
            Code614
    };

    /**
     * Paired by index with StatusCodes, so both arrays must keep the same order and length; the
     * static block reads this array with the codes' index, and a code without a text would throw
     * ArrayIndexOutOfBoundsException when the class loads.
     */
    public static final String[] StatusCodeText = new String[]{
            "上传成功。", //Code200
            "Fork服务器转发失败", //Code220
            "请求报文格式错误，报文构造不正确或者没有完整发送。", //Code400
            "上传凭证无效。", //Code401
            "上传内容长度大于 fsizeLimit 中指定的长度限制。", //Code413
            "回调业务服务器失败。", //Code579
            "服务端操作失败。(如遇此错误，请将完整错误信息（包括所有HTTP响应头部）通过邮件发送给我们。)", //Code599
            "目标资源已存在。"  //Code614
    };

    /**
     * Built once at class load from the two arrays, for example 401 maps to the invalid upload
     * token text.
     */
    public static Map<Integer, String> StatusCodeMsg = new HashMap<Integer, String>();

    static {
        int size = StatusCodes.length;
        for (int i = 0; i < size; i++) {
            StatusCodeMsg.put(StatusCodes[i], StatusCodeText[i]);
        }
    }

    /**
     * Created in the constructor and reused for all pack files of this instance.
     */
    private UploadManager mQiniuUploadManager;

    /**
     * Pending managers: saveCache adds to it, while checkIsComplete, checkIsRemovePack and
     * removePack take managers out; every change is followed by a cache write or delete.
     */
    private List<CanvasPackManager> mCanvasPackManagerList;

    public UploadRequestManager() {
        List<CanvasPackManager> tempList = null;
        try {
            // Only the List type is checked by this cast at runtime. A cached object of another
            // type throws ClassCastException, and deleting the cache then lets the next start
            // begin empty. A wrong element type would only fail when an element is read below.
            tempList = (List<CanvasPackManager>) DataCacheManager.getEncryptedCacheData(UploadCacheName);
        } catch (ClassCastException e) {
            DataCacheManager.deleteCache(UploadCacheName);
        }
        // When the cast failed, tempList is still null, so this check falls through to an empty
        // list.
        if (TextUtil.isValidate(tempList)) {
            mCanvasPackManagerList = new ArrayList<>();
            int i, j;
            for (i = 0; i < tempList.size(); i++) {
                CanvasPackManager canvasPackManager = tempList.get(i);
                for (j = 0; j < canvasPackManager.getCanvasPackList().size(); j++) {
                    // Every pack restored from the cache is flagged failed, whatever state it was
                    // saved in.
                    canvasPackManager.getCanvasPackList().get(j).isFailed = true;
                }
                mCanvasPackManagerList.add(canvasPackManager);
            }
        } else {
            mCanvasPackManagerList = new ArrayList<>();
        }
        mQiniuUploadManager = new UploadManager();
    }

    /**
     * Entry for a new upload, in this order: prepare the manager, delete the draft, cache the
     * manager, then create the photo records. An invalid manager does nothing and the callback is
     * never called.
     */
    public void uploadPhotoPack(CanvasPackManager canvasPackManager, IUploadCanvasPackCallback callback) {

        if (TextUtil.isValidate(canvasPackManager)) {

            canvasPackManager.preHadnler();

            // 客户端发送照片后删除草稿
            DraftManager.deleteDraft();

            // 新上传的数据先存着
            saveCache(canvasPackManager);

            requestCreatePhoto(canvasPackManager, callback);
        }

    }

    /**
     * Does nothing unless isFullSuccess is true. A manager already in the list, by equals, is not
     * added twice, and the whole list is written again either way.
     */
    public synchronized void saveCache(CanvasPackManager canvasPackManager) {
        // create Photo ok
        if (canvasPackManager.isFullSuccess()) {
            if (!mCanvasPackManagerList.contains(canvasPackManager)) {
                mCanvasPackManagerList.add(canvasPackManager);
            }
            if (mCanvasPackManagerList.size() == 0) {
                DataCacheManager.deleteCache(UploadCacheName);
            } else {
                DataCacheManager.setEncryptedCacheData(mCanvasPackManagerList, UploadCacheName);
            }
        }
    }

    /**
     * hadCreatePhotoID decides the retry path. With an ID, each pack asks for new upload tokens;
     * without one, photo creation starts over.
     */
    public void retryUpload(CanvasPackManager canvasPackManager, IUploadCanvasPackCallback callback) {
        if (canvasPackManager.hadCreatePhotoID()) {
            // create Photo OK, retry UploadCanvasPack
            requestRetryUpload(canvasPackManager, callback);
        } else {
            // not create Photo, retry Create Photo
            requestCreatePhoto(canvasPackManager, callback);
        }
    }

    /**
     * Unlike requestCreatePhoto, this issues one retryCanvasPack request per pack. The failure and
     * error callbacks can therefore fire once per pack for the same manager.
     */
    public void requestRetryUpload(final CanvasPackManager canvasPackManager, final IUploadCanvasPackCallback callback) {
        callback.uploadStart();

        // 重置CanvasPackManager
        canvasPackManager.resetCanvasPack();
        for (final CanvasPack canvasPack : canvasPackManager.getCanvasPackList()) {
            PhotoController.retryCanvasPack(canvasPack, new IControllerCallback<PostPhotoBean>() {
                @Override
                public void success(PostPhotoBean bean, String content, long cursor, boolean isLocal) {

                    // A response without bean or photo marks the manager failed and reports an
                    // empty VolleyError. Unlike the error and failure paths, it does not save the
                    // cache.
                    if (!TextUtil.isValidate(bean) || !TextUtil.isValidate(bean.photo)) {   // 风险判定
                        canvasPackManager.setFailed(true);
                        callback.failure(new VolleyError(), canvasPackManager);
                        return;
                    }

                    // The server response counts as one of totalSteps, plus one step per token
                    // present. Example: vector and final tokens only gives totalSteps 3 with steps
                    // at 1, and each finished file upload adds one more.
                    canvasPack.steps++;
                    canvasPack.totalSteps = 1;
                    canvasPack.setCreatePhotoID(bean.photo.id);
                    canvasPack.setPostPhotoBean(bean);
                    if (TextUtil.isValidate(bean.vector_token)) {
                        canvasPack.totalSteps++;
                    }
                    if (TextUtil.isValidate(bean.final_picture_token)) {
                        canvasPack.totalSteps++;
                    }
                    if (TextUtil.isValidate(bean.original_photo_token)) {
                        canvasPack.totalSteps++;
                    }

                    // Everything may already count as done, for instance when no token is
                    // returned. Then completion is reported with null key, info and response, and
                    // nothing is rendered.
                    if (checkIsComplete(canvasPackManager)) {
                        callback.complete(null, null, null, canvasPackManager);
                        callback.inviteUserEvaluate();
                    } else {
                        // Runs on the controller's callback thread here, whereas
                        // requestCreatePhoto moves the same work to the thread pool. The square
                        // render size is the screen width in pixels.
                        int size = DensityUtil.getMetricsWidth(App.getContext());
                        // 重绘生成照片
                        Bitmap drawingOutputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        long drawingPointer = Core.tempToDrawing(canvasPack.getVectorData(), canvasPack.getVectorDataHash(), drawingOutputBitmap);
                        Drawing drawing = new Drawing(drawingPointer);
                        // hone from the server response is passed to drawing.data to produce the
                        // bytes sent as the vector file.
                        byte[] vectorData = drawing.data(canvasPack.getPostPhotoBean().hone);
                        Bitmap bitmap = Bitmap.createBitmap(canvasPack.getCurrentOriginalSize(), canvasPack.getCurrentOriginalSize(), Bitmap.Config.ARGB_8888);
                        drawing.bitmapNeedLock(bitmap, 1); // 按原图分辨率
                        // Called only after both the vector bytes and the original-size bitmap are
                        // taken; the Drawing must not be used afterwards.
                        drawing.destroy();

                        uploadCanvasPack(canvasPack, canvasPackManager, vectorData, bitmap, callback);
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);

                    canvasPackManager.setFailed(true);
                    // Error code item_not_exist_code_304 also marks the original as deleted, so
                    // callers can tell that case apart from other errors.
                    if (errorBean != null && errorBean.error_code == Constants.item_not_exist_code_304) {
                        canvasPackManager.setOriginalDeleted(true);
                    }
                    // 保存CanvasPackManager
                    saveCache(canvasPackManager);
                    callback.error(errorBean, canvasPackManager);
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);

                    canvasPackManager.setFailed(true);
                    // 保存CanvasPackManager
                    saveCache(canvasPackManager);
                    callback.failure(error, canvasPackManager);
                }
            });
        }
    }

    /**
     * One createPhoto request covers the whole manager. The returned bean list is handed to the
     * manager, and each pack then reads its own bean through getPostPhotoBean.
     */
    public void requestCreatePhoto(final CanvasPackManager canvasPackManager, final IUploadCanvasPackCallback callback) {

        callback.uploadStart();

        // 重置CanvasPackManager
        canvasPackManager.resetCanvasPack();

        PhotoController.createPhoto(canvasPackManager, new IControllerCallback<List<PostPhotoBean>>() {
            @SuppressWarnings("Deprecated")
            @Override
            public void success(List<PostPhotoBean> postPhotoBeanList, String content, long cursor, boolean isLocal) {
                if (TextUtil.isValidate(postPhotoBeanList)) {
                    canvasPackManager.setPostPhotoBeanList(postPhotoBeanList);
                    // 保存CanvasPackManager
                    saveCache(canvasPackManager);

                    if (checkIsComplete(canvasPackManager)) {
                        callback.complete(null, null, null, canvasPackManager);
                        callback.inviteUserEvaluate();
                    } else {

                        // 开始上传
                        for (final CanvasPack canvasPack : canvasPackManager.getCanvasPackList()) {
                            // Each pack's rendering and upload is queued with priority 6 on the
                            // shared pool, off the controller callback, so packs may render and
                            // upload in parallel and finish in any order.
                            PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
                                @Override
                                public void run() {
                                    int size = DensityUtil.getMetricsWidth(App.getContext());

                                    // 重绘生成照片
                                    Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                                    long drawingPointer = Core.tempToDrawing(canvasPack.getVectorData(), canvasPack.getVectorDataHash(), outputBitmap);
                                    // hone技术
                                    Drawing drawing = new Drawing(drawingPointer);
                                    // Same rendering steps as the retry path: screen-width render
                                    // first, then vector bytes, then a square bitmap at
                                    // getCurrentOriginalSize drawn at scale 1.
                                    byte[] vectorData = drawing.data(canvasPack.getPostPhotoBean().hone);

                                    Bitmap bitmap = Bitmap.createBitmap(canvasPack.getCurrentOriginalSize(), canvasPack.getCurrentOriginalSize(), Bitmap.Config.ARGB_8888);
                                    drawing.bitmapNeedLock(bitmap, 1); // 按原图分辨率
                                    // 释放drawing
                                    drawing.destroy();

                                    uploadCanvasPack(canvasPack, canvasPackManager, vectorData, bitmap, callback);
                                }
                            });
                        }
                    }
                } else {
                    // An empty result is reported as a failure, but the manager is neither flagged
                    // failed nor saved, unlike the error and failure paths below.
                    callback.failure(new VolleyError(), canvasPackManager);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                canvasPackManager.setFailed(true);
                if (errorBean != null && errorBean.error_code == Constants.item_not_exist_code_304) {
                    canvasPackManager.setOriginalDeleted(true);
                }
                // 保存CanvasPackManager
                saveCache(canvasPackManager);
                callback.error(errorBean, canvasPackManager);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);

                canvasPackManager.setFailed(true);
                // 保存CanvasPackManager
                saveCache(canvasPackManager);
                callback.failure(error, canvasPackManager);
            }
        });
    }

    /**
     * Starts one SDK put for each token present, so up to three uploads of one pack run at once.
     * Without a post bean, nothing is uploaded and no callback fires. The cache is saved before
     * each put.
     */
    public void uploadCanvasPack(final CanvasPack canvasPack, final CanvasPackManager canvasPackManager,
                                 byte[] vectorData, Bitmap bitmap, final IUploadCanvasPackCallback callback) {

        if (TextUtil.isValidate(canvasPack.getPostPhotoBean())) {
            // 上传vector data
            if (TextUtil.isValidate(canvasPack.getPostPhotoBean().vector_token)) {
                saveCache(canvasPackManager);
                uploadCanvasPackFile(vectorData, UploadType.UPLOAD_TYPE_VECTOR, canvasPack, canvasPackManager, callback);
            }

            // 上传final picture data
            if (TextUtil.isValidate(canvasPack.getPostPhotoBean().final_picture_token)) {
                saveCache(canvasPackManager);
                byte[] finalPhoto = canvasPack.getFinalPhoto();
                uploadCanvasPackFile(finalPhoto, UploadType.UPLOAD_TYPE_FINAL, canvasPack, canvasPackManager, callback);
            }

            // 上传original picture data
            if (TextUtil.isValidate(canvasPack.getPostPhotoBean().original_photo_token)) {

                byte[] photo = null;
                Bitmap originBitmap = null;
                // The original is read from its file path first. The stored byte array is used
                // only when the path is invalid or decoding it gave null.
                if (TextUtil.isValidate(canvasPack.getOriginalFilePath())) {
                    originBitmap = BitmapUtil.getBitmapFromFile(canvasPack.getOriginalFilePath());
                }

                if (originBitmap == null && canvasPack.getOriginalPhoto() != null) {
                    originBitmap = BitmapUtil.getBitmapFromByteArray(canvasPack.getOriginalPhoto());
                }
                if (originBitmap != null) {

                    if (bitmap != null) {

                        // The result takes the original's size, and the rendering is drawn from
                        // the top-left corner. Example: an original of 1200 by 900 under a 1200 by
                        // 1200 rendering keeps only the rendering's top 900 rows.
                        Bitmap resultBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resultBitmap);

                        canvas.drawBitmap(originBitmap, 0.0f, 0.0f, null);
                        canvas.drawBitmap(bitmap, 0, 0, null);

                        // The rendering is recycled once composited. When it was null, the
                        // original alone is encoded with hone.
                        bitmap.recycle();
                        bitmap = null;
                        photo = ForkFile.origianlData(resultBitmap, canvasPack.getPostPhotoBean().hone);
                    } else {
                        photo = ForkFile.origianlData(originBitmap, canvasPack.getPostPhotoBean().hone);
                    }
                }
                // When neither source produced a bitmap, photo stays null and uploadCanvasPackFile
                // reports dataError instead of uploading.
                saveCache(canvasPackManager);
                uploadCanvasPackFile(photo, UploadType.UPLOAD_TYPE_PHOTO, canvasPack, canvasPackManager, callback);
            }
        }
    }

    /**
     * Null data reports dataError and returns without touching steps, so that file never counts
     * toward completion. The key passed to the SDK is null.
     */
    public void uploadCanvasPackFile(byte[] data, final UploadType uploadType, final CanvasPack canvasPack, final CanvasPackManager canvasPackManager, final IUploadCanvasPackCallback callback) {

        if (TextUtil.isNull(data)) {
            callback.dataError(canvasPackManager);
            return;
        }

        String token = null;

        switch (uploadType) {
            case UPLOAD_TYPE_VECTOR:
                token = canvasPack.getPostPhotoBean().vector_token;
                break;
            case UPLOAD_TYPE_FINAL:
                token = canvasPack.getPostPhotoBean().final_picture_token;
                break;
            case UPLOAD_TYPE_PHOTO:
                token = canvasPack.getPostPhotoBean().original_photo_token;
                break;
        }

        mQiniuUploadManager.put(data, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                // steps grows on every completion, successful or not; only the type's failed flag
                // records the outcome.
                switch (uploadType) {
                    case UPLOAD_TYPE_VECTOR:
                        canvasPack.steps++;
                        // Only info.isOK decides success here, while uploadFile also requires
                        // status 200.
                        canvasPack.isVectorFailed = info.isOK() ? false : true;
                        break;
                    case UPLOAD_TYPE_FINAL:
                        canvasPack.steps++;
                        canvasPack.isFinalFailed = info.isOK() ? false : true;
                        break;
                    case UPLOAD_TYPE_PHOTO:
                        canvasPack.steps++;
                        canvasPack.isOriginalFailed = info.isOK() ? false : true;
                        break;
                }

                // Completion fires either when every pack fully succeeded or when the manager
                // reports 100 percent, so the callback can run with failed files; in that case the
                // manager is kept in the cache so it can be retried.
                if (checkIsComplete(canvasPackManager) || canvasPackManager.percentage() == 100) {
                    // On full success checkIsComplete has already taken the manager out of the
                    // list, so checkIsRemovePack's remove finds nothing and rewrites the cache
                    // only if the list is empty. Otherwise the manager with failed files is saved
                    // for retry.
                    if (canvasPackManager.hadCompleteSuccess()) {
                        checkIsRemovePack(canvasPackManager);
                    } else {
                        saveCache(canvasPackManager);
                    }
                    callback.complete(key, info, response, canvasPackManager);
                    callback.inviteUserEvaluate();
                }
            }

        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

                // Stores the raw per-file percent on the pack. The callback gets the manager
                // rather than the percent, so it reads progress from the manager.
                switch (uploadType) {
                    case UPLOAD_TYPE_VECTOR:
                        canvasPack.vector_percentage = percent;
                        break;
                    case UPLOAD_TYPE_FINAL:
                        canvasPack.final_percentage = percent;
                        break;
                    case UPLOAD_TYPE_PHOTO:
                        canvasPack.original_percentage = percent;
                        break;
                }

                callback.progress(key, canvasPackManager);

            }
        }, null));
    }

    /**
     * 上传完成的情况：全部成功
     */
    public synchronized boolean checkIsComplete(CanvasPackManager canvasPackManager) {
        // Has side effects: on full success it removes the manager's handler, takes the manager
        // out of the list, and rewrites or deletes the cache. It returns true only in that case.
        boolean isComplete = false;

        if (canvasPackManager.hadCompleteSuccess()) { //上传全部照片成功
            canvasPackManager.removeHandler();
            mCanvasPackManagerList.remove(canvasPackManager);
            if (mCanvasPackManagerList.size() == 0) {
                DataCacheManager.deleteCache(UploadCacheName);
            } else {
                DataCacheManager.setEncryptedCacheData(mCanvasPackManagerList, UploadCacheName);
            }
            isComplete = true;
        }
        return isComplete;
    }

    /**
     * List.remove returns false when the manager is absent, and then the cache file is left alone
     * unless the list is already empty, in which case it is deleted.
     */
    public synchronized void checkIsRemovePack(CanvasPackManager canvasPackManager) {
        if (mCanvasPackManagerList != null) {
            canvasPackManager.removeHandler();
            boolean isRemove = mCanvasPackManagerList.remove(canvasPackManager);
            if (mCanvasPackManagerList.size() == 0) {
                DataCacheManager.deleteCache(UploadCacheName);
            } else {
                if (isRemove) { //删除成功才更新文件
                    DataCacheManager.setEncryptedCacheData(mCanvasPackManagerList, UploadCacheName);
                }

            }
        }
    }

    //按照firstphotoid来进行删除，并不一定删除的是唯一list成员，如果是重拍/重发情况存在的情况下
    public synchronized void removePack(CanvasPackManager canvasPackManagerx, IRemoveCanvasPackCallback callback) {
        // Managers whose first photo ID is 0 are removed as well, whatever ID is passed. Example:
        // IDs [0, 42, 42, 7] removed with 42 leave [7]. Matches are collected first so the list is
        // not changed while it is being iterated.
        List<CanvasPackManager> tempCanvasPackList = new ArrayList<>();
        for (CanvasPackManager canvasPackManager : mCanvasPackManagerList) {
            if (canvasPackManager.getFirstCreatePhotoID() == 0) {
                tempCanvasPackList.add(canvasPackManager);
            } else if (canvasPackManager.getFirstCreatePhotoID() == canvasPackManagerx.getFirstCreatePhotoID()) {
                tempCanvasPackList.add(canvasPackManager);
            }
        }

        for (CanvasPackManager canvasPackManager : tempCanvasPackList) {
            mCanvasPackManagerList.remove(canvasPackManager);
        }

        if (mCanvasPackManagerList.size() == 0) {
            DataCacheManager.deleteCache(UploadCacheName);
        } else {
            DataCacheManager.setEncryptedCacheData(mCanvasPackManagerList, UploadCacheName);
        }
        // Called after the cache is updated, on the caller's thread, while the lock is held.
        callback.doSomething();
    }

    /**
     * Static helper that builds a new SDK upload manager for each call and shares no state with
     * the instance. Success requires both isOK and status 200. A null callback is allowed, and
     * progress is forwarded as the raw SDK percent.
     */
    public static void uploadFile(byte[] data, String token, final IUploadCallback callback) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // 需要判断statusCode在等于200时，才可能真正上传成功
                if (info.isOK() && info.statusCode == Code200) {
                    if (callback != null) {
                        callback.success(key, info, response);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(info);
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (callback != null) {
                    callback.progress(key, percent);
                }
            }
        }, null));
    }

    /**
     * Returns the live list, not a copy, without synchronization. Changes made through it reach
     * the cache only at the next cache write.
     */
    public List<CanvasPackManager> getCanvasPackManagerList() {
        return mCanvasPackManagerList;
    }

}
