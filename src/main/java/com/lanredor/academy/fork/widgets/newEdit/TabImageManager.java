/*
 * Keeps one lazily created instance holding two index-keyed sets of editor tab icons, a normal and
 * a gray variant. Both sets are keyed 0 to 4 in the same tab order. initializeData loads both from
 * drawables when the instance is built and can be called again to reload them. The getters hand
 * out the live arrays, so a reload is visible to callers that fetched them earlier.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

/**
 * 存图标资源的
 */
public class TabImageManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static TabImageManager mInstance;
    private SparseArray<Bitmap> mBitmapSparseArray;
    private SparseArray<Bitmap> mGrayBitmapSparseArray;

    private TabImageManager() {
        initializeData();
    }

    public static TabImageManager getInstance() {
        if(mInstance == null) {
            mInstance = new TabImageManager();
        }
        return mInstance;
    }

    /**
     * Existing arrays are cleared and reused rather than replaced, so references returned by the
     * getters stay valid and see the reloaded bitmaps.
     */
    public void initializeData() {
        if(TextUtil.isValidate(mBitmapSparseArray)) {
            mBitmapSparseArray.clear();
        } else {
            mBitmapSparseArray = new SparseArray<>();
        }

        if(TextUtil.isValidate(mGrayBitmapSparseArray)) {
            mGrayBitmapSparseArray.clear();
        } else {
            mGrayBitmapSparseArray = new SparseArray<>();
        }


        mBitmapSparseArray.put(0, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_filters));
        mBitmapSparseArray.put(1, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_bubbles));
        mBitmapSparseArray.put(2, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_frames));
        mBitmapSparseArray.put(3, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_stickers));
        mBitmapSparseArray.put(4, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_slogan));

        // Gray icons use the same keys as the normal ones, so one tab index looks up either
        // variant.
        mGrayBitmapSparseArray.put(0, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_filters_gray));
        mGrayBitmapSparseArray.put(1, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_bubbles_gray));
        mGrayBitmapSparseArray.put(2, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_frames_gray));
        mGrayBitmapSparseArray.put(3, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_stickers_gray));
        mGrayBitmapSparseArray.put(4, BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_25_editor_tab_slogan_gray));
    }

    public SparseArray<Bitmap> getBitmapSparseArray() {
        return mBitmapSparseArray;
    }

    public SparseArray<Bitmap> getGrayBitmapSparseArray() {
        return mGrayBitmapSparseArray;
    }

}
