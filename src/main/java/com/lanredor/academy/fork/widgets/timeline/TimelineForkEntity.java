/*
 * Holds one clickable item for the fork timeline: a ForkBean, its hit area, a click listener and a
 * click type that stays ForkType unless set otherwise. The getters derive the thumbnail URL, id
 * and image request from the bean.
 */
package com.lanredor.academy.fork.widgets.timeline;

import android.graphics.Rect;
import android.net.Uri;

import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class TimelineForkEntity {
    public static final int ForkType = 1;
    public static final int NumType = 2;

    /**
     * Defaults to ForkType, so the ForkBean constructor yields a fork item; the int constructor
     * and setter store any value without checking it against the two constants.
     */
    private int ClickType = ForkType;

    private ForkBean forkBean;
    private Rect rect;
    private TimelineForkView.OnForkClickListener listener;

    public TimelineForkEntity(int clickType) {
        ClickType = clickType;
    }

    public TimelineForkEntity(ForkBean forkBean) {
        this.forkBean = forkBean;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public ForkBean getForkBean() {
        return forkBean;
    }

    public void setForkBean(ForkBean forkBean) {
        this.forkBean = forkBean;
    }

    public int getClickType() {
        return ClickType;
    }

    public void setClickType(int clickType) {
        ClickType = clickType;
    }

    public String getPhotoUrl() {
        // Appends the thumbnail size suffix from ImageUtil to the bean's picture URL, and returns
        // null when TextUtil.isValidate rejects the bean.
        return TextUtil.isValidate(forkBean) ? forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize() : null;
    }

    public int getPhotoId() {
        // Returns 0 when the bean fails the same TextUtil.isValidate test.
        return TextUtil.isValidate(forkBean) ? forkBean.id : 0;
    }

    public ImageRequest getImageRequest() {
        // Builds an image pipeline request for the same thumbnail URL, typed SMALL. Unlike the
        // getters above, this tests only for a null bean, not TextUtil.isValidate.
        return null != forkBean ? ImageRequestBuilder.newBuilderWithSource(Uri.parse(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize())).setImageType(ImageRequest.ImageType.SMALL).build() : ImageRequest.fromUri("");
    }

    public TimelineForkView.OnForkClickListener getListener() {
        return listener;
    }

    public void setListener(TimelineForkView.OnForkClickListener listener) {
        this.listener = listener;
    }

}
