/*
 * Holds one canvas item's image bytes, serialized vector drawing, filter and frame settings, and
 * loads whatever parts are missing. downloadStoryPack decides which parts are already in memory.
 * For a forked pack it fetches the missing original photo and vector data, either from a cache
 * file or over the network. Each fetch updates its own progress fraction and status field, and
 * success() folds the two statuses into readyStatus and calls the matching callback. Setters that
 * replace image or vector bytes post a DraftSaveEvent, while the NoEvent variants used by clone()
 * do not. getDrawing rebuilds a native Drawing from the vector bytes and their hash.
 */
package com.lanredor.academy.fork.core;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.bean.photo.PostPhotoBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.StoreViewController;
import com.lanredor.academy.fork.http.params.PhotoParams;
import com.lanredor.academy.fork.model.Core;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.support.callbacks.IDownloadCallback;
import com.lanredor.academy.fork.support.callbacks.IDownloadCanvasPackCallback;
import com.lanredor.academy.fork.support.events.DraftSaveEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.helper.PathHelper;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;

/**
 * clone() copies the three byte arrays into new arrays but clears the timeline, params and post
 * beans in the copy.
 */
public class CanvasPack implements Serializable, Cloneable {

    public static final String TAG = CanvasPack.class.getSimpleName();
    public static final float MAXPERCENT = 100.0f;

    /**
     * Pixel sizes are computed once at class load from 44 and 150 density-independent pixels,
     * using the device density at that moment.
     */
    public static final int PACK_THUMNAIL_PICTURE_SIZE = DensityUtil.dip2px(44);
    public static final int PACK_PREVIEW_PICTURE_SIZE = DensityUtil.dip2px(150);


    /**
     * These values are used by readyStatus, originalStatus and vectorStatus. success() combines
     * the two part statuses with bitwise OR, so the numeric values matter, not only their names.
     */
    public static final int CanvasPackReadyStatusLoading = 0;
    public static final int CanvasPackReadyStatusSuccess = 1;
    public static final int CanvasPackReadyStatusFailed = 2;
    public static final int CanvasPackReadyStatusDataCorruption = 3;

    /**
     * 0,正在加载中。
     * 1，完全正常。
     * 2，失败。
     * 3，数据损坏。
     */
    private int readyStatus = 1;

    private PhotoParams photoParams; //配置参数。完整请获取此对象。

    private PostPhotoBean postPhotoBean;

    //标记是否创建 or fork
    private boolean isForked;

    /**
     * Supplies the original photo URL and vector URL used by the downloads; setting a non-null
     * bean moves readyStatus to -1.
     */
    private TimelineBean mTimelineBean;


    /**
     * Raw bytes of the original and final images; objDestroy nulls them and clone copies them into
     * new arrays.
     */
    private byte[] originalPhoto;
    private byte[] finalPhoto;
    private int createPhotoID; //拍照 or 相册 ID

    /**
     * Path of the JPG written by setOriginalBitmap; any previous file at this path is marked for
     * deletion before the path is replaced.
     */
    private String originalFilePath;

    private String uuid;//产生图片的唯一标识。

    /**
     * vectorData is the serialized drawing and vectorDataHash is the key it was written with;
     * Core.tempToDrawing needs both, so getDrawing returns null if either is null.
     */
    private byte[] vectorData;
    private String vectorDataHash;
    /**
     * Set to false while setVectorData(Drawing, ...) is serializing; preHadnler and isFullSuccess
     * treat false the same as missing data.
     */
    private boolean isVectorComplete = true;



    /**
     * 图片滤镜
     */
    private int filterId = 0;
    private float filterStrongness = 1.0f;

    /**
     * 图片边框。
     */
    private int frameID;

    //下载缓存模块。
    private int originalStatus;//0,正在下载,1，下载成功，2，失败，3，本地缓存失败
    private int vectorStatus;//0,正在下载,1，下载成功，2，失败，3，本地缓存失败
    private boolean isLoading;//是否在处理数据中。

    private boolean isShowLoadingProgress;//是否显示进度条


    private boolean isChangeVector;

    private boolean isChangeFilter;

    private boolean isNeedGridLayoutStickerData;

    private boolean isLoadedIntoCanvas;

    /**
     * Live drawing held either to be serialized later by preHadnler or after being rebuilt by
     * getDrawing from vectorData.
     */
    private Drawing drawing;



    private int CurrentOriginalSize = 1500;


    /**
     * steps and totalSteps are set from outside; the had* methods compare them to tell whether
     * every step has ended.
     */
    public int steps;
    public int totalSteps;
    public double original_percentage;
    public double vector_percentage;
    public double final_percentage;
    /**
     * Per-part fractions from 0 to 1 for the original image, vector data and final image. A sum of
     * 3 means all three are done, and the sum divided by 3 is the progress passed to the callback.
     */
    public float originalImageprogress = 0;
    public float vectorDataprogress = 0;
    public float finalImageprogress = 0;

    /**
     * Read by hadFailed, hadCompleteSuccess and hadCompleteFailed; isFailed counts as failure at
     * any step, the others only once steps reaches totalSteps.
     */
    public boolean isFailed = false;
    public boolean isVectorFailed = false;
    public boolean isFinalFailed = false;
    public boolean isOriginalFailed = false;


    /**
     * With totalSteps of 1 the result is 1. Otherwise the three percentages are summed and divided
     * by totalSteps - 1; for example totalSteps 4 and each percentage 0.5 gives 1.5 / 3 = 0.5.
     */
    public float averagePercent(){
        return totalSteps == 1 ? 1 : (float) ((vector_percentage + final_percentage + original_percentage) / (totalSteps - 1));
    }

    public boolean hadFailed(){
        return isFailed || isFinalFailed || isOriginalFailed || isVectorFailed;
    }

    /**
     * True only when no failure flag is set and steps has reached totalSteps; for example steps 2
     * of 3 with no failures still returns false.
     */
    public boolean hadCompleteSuccess(){
        boolean isCompleteSuccess = !isFailed && !isFinalFailed && !isOriginalFailed && !isVectorFailed;
        if (isCompleteSuccess){
            isCompleteSuccess = steps == totalSteps;
        }
        return isCompleteSuccess;
    }

    /**
     * A per-part failure makes this true only once steps equals totalSteps, while isFailed makes
     * it true at any step; for example isVectorFailed at steps 1 of 3 returns false.
     */
    public boolean hadCompleteFailed(){
        boolean isCompleteFailed = isFinalFailed || isOriginalFailed || isVectorFailed;
        if (isCompleteFailed){
            isCompleteFailed = steps == totalSteps;
        }
        return isCompleteFailed || isFailed;
    }


    /**
     * File.deleteOnExit only schedules deletion for when the VM ends, so the file stays on disk
     * until then; a path rejected by TextUtil.isValidate is skipped.
     */
    public void remove(){
        if (TextUtil.isValidate(getOriginalFilePath())){
            File originalFile = new File(getOriginalFilePath());
            originalFile.deleteOnExit();
        }
    }


    /**
     * 读取缓存中url对应的原图，不存在则下载。
     */
    private void downloadOriginallPhotoWithDispatchQueue(final IDownloadCanvasPackCallback callback) {
        // Resets this part's progress so that a value left from an earlier load does not count
        // toward the completion sum of 3.
        originalImageprogress = 0;

        // Without a timeline bean there is no URL, so the part is marked failed and success()
        // reports at once.
        if (mTimelineBean == null) {
            originalStatus = CanvasPackReadyStatusFailed;
            success(callback);

        } else {

            String originalURLString = mTimelineBean.original_photo_url;
            if (originalURLString == null) {
                originalStatus = CanvasPackReadyStatusFailed;
                success(callback);
                return;
            }

            // The cache file name is the text after the last '/' of the URL. Two URLs with the
            // same last segment share one cache file. A null URL is reported as failed above.
            String fileName = originalURLString.substring(originalURLString.lastIndexOf('/') + 1);

            // String.format here only concatenates CachePath and the file name; no separator is
            // inserted between them.
            String filePath = String.format("%1$s%2$s", PathHelper.CachePath, fileName);

            final File originalPhotoFile = new File(filePath);

            // An existing cache file is read on the priority pool at priority 8 instead of being
            // downloaded again.
            if (originalPhotoFile.exists()) {
                PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
                    @Override
                    public void run() {

                        originalPhoto = FileUtil.File2byte(originalPhotoFile);

                        // An empty or unreadable cached file is reported as data corruption.
                        if (originalPhoto != null && originalPhoto.length > 0) {
                            originalStatus = CanvasPackReadyStatusSuccess;
                            originalImageprogress = 1;
                            if (isShowLoadingProgress && callback != null) {
                                callback.onProgress((vectorDataprogress + originalImageprogress + finalImageprogress) / (3));
                            }
                            // Completion is reported only when all three parts are at 1. For
                            // example vector 1, original 1 and final 1 sum to 3; a vector still at
                            // 0.4 gives 2.4, and this path leaves reporting to the vector path.
                            if (vectorDataprogress + originalImageprogress + finalImageprogress >= 3) {
                                success(callback);
                            }
                        } else {
                            originalStatus = CanvasPackReadyStatusDataCorruption;
                            success(callback);
                        }
                    }
                });
            } else {
                // The download writes to filePath, so the next load of the same URL finds the
                // cache file and takes the branch above.
                StoreViewController.download(mTimelineBean.original_photo_url == null ? ""
                        : mTimelineBean.original_photo_url, filePath, new IDownloadCallback() {
                    @Override
                    public void onSuccess(String filePath, Response response, byte[] by) {
                        // A non-successful HTTP response is reported as data corruption; transport
                        // failures arrive through onFailure instead.
                        if (response.isSuccessful()) {
                            originalPhoto = FileUtil.File2byte(filePath);
                            if (originalPhoto != null && originalPhoto.length > 0) {
                                originalStatus = CanvasPackReadyStatusSuccess;
                                originalImageprogress = 1;
                            } else {
                                originalStatus = CanvasPackReadyStatusDataCorruption;
                                success(callback);
                            }
                            // Valid data sets originalImageprogress to 1 above, so this check
                            // does not rely on onProgress having pushed it to 1.
                            if (vectorDataprogress + originalImageprogress + finalImageprogress >= 3) {
                                success(callback);
                            }
                        } else {
                            originalStatus = CanvasPackReadyStatusDataCorruption;
                            success(callback);
                        }
                    }


                    @Override
                    public void onFailure(Request request, Exception e) {
                        // A failure from the downloader is reported as CanvasPackReadyStatusFailed
                        // rather than as data corruption.
                        originalStatus = CanvasPackReadyStatusFailed;
                        success(callback);
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Fraction of bytes received; for example 500 of 2000 bytes gives 0.25,
                        // and with vector and final at 1 the callback gets (1 + 0.25 + 1) / 3 =
                        // 0.75.
                        originalImageprogress = bytesWritten * 1.0f / totalSize;
                        if (isShowLoadingProgress && callback != null) {
                            callback.onProgress((vectorDataprogress + originalImageprogress + finalImageprogress) / (3));
                        }
                    }
                });
            }
        }
    }




    private void downloadFinallPhotoWithDispatchQueue(final IDownloadCanvasPackCallback callback) {
        // No fetch happens here. It only sets the final-image progress to 1 and vectorStatus to
        // success, so the final image counts as done toward the sum of 3. vectorStatus is
        // overwritten once the vector step records its own result.
        finalImageprogress = 1;
        vectorStatus = CanvasPackReadyStatusSuccess;
    }


    private void downloadVectorDataWithDispatchQueue(final IDownloadCanvasPackCallback callback) {
        // Same flow as the original photo: reset progress, derive the cache file from the URL's
        // last segment, read it on the pool if present, otherwise download it.
        vectorDataprogress = 0;
        if (mTimelineBean == null) {
            vectorStatus = CanvasPackReadyStatusFailed;
            success(callback);


        } else {

            String vectorURLString = mTimelineBean.vector_url;
            if (vectorURLString == null) {
                vectorStatus = CanvasPackReadyStatusFailed;
                success(callback);
                return;
            }
            // The vector cache file is keyed by the URL's last path segment, in the same directory
            // as cached original photos.
            String fileName = vectorURLString.substring(vectorURLString.lastIndexOf('/') + 1);
            String filePath = String.format("%1$s%2$s", PathHelper.CachePath, fileName);
            final File vectorPhotoFile = new File(filePath);



            if (vectorPhotoFile.exists()) {
                PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
                    @Override
                    public void run() {

                        vectorData = FileUtil.File2byte(vectorPhotoFile);

                        // Empty or unreadable cached vector data is marked as corruption and
                        // reported immediately.
                        if (vectorData != null && vectorData.length > 0) {
                            vectorStatus = CanvasPackReadyStatusSuccess;
                            vectorDataprogress = 1;
                            if (isShowLoadingProgress && callback != null) {
                                callback.onProgress((vectorDataprogress + originalImageprogress + finalImageprogress) / (3));
                            }
                            if (vectorDataprogress + originalImageprogress + finalImageprogress >= 3) {
                                success(callback);
                            }
                        } else {
                            vectorStatus = CanvasPackReadyStatusDataCorruption;
                            success(callback);
                        }
                    }
                });

            } else {
                StoreViewController.download(mTimelineBean.vector_url == null ? "" : mTimelineBean.vector_url, filePath, new IDownloadCallback() {
                    @Override
                    public void onSuccess(String filePath, Response response, byte[] by) {
                        // A non-successful HTTP response is treated as corruption, as in the
                        // original-photo path.
                        if (response.isSuccessful()) {
                            vectorData = FileUtil.File2byte(filePath);
                            if (vectorData != null && vectorData.length > 0) {
                                vectorStatus = CanvasPackReadyStatusSuccess;
                                vectorDataprogress = 1;
                            } else {
                                vectorStatus = CanvasPackReadyStatusDataCorruption;
                                success(callback);
                            }
                            if (vectorDataprogress + originalImageprogress + finalImageprogress >= 3) {
                                success(callback);
                            }
                        } else {
                            vectorStatus = CanvasPackReadyStatusDataCorruption;
                            success(callback);
                        }
                    }


                    @Override
                    public void onFailure(Request request, Exception e) {
                        vectorStatus = CanvasPackReadyStatusFailed;
                        success(callback);
                    }


                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Fraction of the vector download received, averaged with the other two
                        // parts for the callback.
                        vectorDataprogress = bytesWritten * 1.0f / totalSize;
                        if (isShowLoadingProgress && callback != null) {
                            callback.onProgress((vectorDataprogress + originalImageprogress + finalImageprogress) / (3));
                        }
                    }
                });
            }
        }
    }

    public void success(IDownloadCanvasPackCallback callback){
        // Status starts as the bitwise OR of the two parts. For example, 1|1=1 and is confirmed as
        // success. 0|1=1 with the vector still loading, so it becomes Failed. 2|0=2 reports
        // failed. 1|2=3 and 3|0=3 fall to the error branch, which stores Failed and calls
        // onDownloadResultForCanvasPackError.
        readyStatus = vectorStatus | originalStatus;
        if (readyStatus == CanvasPackReadyStatusSuccess){
            readyStatus = (vectorStatus == CanvasPackReadyStatusSuccess && originalStatus == CanvasPackReadyStatusSuccess) ? CanvasPackReadyStatusSuccess : CanvasPackReadyStatusFailed;
        }
        // Loading is cleared on every outcome, so a later downloadStoryPack call can start a new
        // attempt.
        isLoading = false;
        if (readyStatus == CanvasPackReadyStatusSuccess) {
            // callback must be non-null here because every branch calls a method on it.
            callback.onDownloadResultForCanvasPackSuccess(this);
        } else {
            if (readyStatus == CanvasPackReadyStatusFailed) {
                callback.onDownloadResultForCanvasPackFailed(this);
            } else {
                readyStatus = CanvasPackReadyStatusFailed;
                callback.onDownloadResultForCanvasPackError(this);
            }
        }
    }

    public void downloadStoryPack(final IDownloadCanvasPackCallback callback) {
        // onDownloadPackStart fires on every call, even when a load is already running and the
        // rest is skipped.
        callback.onDownloadPackStart();
        if (!isLoading) {
            isLoading = true;
            // All three statuses start at 0, the loading value, for this attempt.
            readyStatus = 0;
            originalStatus = 0;
            vectorStatus = 0;
            boolean isValidate = true;

            // Only forked packs need all three byte arrays up front; a non-forked pack passes the
            // check and is reported as a success immediately.
            if (isForked){
                if (originalPhoto == null || finalPhoto == null || vectorData == null) {
                    isValidate = false;
                }
            }

            if (isValidate) {
                readyStatus = CanvasPackReadyStatusSuccess;
                isLoading = false;
                callback.onDownloadResultForCanvasPackSuccess(this);
            } else {
                if (isForked) {
                    // A part already in memory is marked done with progress 1, so the parts still
                    // being fetched can bring the sum to 3; a missing part starts its own fetch.
                    if (finalPhoto != null) {
                        finalImageprogress = 1;
                        vectorStatus = CanvasPackReadyStatusSuccess;
                    } else {
                        downloadFinallPhotoWithDispatchQueue(callback);
                    }

                    if (originalPhoto != null) {
                        originalImageprogress = 1;
                        originalStatus = CanvasPackReadyStatusSuccess;
                    } else {
                        downloadOriginallPhotoWithDispatchQueue(callback);
                    }

                    if (vectorData != null) {
                        vectorDataprogress = 1;
                        vectorStatus = CanvasPackReadyStatusSuccess;
                    } else {
                        downloadVectorDataWithDispatchQueue(callback);
                    }
                } else {

                    readyStatus = CanvasPackReadyStatusSuccess;
                    isLoading = false;
                    callback.onDownloadResultForCanvasPackSuccess(this);
                }
            }
        }
    }


    public int getReadyStatus() {
        return readyStatus;
    }


    public void setForked(boolean isForked){
        this.isForked = isForked;
    }



    public int getCreatePhotoID() {
        return createPhotoID;
    }

    public void setCreatePhotoID(int photoID) {
        this.createPhotoID = photoID;
    }



    public byte[] getFinalPhoto() {
        return finalPhoto;
    }

    public void setFinalPhoto(byte[] photo) {
        this.finalPhoto = photo;
    }


    public byte[] getOriginalPhoto() {
        return originalPhoto;
    }

    /**
     * Sets the bytes without posting DraftSaveEvent; clone uses this so that copying a pack does
     * not trigger a draft save.
     */
    public void setOriginalPhotoNoEvent(byte[] photo) {
        this.originalPhoto = photo;
    }

    /**
     * Posts a DraftSaveEvent carrying this pack on the default EventBus after every assignment,
     * including null.
     */
    public void setOriginalPhoto(byte[] photo) {
        this.originalPhoto = photo;
        EventBus.getDefault().post(new DraftSaveEvent(this));
    }

    /**
     * A null bitmap is ignored. Otherwise the bitmap is written to a new JPG in the draft folder,
     * its path is recorded, and the PNG-encoded bytes are stored through setOriginalPhoto, which
     * posts DraftSaveEvent. With the flag set, the same work runs on the pool at priority 9.
     */
    public void setOriginalBitmap(final Bitmap bitmap, boolean isThreadHandlerOriginalBitmap) {
        if (bitmap != null) {
            if (isThreadHandlerOriginalBitmap){
                PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                    @Override
                    public void run() {
                        if (TextUtil.isValidate(getOriginalFilePath())){
                            File originalFile = new File(getOriginalFilePath());
                            originalFile.deleteOnExit();
                        }
                        // The old path is marked for deletion before originalFilePath is replaced
                        // by the path returned for the new JPG.
                        originalFilePath = FileUtil.writeStoryOriginalJPGFile(App.getContext(),  new File(PathHelper.StoryDraftPath + FileUtil.getAndroidRenameCurrentDateFileName()), bitmap);
                        setOriginalPhoto(FileUtil.Bitmap2BytesForPNG(bitmap, false));
                    }
                });
            } else {
                if (TextUtil.isValidate(getOriginalFilePath())){
                    File originalFile = new File(getOriginalFilePath());
                    originalFile.deleteOnExit();
                }
                originalFilePath = FileUtil.writeStoryOriginalJPGFile(App.getContext(), new File(PathHelper.StoryDraftPath + FileUtil.getAndroidRenameCurrentDateFileName()), bitmap);
                setOriginalPhoto(FileUtil.Bitmap2BytesForPNG(bitmap, false));
            }
        }
    }

    public String getOriginalFilePath(){
        return originalFilePath;
    }



    /**
     * Created on first use, so callers receive a PhotoParams object even after clone has cleared
     * this field in the copy.
     */
    public PhotoParams getPhotoParams() {
        if (TextUtil.isNull(photoParams)) {
            photoParams = new PhotoParams();
        }
        return photoParams;
    }

    public TimelineBean getTimelineBean() {
        return mTimelineBean;
    }

    /**
     * -1 is not one of the four named status codes; it stays until downloadStoryPack resets
     * readyStatus to 0.
     */
    public void setTimelineBean(TimelineBean mTimelineBean) {
        this.mTimelineBean = mTimelineBean;
        if (mTimelineBean != null) {
            readyStatus = -1;
        }
    }


    public PostPhotoBean getPostPhotoBean() {
        return postPhotoBean;
    }

    public void setPostPhotoBean(PostPhotoBean postPhotoBean) {
        this.postPhotoBean = postPhotoBean;
    }


    public void setPhotoParams(PhotoParams photoParams) {
        this.photoParams = photoParams;
    }



    @SuppressLint("DefaultLocale")
    public void refreshUUID(int uuidIndex) {
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        uuid = String.format("%1$s.%2$s00%3$d-%4$s", currentTimeMillis.substring(0, 10), currentTimeMillis.substring(10, 13), uuidIndex, String
                .valueOf(GlobalHelper.getUserId()));
        // The same value is put under "uuid" in the params map, so getPhotoParams() carries it
        // too.
        getPhotoParams().getPhotoMap().put("uuid", uuid);
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * A new pack gets a uuid with index 0; the int constructor uses the given index instead.
     */
    public CanvasPack() {
        super();
        refreshUUID(0);
    }

    public CanvasPack(int uuidIndex) {
        super();
        refreshUUID(uuidIndex);
    }


    public byte[] getVectorData() {
        return vectorData;
    }



    public void setVectorDataHash(String vectorDataHash){
        this.vectorDataHash = vectorDataHash;
    }

    public String getVectorDataHash(){
        return this.vectorDataHash;
    }

    /**
     * Also marks the vector as complete; no DraftSaveEvent is posted.
     */
    public void setVectorDataNoEvent(byte[] data) {
        this.vectorData = data;
        setVectorComplete(true);
    }

    /**
     * Marks the vector complete and posts DraftSaveEvent for this pack.
     */
    public void setVectorData(byte[] data) {
        this.vectorData = data;
        setVectorComplete(true);
        EventBus.getDefault().post(new DraftSaveEvent(this));
    }


    /**
     * Serializes the drawing into vectorData, keyed by the current time in milliseconds as
     * vectorDataHash. That hash must stay paired with the bytes because getDrawing passes both to
     * Core.tempToDrawing. isVectorComplete is false during serialization, and a null drawing
     * changes nothing.
     */
    public void setVectorData(final Drawing drawing, boolean isThreadhandler) {
        if (drawing != null){
            this.drawing = drawing;
            if (isThreadhandler){
                PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                    @Override
                    public void run() {
                        setVectorComplete(false);
                        String vectorDataHash = String.valueOf(System.currentTimeMillis());
                        setVectorDataHash(vectorDataHash);
                        byte[] data = drawing.toTemp(vectorDataHash);
                        setVectorData(data);
                        setVectorComplete(true);
                    }
                });
            } else {
                setVectorComplete(false);
                String vectorDataHash = String.valueOf(System.currentTimeMillis());
                setVectorDataHash(vectorDataHash);
                byte[] data = drawing.toTemp(vectorDataHash);
                setVectorData(data);
                setVectorComplete(true);
            }
        }
    }

    public void setDrawing(Drawing drawing){
        this.drawing = drawing;
    }

    public boolean isVectorComplete() {
        return isVectorComplete;
    }

    public void setVectorComplete(boolean vectorComplete) {
        isVectorComplete = vectorComplete;
    }

    /**
     * When the vector bytes are missing or incomplete, the held drawing is serialized
     * synchronously and then the reference is dropped; with a null drawing, vectorData is left as
     * it was.
     */
    public void preHadnler() {
        if (!isVectorComplete || getVectorData() == null) {
            setVectorData(drawing, false);
            drawing = null;
        }
    }

    /**
     * Forked packs need complete vector bytes and the final photo, and other packs also need the
     * original photo. For example, a non-forked pack with vector and final but no original returns
     * false.
     */
    public boolean isFullSuccess(){
        boolean isFullSuccess = true;
        if (isForked){
            if (!isVectorComplete || getVectorData() == null || getFinalPhoto() == null){
                isFullSuccess = false;
            }
        } else {
            if (getOriginalPhoto() == null || !isVectorComplete || getVectorData() == null || getFinalPhoto() == null){
                isFullSuccess = false;
            }
        }
        return isFullSuccess;
    }

    /**
     * Reuses the held drawing while it still has a native pointer. Otherwise it rebuilds the
     * drawing from vectorData and vectorDataHash into a square bitmap as wide as the screen. A
     * zero pointer from Core.tempToDrawing leaves the previous drawing field in place, which may
     * be null.
     */
    public Drawing getDrawing() {
            if (vectorData == null || vectorDataHash == null) {
                return null;
            }
            if (drawing == null || !drawing.hasCPointer()) {
                //位图为正方形，边长等于屏幕宽。
                int bitmapWidth = DensityUtil.getMetricsWidth(App.getContext());
                int bitmapHeight = bitmapWidth;
                Bitmap snapshotBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                long cPointerPointer = Core.tempToDrawing(vectorData, vectorDataHash, snapshotBitmap);
                if (cPointerPointer != 0) {
                    drawing = new Drawing(cPointerPointer);
                }
            }
            return drawing;
    }


    /**
     * Like getDrawing, but always rebuilds from the stored bytes, replacing any held drawing when
     * the rebuild returns a non-zero pointer.
     */
    public Drawing getDrawingForRecover() {
        if (vectorData == null || vectorDataHash == null) {
            return null;
        }
        //位图为正方形，边长等于屏幕宽。
        int bitmapWidth = DensityUtil.getMetricsWidth(App.getContext());
        int bitmapHeight = bitmapWidth;
        Bitmap snapshotBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        long cPointerPointer = Core.tempToDrawing(vectorData, vectorDataHash, snapshotBitmap);
        if (cPointerPointer != 0) {
            drawing = new Drawing(cPointerPointer);
        }
        return drawing;
    }




    public boolean isLoading() {
        return isLoading;
    }

    public boolean isShowLoadingProgress() {
        return isShowLoadingProgress;
    }

    public void setShowLoadingProgress(boolean showLoadingProgress) {
        isShowLoadingProgress = showLoadingProgress;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isChangeVector() {
        return isChangeVector;
    }

    public void setChangeVector(boolean changeVector) {
        isChangeVector = changeVector;
    }

    public boolean isChangeFilter() {
        return isChangeFilter;
    }

    public void setChangeFilter(boolean changeFilter) {
        isChangeFilter = changeFilter;
    }



    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    /**
     * Strings that PatternUtil.isNumeric rejects are ignored, and the current filterId is kept.
     */
    public void setFilterId(String value) {
        if (PatternUtil.isNumeric(value)) {
            setFilterId(Integer.valueOf(value));
        }
    }

    public float getFilterStrongness() {
        return filterStrongness;
    }

    public void setFilterStrongness(float filterStrongness) {
        this.filterStrongness = filterStrongness;
    }

    public int getFrameID() {
        return this.frameID;
    }

    /**
     * Writes frame_id into the params map first, creating PhotoParams if needed, so that the map
     * and the field hold the same value.
     */
    public void setFrameID(int frameID) {
        getPhotoParams().getPhotoMap().put("frame_id", frameID);
        this.frameID = frameID;
    }



    public int getCurrentOriginalSize() {
        return CurrentOriginalSize;
    }

    public void setCurrentOriginalSize(int currentOriginalSize) {
        CurrentOriginalSize = currentOriginalSize;
    }


    //释放图片及矢量数据。
    public void objDestroy() {
        // Only the three byte arrays are released; drawing, vectorDataHash and originalFilePath
        // stay set.
        vectorData = null;
        originalPhoto = null;
        finalPhoto = null;
    }

    /**
     * super.clone copies fields shallowly. The three beans are cleared, and each non-empty byte
     * array is copied into a new array. The drawing reference and any zero-length array stay
     * shared with the source.
     */
    @Override
    public Object clone() {

        CanvasPack canvasPack = null;

        try {
            canvasPack = (CanvasPack) super.clone();
            canvasPack.mTimelineBean = null;
            canvasPack.photoParams = null;
            canvasPack.postPhotoBean = null;
            if (vectorData != null){
                int count = vectorData.length;
                if (count > 0){
                    byte[] data = new byte[count];
                    if (vectorData!=null) {
                        System.arraycopy(vectorData, 0, data, 0, count);
                        // The NoEvent setters keep cloning from posting DraftSaveEvent;
                        // setVectorDataNoEvent also marks the copy's vector as complete.
                        canvasPack.setVectorDataNoEvent(data);
                    }
                }
            }

            if (originalPhoto!=null){
                int count = originalPhoto.length;
                if (count > 0) {
                    byte[] data = new byte[count];
                    if (originalPhoto != null) {
                        System.arraycopy(originalPhoto, 0, data, 0, count);
                        canvasPack.setOriginalPhotoNoEvent(data);
                    }
                }
            }


            if (finalPhoto!=null){
                int count = finalPhoto.length;
                if (count > 0) {
                    byte[] data = new byte[count];
                    if (finalPhoto != null) {
                        System.arraycopy(finalPhoto, 0, data, 0, count);
                        canvasPack.setFinalPhoto(data);
                    }
                }
            }

        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch returns null only if super.clone
            // throws.
            canvasPack = null;
        }

        return canvasPack;
    }


}
