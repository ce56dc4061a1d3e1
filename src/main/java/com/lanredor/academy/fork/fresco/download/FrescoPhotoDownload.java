/*
 * Downloads a batch of photos through Fresco without showing them, and reports averaged progress
 * and a URL-to-bitmap map to a wrapped listener. Each setImageUri call creates an off-screen
 * DraweeHolder for one index; its progress drawable is given this object and that index. Its
 * controller listener copies the decoded bitmap into mMultiBitmap and then calls done. done hands
 * the map to the listener only once summed progress divided by the count reaches 100 and no URL is
 * left without a bitmap. The first failure is forwarded once, and holders are detached after
 * delivery or failure.
 */
package com.lanredor.academy.fork.fresco.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.MultiDraweeHolder;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fresco 下载工具
 */
public class FrescoPhotoDownload implements FrescoPhotoDownloadListener {
    public static final String TAG = FrescoPhotoDownload.class.getSimpleName();

    /**
     * Shared by all requests; it is set and then closed inside each onFinalImageSet call.
     */
    CloseableReference<CloseableImage> imageReference = null;

    Context mContext;
    FrescoPhotoDownloadListener mListener;
    MultiDraweeHolder<GenericDraweeHierarchy> mMultiDraweeHolder;

    /**
     * Sum of the latest progress of every index, recomputed in onUpdate; dividing it by mCount
     * gives the average.
     */
    int mAllProgress = 0;
    Map<Integer, Integer> mMultiProgress;

    /**
     * Divisor for the average progress. Delivery needs every one of mCount indices to report 100,
     * e.g. count 3 with indices at 100, 100 and 100 gives 300 / 3 = 100.
     */
    int mCount = 0;

    /**
     * Keyed by URL, so two photos with the same URL share one entry; a null value marks a photo
     * not loaded yet.
     */
    Map<String, Bitmap> mMultiBitmap;

    /**
     * alreadySuccess stops the controller listener from calling done again after delivery;
     * alreadyFailed lets failure reach the listener at most once.
     */
    boolean alreadySuccess = false;
    boolean alreadyFailed = false;

    public FrescoPhotoDownload(
            Context mContext, FrescoPhotoDownloadListener mListener, int count)
    {
        this.mListener = mListener;
        this.mContext = mContext;
        this.mCount = count;

        this.mMultiDraweeHolder = new MultiDraweeHolder<>();
        this.mMultiProgress = new HashMap<>();
        this.mMultiBitmap = new HashMap<>();
    }

    /**
     * Starts loading one photo at the given index. It registers the URL with a null bitmap, builds
     * a holder whose progress drawable reports for this index, fetches the decoded image, and
     * attaches a controller for the same request.
     */
    public void setImageUri(final FrescoPhotoInfo frescoPhotoInfo, final int index) {
        DraweeHolder<GenericDraweeHierarchy> draweeHolder = DraweeHolder.create(
                new GenericDraweeHierarchyBuilder(getContext().getResources())
                        .setProgressBarImage(new FrescoDownloadProgressbarDrawable(this, index))
                        .setFadeDuration(0)
                        .build(), getContext());
        mMultiDraweeHolder.add(index, draweeHolder);

        // The null entry makes done wait until this URL has a bitmap.
        mMultiBitmap.put(frescoPhotoInfo.getUrl(), null);

        // The request URI is the URL followed by "/" and the photo size, e.g. url with size 640
        // gives url/640.
        final ImageRequest imageRequest = ImageRequest.fromUri(
                Uri.parse(String.format("%1$s/%2$d", frescoPhotoInfo.getUrl(), frescoPhotoInfo.getPhotoSize())));

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // This is a separate fetch of the same request; onFinalImageSet reads its result, not the
        // controller's image.
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, getContext());

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeHolder.getController())
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
                        try {
                            // A null result, or an image that is not a static bitmap, leaves this
                            // URL's entry null, so done keeps waiting.
                            imageReference = dataSource.getResult();
                            if (imageReference != null) {
                                CloseableImage image = imageReference.get();

                                if (image != null && image instanceof CloseableStaticBitmap) {
                                    CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                                    Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();

                                    if (bitmap != null) {
                                        // Replaces the null placeholder, and done then scans the
                                        // map for any nulls that remain.
                                        mMultiBitmap.put(frescoPhotoInfo.getUrl(), bitmap.copy(bitmap.getConfig(), false));

                                        // Only done sets alreadySuccess, so after delivery later
                                        // completions still store bitmaps but do not deliver
                                        // again.
                                        if (!alreadySuccess)
                                            done(mMultiBitmap);
                                    } else {
                                        // When there is no bitmap, the holder and the progress for
                                        // this index are dropped and the same photo is requested
                                        // again through setImageUri.
                                        mMultiDraweeHolder.remove(index);

                                        mMultiProgress.remove(index);

                                        setImageUri(frescoPhotoInfo, index);
                                    }
                                }
                            }
                        } finally {
                            // Releasing here is safe because mMultiBitmap holds its own copy of
                            // the bitmap.
                            dataSource.close();

                            // closeSafely accepts a null reference.
                            CloseableReference.closeSafely(imageReference);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);

                        // One flag covers all photos, so only the first failure in the batch
                        // reaches the listener.
                        if (!alreadyFailed) {
                            alreadyFailed = true;

                            failure();
                        }
                    }
                })
                .build();

        // Attaching the holder starts its controller loading even though no view displays it.
        draweeHolder.onAttach();
        draweeHolder.setController(controller);
    }

    @Override
    public void onUpdate(int progress, int currentIndex) {
        if (mListener != null) {
            mAllProgress = 0;

            mMultiProgress.put(currentIndex, progress);
            for (Integer integer : mMultiProgress.keySet()) {
                mAllProgress += mMultiProgress.get(integer);
            }

            mListener.onUpdate(mAllProgress / mCount, -1);
        }
    }

    @Override
    public synchronized void done(Map<String, Bitmap> multiBitmap) {
        // The average must be exactly 100 under integer division: 300 / 3 passes, but 299 / 3 = 99
        // does not.
        if (mListener != null && mAllProgress / mCount == 100) {
            boolean hasNull = false;

            Iterator iterator = mMultiBitmap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (mMultiBitmap.get(key) == null) {
                    hasNull = true;
                    break;
                }
            }

            // alreadySuccess becomes true only here, and only when every URL entry holds a bitmap.
            alreadySuccess = !hasNull;

            if (alreadySuccess) {
                // When called from the controller listener, multiBitmap is the same object as
                // mMultiBitmap.
                mListener.done(multiBitmap);

                mMultiDraweeHolder.onDetach();
            }
        }
    }

    @Override
    public void failure() {
        if (mListener != null) {
            mListener.failure();
        }

        mMultiDraweeHolder.onDetach();
    }

    public Context getContext() {
        return mContext;
    }
}
