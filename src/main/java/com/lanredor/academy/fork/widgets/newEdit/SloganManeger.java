/*
 * Builds and caches the styled-text template data read from AddonManager. It holds a flat list of
 * style entities, one per structure, and a list of colour pages, each a list of colour entities
 * that wrap theme beans. The instance is a lazily created singleton whose constructor calls
 * initializeData, which can be called again to reload both caches in place.
 * defaultSloganStyleEntityList and selectSloganStyleEntityList pair every cached structure with
 * one theme, resolve layer colours through replaceStructureBean and render a thumbnail with
 * getSloganThumbnailBitmap. The selected colour is kept in shared preferences as a page index and
 * an item index, both defaulting to 0, and getThemeBeanForMotifyColorDataSetChanged updates them
 * by theme name.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.bean.styleText.LayerBean;
import com.lanredor.academy.fork.bean.styleText.StructureBean;
import com.lanredor.academy.fork.bean.styleText.StyleTextSettings;
import com.lanredor.academy.fork.bean.styleText.ThemeBean;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.support.events.SloganColorViewChangedEvent;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.SloganColorEntity;
import com.lanredor.academy.fork.ui.adapter.entities.SloganStyleEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字模版数据管理类，将AddonManager提供的数据转换为StructureBean和ThemeBean数据集并进行组合
 */
public class SloganManeger {

    private static SloganManeger mInstance = null;

    /**
     * Colour pages: the outer index is the page and the inner index is the item within it, the
     * same pair that is stored under the two preference keys below.
     */
    private List<List<SloganColorEntity>> mSloganColorEntityListList;
    /**
     * One entity per structure from the style text settings, in settings order; the build methods
     * clone these entries and set fields on the clones.
     */
    private List<SloganStyleEntity> mSloganStyleEntityList;

    /**
     * Preference keys for the selected colour's page index and item index, both read with a
     * default of 0.
     */
    private static final String SloganColorPageSelectedKey = "SloganColorPageSelectedKey";
    private static final String SloganColorItemSelectedKey = "SloganColorItemSelectedKey";

    /**
     * Creates the instance on the first call; the constructor loads the data, so that first call
     * reads AddonManager.
     */
    public static SloganManeger getInstance() {
        if (null == mInstance) {
            mInstance = new SloganManeger();
        }
        return mInstance;
    }

    private SloganManeger() {
        initializeData();
    }

    /**
     * 从AddonManager获取文字模版数据
     */
    public synchronized void initializeData() {

        // An existing list is cleared and reused where TextUtil.isValidate accepts it, so a
        // reference handed out earlier by getSloganColorEntityListList reflects the reload;
        // otherwise a new list is created.
        if (TextUtil.isValidate(mSloganStyleEntityList)) {
            mSloganStyleEntityList.clear();
        } else {
            mSloganStyleEntityList = new ArrayList<>();
        }
        if (TextUtil.isValidate(mSloganColorEntityListList)) {
            mSloganColorEntityListList.clear();
        } else {
            mSloganColorEntityListList = new ArrayList<>();
        }

        StyleTextSettings mStyleTextSettings = AddonManager.descriptionOfStyledText();
        // With no settings both caches stay empty, so the build methods later return empty lists.
        if (TextUtil.isNull(mStyleTextSettings)) {
            return;
        }

        if (TextUtil.isValidate(mStyleTextSettings.structure)) {
            StructureBean mStructureBean;
            for (int i = 0, isize = mStyleTextSettings.structure.size(); i < isize; i++) {
                mStructureBean = mStyleTextSettings.structure.get(i);
                mSloganStyleEntityList.add(new SloganStyleEntity(mStructureBean));
            }
        }

        if (TextUtil.isValidate(mStyleTextSettings.theme)) {

            // The persisted selection is read once, before the loop, and marks at most one entity
            // as selected, the one at that page and item; example: page 1, item 2 marks the third
            // theme of the second page.
            int mSelectedSloganColorPageIndex = getSloganColorPageSelectedPosition();
            int mSelectedSloganColorItemIndex = getSloganColorItemSelectedPosition();

            for (int pageindex = 0, pagesize = mStyleTextSettings.theme.size(); pageindex < pagesize; pageindex++) {

                List<ThemeBean> mThemeBeanList = mStyleTextSettings.theme.get(pageindex);

                List<SloganColorEntity> mSloganColorEntityList = new ArrayList<>();

                ThemeBean mThemeBean;
                for (int index = 0, size = mThemeBeanList.size(); index < size; index++) {

                    mThemeBean = mThemeBeanList.get(index);

                    // Missing shadow and highlight colours are filled with black and white in the
                    // theme bean itself, so later colour resolution has a value for them; a null
                    // theme or null colours skips this but still gets an entity.
                    if (mThemeBean != null && mThemeBean.colors != null) {
                        // 防止颜色数据有误
                        if (TextUtil.isNull(mThemeBean.colors.shadowColor)) {
                            mThemeBean.colors.shadowColor = "#000000";
                        }
                        if (TextUtil.isNull(mThemeBean.colors.highlightColor)) {
                            mThemeBean.colors.highlightColor = "#FFFFFF";
                        }
                    }


                    if (pageindex == mSelectedSloganColorPageIndex && index == mSelectedSloganColorItemIndex) {
                        mSloganColorEntityList.add(new SloganColorEntity(mThemeBean, true));
                    } else {
                        mSloganColorEntityList.add(new SloganColorEntity(mThemeBean, false));
                    }
                }

                // Each page becomes one inner list, in settings order, even when it holds no
                // themes.
                mSloganColorEntityListList.add(mSloganColorEntityList);
            }
        }
    }

    /**
     * 以当前选中的颜色构造文字模版数据集
     */
    public List<SloganStyleEntity> defaultSloganStyleEntityList() {

        // Reads the selected page, falling back to an empty list when the page index is past the
        // last page, then checks the selected item index against that page's size.
        List<SloganColorEntity> mSloganColorEntityList = getSloganColorEntityList(getSloganColorPageSelectedPosition());
        int defaultSize = DensityUtil.getLayoutScaleValue(45);

        List<SloganStyleEntity> mSloganStyleEntityList;
        if (TextUtil.isValidate(mSloganColorEntityList) &&
                getSloganColorItemSelectedPosition() < mSloganColorEntityList.size()) {

            // The selected theme is cloned once, and that one clone is set on every returned
            // entity and passed to replaceStructureBean, so the cached colour entity's theme bean
            // is not the object these calls receive.
            ThemeBean mThemeBean = (ThemeBean) mSloganColorEntityList.get(getSloganColorItemSelectedPosition()).getThemeBean().clone();

            mSloganStyleEntityList = new ArrayList<>();
            StructureBean mStructureBean;
            Bitmap mSloganBitmap;

            // Entities are cloned so the setters below change fields of the copies, not of the
            // cached entries.
            for (SloganStyleEntity mSloganStyleEntity : this.mSloganStyleEntityList) {
                mSloganStyleEntityList.add((SloganStyleEntity) mSloganStyleEntity.clone());
            }

            for (SloganStyleEntity mSloganStyleEntity : mSloganStyleEntityList) {

                mSloganStyleEntity.setThemeBean(mThemeBean);

                mStructureBean = mSloganStyleEntity.getStructureBean();
                // replaceStructureBean mutates and returns the same structure object, so
                // mStructureBean passed to the thumbnail call already carries the theme's colours.
                mSloganStyleEntity.setStructureBean(replaceStructureBean(mStructureBean, mThemeBean));

                mSloganBitmap = getSloganThumbnailBitmap(defaultSize, mStructureBean, mThemeBean);
                mSloganStyleEntity.setBitmap(mSloganBitmap);
            }
        } else {
            // Example: selected item 4 on a page with 3 colours gives an empty list instead of an
            // index error.
            mSloganStyleEntityList = new ArrayList<>();
        }

        return mSloganStyleEntityList;
    }

    /**
     * 根据用户的选择构造与之匹配的文字模版
     */
    public List<SloganStyleEntity> selectSloganStyleEntityList(ThemeBean mThemeBean) {

        // Thumbnail edge length scaled from 45 layout units; getSloganThumbnailBitmap draws at 60%
        // of it.
        int defaultSize = DensityUtil.getLayoutScaleValue(45);

        List<SloganStyleEntity> mSloganStyleEntityList = new ArrayList<>();
        StructureBean mStructureBean;
        Bitmap mSloganBitmap;

        for (SloganStyleEntity mSloganStyleEntity : this.mSloganStyleEntityList) {
            mSloganStyleEntityList.add((SloganStyleEntity) mSloganStyleEntity.clone());
        }

        for (SloganStyleEntity mSloganStyleEntity : mSloganStyleEntityList) {

            // The given theme is shared by all returned entities without cloning, and
            // replaceStructureBean may write default shadow and highlight colours into it.
            mSloganStyleEntity.setThemeBean(mThemeBean);

            mStructureBean = mSloganStyleEntity.getStructureBean();
            // An entity without a structure keeps the theme but gets no pin, no colour resolution
            // and no bitmap.
            if (mStructureBean != null) {

                // Pins the copy whose structure name equals that of the entity chosen through
                // setCurrentSloganStyleEntity; with no current choice nothing is pinned.
                if (null != currentSloganStyleEntity
                        && TextUtil.isValidate(currentSloganStyleEntity.getStructureBean())
                        && TextUtil.isValidate(currentSloganStyleEntity.getStructureBean().name)
                        && currentSloganStyleEntity.getStructureBean().name.equals(mStructureBean.name)) {
                    mSloganStyleEntity.setPin(true);
                }

                mStructureBean = replaceStructureBean(mStructureBean, mThemeBean);

                mSloganStyleEntity.setStructureBean(mStructureBean);

                mSloganBitmap = getSloganThumbnailBitmap(defaultSize, mStructureBean, mThemeBean);
                mSloganStyleEntity.setBitmap(mSloganBitmap);
            }
        }

        return mSloganStyleEntityList;
    }

    /**
     * 根据选择的文字模版替换为与之对应的颜色
     */
    public static StructureBean replaceStructureBean(StructureBean mStructureBean, ThemeBean mThemeBean) {

        // Nothing changes unless the structure, the theme and its colours are all present; the
        // structure is returned either way, possibly null.
        if (mStructureBean != null && mThemeBean != null && mThemeBean.colors != null) {

            String str1, str2;

            // 防止颜色数据有误
            if (TextUtil.isNull(mThemeBean.colors.shadowColor)) {
                mThemeBean.colors.shadowColor = "#000000";
            }
            if (TextUtil.isNull(mThemeBean.colors.highlightColor)) {
                mThemeBean.colors.highlightColor = "#FFFFFF";
            }

            // A layer colour field holds either a literal colour starting with '#' or the name of
            // a theme colour; only the four names below are resolved, and other values are left as
            // they are.
            if (mStructureBean.layers != null) {
                for (LayerBean mLayerBean : mStructureBean.layers) {

                    str1 = mLayerBean.fillColor;
                    str2 = mLayerBean.strokeColor;

                    // A named fill colour is not overwritten: its resolved value goes into
                    // primaryColor, so fillColor keeps the name.
                    if (TextUtil.isValidate(str1) && str1.charAt(0) != '#') {
                        switch (str1) {
                            case "primaryColor": {
                                mLayerBean.primaryColor = mThemeBean.colors.primaryColor;
                                break;
                            }
                            case "shadowColor": {
                                mLayerBean.primaryColor = mThemeBean.colors.shadowColor;
                                break;
                            }
                            case "highlightColor": {
                                mLayerBean.primaryColor = mThemeBean.colors.highlightColor;
                                break;
                            }
                            case "secondaryColor": {
                                mLayerBean.primaryColor = mThemeBean.colors.secondaryColor;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // A fill of primaryColor also takes the theme's secondary colour when the
                    // theme has one, so primaryColor and secondaryColor both come from the theme.
                    if (TextUtil.isValidate(mThemeBean.colors.secondaryColor) &&
                            TextUtil.isValidate(str1) && str1.equals("primaryColor")) {
                        mLayerBean.secondaryColor = mThemeBean.colors.secondaryColor;
                    }
                    // A named stroke colour is overwritten in place with its resolved value, which
                    // the thumbnail code then reads as strokeColor.
                    if (TextUtil.isValidate(str2) && str2.charAt(0) != '#') {
                        switch (str2) {
                            case "primaryColor": {
                                mLayerBean.strokeColor = mThemeBean.colors.primaryColor;
                                break;
                            }
                            case "shadowColor": {
                                mLayerBean.strokeColor = mThemeBean.colors.shadowColor;
                                break;
                            }
                            case "highlightColor": {
                                mLayerBean.strokeColor = mThemeBean.colors.highlightColor;
                                break;
                            }
                            case "secondaryColor": {
                                mLayerBean.strokeColor = mThemeBean.colors.secondaryColor;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        }

        return mStructureBean;
    }

    /**
     * 颜色选择页列表
     */
    public List<List<SloganColorEntity>> getSloganColorEntityListList() {
        // Creates an empty list if no data has been loaded, so this getter never returns null.
        if (null == mSloganColorEntityListList) {
            mSloganColorEntityListList = new ArrayList<>();
        }
        return mSloganColorEntityListList;
    }

    /**
     * 颜色选择页数
     */
    public int getSloganColorPageCount() {
        // Reads the field directly; the constructor's call to initializeData makes it non-null.
        return mSloganColorEntityListList.size();
    }

    /**
     * 颜色选择页列表中指定页的颜色
     */
    public List<SloganColorEntity> getSloganColorEntityList(int index) {
        // An index at or past the page count yields a new empty list that is not stored.
        return index < getSloganColorPageCount() ? getSloganColorEntityListList().get(index) : new ArrayList<SloganColorEntity>();
    }

    /**
     * 按名称查找色块的所在位置并重设选中颜色
     */
    public ThemeBean getThemeBeanForMotifyColorDataSetChanged(String mColorName) {

        ThemeBean mThemeBean = null;

        // Compares theme names across every page and item, skipping entries without a theme or a
        // name. The break leaves only the item loop, so later pages are still scanned: each page
        // with a match saves the position and posts a SloganColorViewChangedEvent, and the last
        // match is returned, or null when none matches.
        int pagesize = getSloganColorEntityListList().size();
        int itemsize;

        List<SloganColorEntity> mSloganColorEntityList;

        SloganColorEntity mSloganColorEntity;
        ThemeBean mThemeBean_tmp;
        for (int pageIndex = 0; pageIndex < pagesize; pageIndex++) {
            mSloganColorEntityList = getSloganColorEntityListList().get(pageIndex);

            itemsize = mSloganColorEntityList.size();
            for (int itemIndex = 0; itemIndex < itemsize; itemIndex++) {
                mSloganColorEntity = mSloganColorEntityList.get(itemIndex);

                mThemeBean_tmp = null;

                if (TextUtil.isValidate(mSloganColorEntity.getThemeBean())
                        && TextUtil.isValidate(mSloganColorEntity.getThemeBean().name)) {
                    mThemeBean_tmp = mSloganColorEntity.getThemeBean();

                    if (mThemeBean_tmp.name.equals(mColorName)) {
                        mThemeBean = mThemeBean_tmp;
                        setSloganColorPageSelectedPosition(pageIndex);
                        setSloganColorItemSelectedPosition(itemIndex);

                        EventBus.getDefault().post(new SloganColorViewChangedEvent(pageIndex, itemIndex));
                        break;
                    }
                }
            }
        }

        return mThemeBean;
    }

    /**
     * Clone of the style entity last chosen by name; selectSloganStyleEntityList compares
     * structure names against it to set the pin, and it stays null until
     * setCurrentSloganStyleEntity finds a match.
     */
    private SloganStyleEntity currentSloganStyleEntity;

    /**
     * 根据文字模版名称设置用户的选择
     */
    public void setCurrentSloganStyleEntity(String mStructureName) {

        // The loop does not stop at a match, so with duplicate names the last one is kept; with no
        // match the previous choice stays.
        for (SloganStyleEntity mSloganStyleEntity : mSloganStyleEntityList) {

            if (TextUtil.isValidate(mSloganStyleEntity.getStructureBean())
                    && TextUtil.isValidate(mSloganStyleEntity.getStructureBean().name)
                    && mSloganStyleEntity.getStructureBean().name.equals(mStructureName)) {
                currentSloganStyleEntity = (SloganStyleEntity) mSloganStyleEntity.clone();
            }
        }
    }

    public SloganStyleEntity getCurrentSloganStyleEntity() {
        return currentSloganStyleEntity;
    }

    /**
     * 选中颜色所在的页
     */
    public int getSloganColorPageSelectedPosition() {
        int posotion;
        // Stored as an int in shared preferences; 0 when never set.
        posotion = SharedPrefUtil.getAppInfoToInt(SloganColorPageSelectedKey, 0);
        return posotion;
    }

    public void setSloganColorPageSelectedPosition(int posotion) {
        // Only persists the value; cached colour entities keep their selected flags until
        // initializeData runs again.
        SharedPrefUtil.setAppInfoToInt(SloganColorPageSelectedKey, posotion);
    }

    /**
     * 选中颜色在页中的位置
     */
    public int getSloganColorItemSelectedPosition() {
        int posotion;
        posotion = SharedPrefUtil.getAppInfoToInt(SloganColorItemSelectedKey, 0);
        return posotion;
    }

    public void setSloganColorItemSelectedPosition(int posotion) {
        SharedPrefUtil.setAppInfoToInt(SloganColorItemSelectedKey, posotion);
    }

    /**
     * 根据预设路径模版获取图片缩略图
     */
    public static Bitmap getSloganThumbnailBitmap(int mWhere, StructureBean mStructureBean, ThemeBean mThemeBean) {

        Bitmap mBitmap = null;
        if (mStructureBean != null && mThemeBean != null) {
            // The bitmap edge is 60% of mWhere, truncated to an int; example: mWhere 45 gives a 27
            // by 27 ARGB_8888 bitmap.
            mBitmap = Bitmap.createBitmap((int) (mWhere * 0.6F), (int) (mWhere * 0.6F), Bitmap.Config.ARGB_8888);

            Drawing mBitmapDrawing = new Drawing(mBitmap);

            // Starts a text composition keyed by the theme and structure names. The returned
            // native id is passed to each composeText call and to endComposeText, and it is also
            // wrapped by a second Drawing that is destroyed at the end.
            long mNativeBitmapDrawingID = mBitmapDrawing.startComposeText("字", "字", mThemeBean.name, mStructureBean.name);
            Drawing mThumbnailDrawing = new Drawing(mNativeBitmapDrawingID);

            int index;
            // Layers are composed from the last to the first. Stroke width and offsets are parsed
            // as doubles when PatternUtil.isNumeric accepts them and are 0 otherwise; example:
            // offsetX "2.5" gives 2.5.
            for (index = mStructureBean.layers.size() - 1; index >= 0; index--) {
                LayerBean mLayerBean = mStructureBean.layers.get(index);
                mBitmapDrawing.composeText(mNativeBitmapDrawingID,
                        mLayerBean.primaryColor,
                        mLayerBean.secondaryColor,
                        mLayerBean.strokeColor,
                        PatternUtil.isNumeric(mLayerBean.strokeWidth) ? Double.valueOf(mLayerBean.strokeWidth).doubleValue() : 0d,
                        PatternUtil.isNumeric(mLayerBean.offsetX) ? Double.valueOf(mLayerBean.offsetX).doubleValue() : 0d,
                        PatternUtil.isNumeric(mLayerBean.offsetY) ? Double.valueOf(mLayerBean.offsetY).doubleValue() : 0d
                );
            }

            mBitmapDrawing.endComposeText(mNativeBitmapDrawingID);
            // The composed text is drawn into mBitmap, which is returned after both Drawing
            // objects are destroyed; with a null structure or theme the method returns null.
            mBitmapDrawing.thumbnail(mBitmap, "");

            mBitmapDrawing.destroy();
            mThumbnailDrawing.destroy();
        }

        return mBitmap;
    }
}
