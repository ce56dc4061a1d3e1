/*
 * Carries one filter list entry: a preview bitmap, the FilterComponent for it, a type string, its
 * FilterBean and a pinned flag, all given to the constructor. After construction only the preview
 * bitmap, the component and the pin can change, while the type and bean stay fixed.
 */
package com.lanredor.academy.fork.support.provider.Filter;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.bean.addons.FilterBean;
import com.lanredor.academy.fork.core.filter.FilterComponent;
import com.lanredor.academy.fork.support.provider.AbstractDataProvider;

public class FilterData extends AbstractDataProvider.Data {

    private Bitmap previewBitmap;
    private FilterComponent filterComponent;
    private String filterType;
    private FilterBean filterBean;
    private boolean mPinned;

    public FilterData(Bitmap previewBitmap, FilterComponent filterComponent,String filterType, FilterBean filterBean, boolean mPinned) {
        this.previewBitmap = previewBitmap;
        this.filterComponent = filterComponent;
        this.filterType = filterType;
        this.filterBean = filterBean;
        this.mPinned = mPinned;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public void setFilterComponent(FilterComponent filterComponent) {
        this.filterComponent = filterComponent;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public FilterComponent getFilterComponent() {
        return filterComponent;
    }

    public String getFilterType() {
        return filterType;
    }

    public FilterBean getFilterBean() {
        return filterBean;
    }

    @Override
    public int getId() {
        // Every entry reports id 0, so ids do not tell filter entries apart.
        return 0;
    }

    @Override
    public int getViewType() {
        // Every entry reports view type 0, so a list of these has a single view type.
        return 0;
    }

    @Override
    public void setPinned(boolean pinned) {
        mPinned = pinned;
    }

    @Override
    public boolean isPinned() {
        return mPinned;
    }
}
