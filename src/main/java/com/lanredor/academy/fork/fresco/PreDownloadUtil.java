/*
 * Warms the Fresco decoded-bitmap cache for a URL before it is displayed. The two methods differ
 * only in the image type they request, SMALL or DEFAULT. URLs that TextUtil.isValidate rejects are
 * ignored.
 */
package com.lanredor.academy.fork.fresco;

import android.net.Uri;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PreDownloadUtil {

    public static void prefetchSmallToBitmapCache(String imageUrl) {
        if (!TextUtil.isValidate(imageUrl))
            return;

        // SMALL matches the type that AppPhotoConfig.getSmallPhotoConfig requests for the same
        // URL.
        Fresco.getImagePipeline().prefetchToBitmapCache(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                        .setImageType(ImageRequest.ImageType.SMALL)
                        .build(), App.getContext());
    }

    public static void prefetchMainToBitmapCache(String imageUrl) {
        if (!TextUtil.isValidate(imageUrl))
            return;

        // DEFAULT is the type the request builder uses when none is set, as in getMainPhotoConfig.
        Fresco.getImagePipeline().prefetchToBitmapCache(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).
                        setImageType(ImageRequest.ImageType.DEFAULT)
                        .build(), App.getContext());
    }

}
