/*
 * Builds Fresco drawee controllers for a SimpleDraweeView from a photo URL: one from an explicit
 * SMALL-type request, one from the bare URI for the main photo. Both reuse the view's current
 * controller, attach the caller's listener and turn off animation autoplay. A null view yields
 * null, and the caller still has to set the returned controller on the view.
 */
package com.lanredor.academy.fork.fresco.configs.imagepipeline;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AppPhotoConfig {
    // 加载小图
    public static DraweeController getSmallPhotoConfig(
            String photoUrl, SimpleDraweeView draweeView, BaseControllerListener<ImageInfo> listener) {
        if (draweeView == null) {
            return null;
        }

        // The image type can only be chosen on an explicit ImageRequest, which is why this method
        // does not use setUri.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoUrl))
                .setImageType(ImageRequest.ImageType.SMALL)
                .build();

        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(false)
                .build();
    }

    // 加载大图
    public static DraweeController getMainPhotoConfig(
            String photoUrl, SimpleDraweeView draweeView, BaseControllerListener<ImageInfo> listener) {
        if (draweeView == null) {
            return null;
        }

        return Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(photoUrl))
                .setOldController(draweeView.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(false)
                .build();
    }
}
