/*
 * IComplateBlockCallback that fixes three values at creation: a FilterDataProvider, a
 * FilterComponent and a FilterBean. When complateBlock delivers a Bitmap, it calls
 * _lambda$null$157 with the three stored values followed by that Bitmap. The activity method
 * therefore receives both the filter context chosen earlier and the image produced later.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.bean.addons.FilterBean;
import com.lanredor.academy.fork.core.filter.FilterComponent;
import com.lanredor.academy.fork.support.callbacks.IComplateBlockCallback;
import com.lanredor.academy.fork.support.provider.Filter.FilterDataProvider;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$24 implements IComplateBlockCallback {
    private final PictureEditActivity activity;
    private final FilterDataProvider filterDataProvider;
    private final FilterComponent filterComponent;
    /**
     * All three references are final. They are shared with whoever else holds them, since only the
     * references are stored.
     */
    private final FilterBean filterBean;

    private PictureEditActivity$$Lambda$24(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider, FilterComponent filterComponent, FilterBean filterBean) {
        this.activity = pictureEditActivity;
        this.filterDataProvider = filterDataProvider;
        this.filterComponent = filterComponent;
        this.filterBean = filterBean;
    }

    private static IComplateBlockCallback get$Lambda(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider, FilterComponent filterComponent, FilterBean filterBean) {
        return new PictureEditActivity$$Lambda$24(pictureEditActivity, filterDataProvider, filterComponent, filterBean);
    }

    public static IComplateBlockCallback lambdaFactory$(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider, FilterComponent filterComponent, FilterBean filterBean) {
        return new PictureEditActivity$$Lambda$24(pictureEditActivity, filterDataProvider, filterComponent, filterBean);
    }

    @Override
    @LambdaForm$Hidden
    public void complateBlock(Bitmap bitmap) {
        // Argument order is provider, component, bean, then the incoming bitmap. The bitmap is
        // passed unchecked, so a null from the caller reaches the activity method as null.
        this.activity._lambda$null$157(this.filterDataProvider, this.filterComponent, this.filterBean, bitmap);
    }
}
