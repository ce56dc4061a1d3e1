/*
 * Declares what a pull-to-zoom view exposes: zoom, header and typed root views, styled-attribute
 * setup, and four state flags.
 */
package com.lanredor.academy.fork.widgets.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    View getZoomView();

    View getHeaderView();

    T getPullRootView();

    boolean isHideHeader();

    void handleStyledAttributes(TypedArray attributes);

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isZooming();
}
