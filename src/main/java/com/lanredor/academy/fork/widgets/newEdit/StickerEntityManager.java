/*
 * Keeps the editor's sticker entries as two lists built from AddonManager data. The full list
 * starts with a store entry and may hold a trends entry before the stickers; the page list leaves
 * out the store entry and holds only entries not marked as failed. The instance is a lazily
 * created singleton whose constructor calls initializeData, and lookups match entries by their
 * packages string while skipping the store and trends ids. Download state changes go through
 * setIsDownloadFailed, which rebuilds the page list through notifyStickerEntityPage, and
 * setIsDownloading, which only sets a flag.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.addons.TrendsBean;
import com.lanredor.academy.fork.controller.StoreViewController;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.support.utils.AddonLanguageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class StickerEntityManager {
    /**
     * Full list in display order: store entry, then trends when available, then stickers.
     */
    public List<StickerEntity> mStickerEntityList = null;

    // 提供对外的stickerEntityPage数据集
    public List<StickerEntity> mStickerEntityPageList = null;

    private static StickerEntityManager mInstance;

    public static StickerEntityManager getInstance() {
        if (null == mInstance) {
            mInstance = new StickerEntityManager();
        }

        return mInstance;
    }

    private StickerEntityManager() {
        initializeData();
    }

    // 从AddonManager获取贴纸数据
    public synchronized void initializeData() {
        // An existing list is cleared and reused where TextUtil.isValidate accepts it, so a
        // reference returned earlier by getStickerEntityPageList sees the reload.
        if (TextUtil.isValidate(mStickerEntityList)) {
            mStickerEntityList.clear();
        } else {
            mStickerEntityList = new ArrayList<>();
        }

        if (TextUtil.isValidate(mStickerEntityPageList)) {
            mStickerEntityPageList.clear();
        } else {
            mStickerEntityPageList = new ArrayList<>();
        }

        StickerEntity mStickerEntity_tmp;

        {
            // 添加store到stickerEntityList中
            mStickerEntity_tmp = new StickerEntity();
            // The store entry exists only in the full list and has no LocalBean; its id and
            // packages are the fixed StickerEntity markers.
            mStickerEntity_tmp.id = StickerEntity.StoreId;
            mStickerEntity_tmp.stickerPackageType = StickerPackageType.Store;
            mStickerEntity_tmp.packages = StickerEntity.StorePackage;
            mStickerEntity_tmp.stickerShort = App.getContext().getString(R.string.BUTTON_SHOP_STICKER);

            mStickerEntityList.add(mStickerEntity_tmp);
        }

        if (AddonManager.isTrendsAvailable()) {
            // 添加Trend到stickerEntityList中
            TrendsBean mTrendsBean = AddonManager.trendsDescriptions();

            mStickerEntity_tmp = new StickerEntity();

            // The trends entry gets a LocalBean converted from the trends description, is never
            // marked as failed and goes into both lists.
            mStickerEntity_tmp.localBean = TrendsBean.getLocalBeanWithTrendsBean(mTrendsBean);

            mStickerEntity_tmp.id = StickerEntity.TrendsId;

            mStickerEntity_tmp.stickerPackageType = StickerPackageType.Trends;

            mStickerEntity_tmp.packages = mStickerEntity_tmp.localBean.packages;

            mStickerEntity_tmp.stickerName = AddonLanguageUtil.getName(mTrendsBean);

            mStickerEntity_tmp.stickerShort = AddonLanguageUtil.getShort(mTrendsBean);

            mStickerEntity_tmp.description = AddonLanguageUtil.getDescription(mTrendsBean);

            mStickerEntity_tmp.backgroudColor = App.getResource().getColor(R.color.colorLighterGray);

            mStickerEntity_tmp.isDownloadFailed = false;

            mStickerEntityList.add(mStickerEntity_tmp);
            mStickerEntityPageList.add(mStickerEntity_tmp);
        }

        // 添加sticker到stickerEntityList中
        List<LocalBean> mStickerLocalBeanList = AddonManager.descriptionsWithAddonType("stickers");
        for (LocalBean mLocalBean : mStickerLocalBeanList) {

            // Skips beans that TextUtil.isValidate rejects and beans with default_bubble 1. Status
            // 0 marks an entry failed and only status 1 puts it on the page list, so any other
            // status gives an entry that is neither failed nor paged until notifyStickerEntityPage
            // rebuilds the page list and includes it.
            if (TextUtil.isValidate(mLocalBean) && mLocalBean.default_bubble != 1) {
                mStickerEntity_tmp = new StickerEntity();

                mStickerEntity_tmp.localBean = mLocalBean;

                mStickerEntity_tmp.id = mLocalBean.addon_id;

                mStickerEntity_tmp.stickerPackageType = StickerPackageType.Custom;

                mStickerEntity_tmp.packages = mLocalBean.packages;

                mStickerEntity_tmp.stickerName = AddonLanguageUtil.getName(mLocalBean);

                mStickerEntity_tmp.stickerShort = AddonLanguageUtil.getShort(mLocalBean);

                mStickerEntity_tmp.description = AddonLanguageUtil.getDescription(mLocalBean);

                mStickerEntity_tmp.backgroudColor = StoreViewController.getBackgroudColor(mLocalBean.background);

                mStickerEntity_tmp.isDownloadFailed = mLocalBean.status == 0 ? true : false;

                mStickerEntityList.add(mStickerEntity_tmp);
                if (mLocalBean.status == 1) {
                    mStickerEntityPageList.add(mStickerEntity_tmp);
                }
            }
        }
    }

    /**
     * An index past the end returns a new placeholder with id 0, an empty LocalBean, empty texts
     * and the Custom type; it is not added to the list.
     */
    public StickerEntity getStickerEntity(int index) {
        if (TextUtil.isValidate(mStickerEntityList) && index < mStickerEntityList.size()) {
            return mStickerEntityList.get(index);
        } else {
            StickerEntity mStickerEntity = new StickerEntity();

            mStickerEntity.id = 0;

            mStickerEntity.localBean = new LocalBean();

            mStickerEntity.packages = "";

            mStickerEntity.stickerName = "";

            mStickerEntity.stickerPackageType = StickerPackageType.Custom;

            mStickerEntity.stickerShort = "";

            mStickerEntity.description = "";

            return mStickerEntity;
        }
    }

    /**
     * Same placeholder rule as getStickerEntity, applied to the page list.
     */
    public StickerEntity getStickerEntityPage(int index) {
        if (TextUtil.isValidate(mStickerEntityPageList) && index < mStickerEntityPageList.size()) {
            return mStickerEntityPageList.get(index);
        } else {
            StickerEntity mStickerEntity = new StickerEntity();

            mStickerEntity.id = 0;

            mStickerEntity.localBean = new LocalBean();

            mStickerEntity.packages = "";

            mStickerEntity.stickerName = "";

            mStickerEntity.stickerPackageType = StickerPackageType.Custom;

            mStickerEntity.stickerShort = "";

            mStickerEntity.description = "";

            return mStickerEntity;
        }
    }

    /**
     * 添加自定义的贴纸，插入到第一个非Store、非Trends的贴纸之前
     */
    public void addStickerEntity(StickerEntity mStickerEntity) {
        if (!TextUtil.isNull(mStickerEntity)) {
            if (TextUtil.isNull(mStickerEntityList)) {
                mStickerEntityList = new ArrayList<>();
            }

            // Duplicate check by packages, ignoring the store and trends entries; a match leaves
            // the list unchanged.
            boolean mHas = false;
            for (StickerEntity mStickerEntity_tmp : mStickerEntityList) {
                if (mStickerEntity_tmp.id != StickerEntity.StoreId
                        && mStickerEntity_tmp.id != StickerEntity.TrendsId) {

                    if (mStickerEntity_tmp.packages.equals(mStickerEntity.packages)) {
                        mHas = true;
                    }
                }
            }
            if (!mHas) {

                // The new order is built in a local list that shadows the field;
                // this.mStickerEntityList is the stored list.
                List<StickerEntity> mStickerEntityList = new ArrayList<>();

                boolean mIsAdd = false;
                // The new entry goes before the first real sticker, after the store and trends
                // entries. If there is none, it goes at the end. The page list is not updated
                // here.
                for (StickerEntity mStickerEntity_tmp : this.mStickerEntityList) {
                    if (!mIsAdd && mStickerEntity_tmp.id != StickerEntity.StoreId
                            && mStickerEntity_tmp.id != StickerEntity.TrendsId) {
                        mStickerEntityList.add(mStickerEntity);
                        mIsAdd = true;
                    }

                    mStickerEntityList.add(mStickerEntity_tmp);
                }
                if (!mIsAdd) {
                    mStickerEntityList.add(mStickerEntity);
                }

                // Refills the existing list object instead of replacing it, so holders of the old
                // reference see the insertion; example: [Store, Trends, A] becomes [Store, Trends,
                // New, A].
                this.mStickerEntityList.clear();
                this.mStickerEntityList.addAll(mStickerEntityList);
            }
        }
    }

    /**
     * 判断是否已经添加过了贴纸
     */
    public boolean hasStickerEntityWithPackage(String mStickerPackage) {
        // True for any non-store, non-trends entry with equal packages, whatever its download
        // state.
        for (StickerEntity mStickerEntity : mStickerEntityList) {
            // StoreId、TrendsId为特殊标识
            if (mStickerEntity.id != StickerEntity.StoreId
                    && mStickerEntity.id != StickerEntity.TrendsId) {

                if (mStickerEntity.packages.equals(mStickerPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据addon_id查找对应贴纸的packages，列表中没有时从AddonManager的贴纸描述中查找
     */
    public String getPackageWithAddonID(int addon_id) {
        // Looks first for a positive id in the full list, which excludes the store and trends
        // markers. If none matches, it searches the AddonManager sticker descriptions again, which
        // also covers beans left out by initializeData, and it returns null when neither has the
        // id.
        String package_name = null;
        for (StickerEntity mStickerEntity : mStickerEntityList) {

            if (mStickerEntity.id > 0) {
                if (mStickerEntity.id == addon_id) {
                    package_name = mStickerEntity.packages;
                    break;
                }
            }
        }
        if (TextUtil.isNull(package_name)) {
            List<LocalBean> mStickerLocalBeanList = AddonManager.descriptionsWithAddonType("stickers");
            for (LocalBean mLocalBean : mStickerLocalBeanList) {
                if (mLocalBean.addon_id > 0 && mLocalBean.addon_id == addon_id) {
                    package_name = mLocalBean.packages;
                    break;
                }
            }
        }
        return package_name;
    }

    /**
     * 根据packages（key）查询集合中对应的StickerEntity，没有则返回空
     */
    public StickerEntity getStickerEntityWithPackage(String mStickerPackage) {

        for (StickerEntity mStickerEntity : mStickerEntityList) {
            // StoreId、TrendsId为特殊标识
            if (mStickerEntity.id != StickerEntity.StoreId
                    && mStickerEntity.id != StickerEntity.TrendsId) {

                if (mStickerEntity.packages.equals(mStickerPackage)) {
                    return mStickerEntity;
                }
            }
        }
        return null;
    }

    /**
     * 判断对应贴纸是否已下载成功
     */
    public boolean isDownloadStickerEntityWithPackage(String mStickerPackage) {
        // False both when no entry has the package and when the matching entry is marked failed.
        for (StickerEntity mStickerEntity : mStickerEntityList) {
            // StoreId、TrendsId为特殊标识
            if (mStickerEntity.id != StickerEntity.StoreId
                    && mStickerEntity.id != StickerEntity.TrendsId) {

                if (mStickerEntity.packages.equals(mStickerPackage)) {
                    if (mStickerEntity.isDownloadFailed) {
                        return false;
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置对应贴纸是否下载失败，并更新page数据集
     */
    public void setIsDownloadFailed(String mPackage, boolean isDownloadFailed) {
        if (!TextUtil.isNull(mStickerEntityList)) {
            // Matches the first entry by packages without excluding the store and trends entries,
            // and rebuilds the page list only when a match is found.
            for (int index = 0, size = mStickerEntityList.size(); index < size; index++) {
                if (mStickerEntityList.get(index).packages.equals(mPackage)) {
                    mStickerEntityList.get(index).isDownloadFailed = isDownloadFailed;

                    notifyStickerEntityPage();

                    break;
                }
            }
        }
    }

    public void notifyStickerEntityPage() {
        if (!TextUtil.isNull(mStickerEntityList)) {

            if (TextUtil.isNull(mStickerEntityPageList)) {
                mStickerEntityPageList = new ArrayList<>();
            } else {
                mStickerEntityPageList.clear();
            }

            // The rebuilt page list keeps the full list's order and holds every entry except
            // store-type and failed ones, so marking a download failed removes its entry and
            // clearing the flag brings it back.
            for (StickerEntity mStickerEntity : mStickerEntityList) {
                if (!mStickerEntity.isDownloadFailed && mStickerEntity.stickerPackageType != StickerPackageType.Store) {
                    mStickerEntityPageList.add(mStickerEntity);
                }
            }
        }
    }

    /**
     * 设置是否处于下载中
     */
    public void setIsDownloading(String mPackage, boolean isDownloading) {

        if (!TextUtil.isNull(mStickerEntityList)) {
            try {
                // Sets the flag on the first matching entry only; if the exception below is
                // caught, the flag may stay unchanged.
                for (StickerEntity mStickerEntity : mStickerEntityList) {
                    if (mStickerEntity != null && mStickerEntity.packages.equals(mPackage)) {
                        mStickerEntity.isDownloading = isDownloading;
                        break;
                    }
                }
                // 列表被同时修改时可能会抛出ConcurrentModificationException
            } catch (ConcurrentModificationException e) {

            }
        }
    }

    public int getStickerEntityPageListIndex(String package_name) {
        // Returns the position in the page list, 0 when the package is absent and -1 only when the
        // page list is null.
        if (!TextUtil.isNull(mStickerEntityPageList)) {
            for (int index = 0, size = mStickerEntityPageList.size(); index < size; index++) {
                StickerEntity mStickerEntity = mStickerEntityPageList.get(index);
                if (mStickerEntity.packages.equals(package_name)) {
                    return index;
                }
            }

            // 未找到时返回第一页
            return 0;
        }

        return -1;
    }

    /**
     * Returns the field itself, which notifyStickerEntityPage and initializeData clear and refill,
     * so callers see later rebuilds.
     */
    public List<StickerEntity> getStickerEntityPageList() {
        return mStickerEntityPageList;
    }

    /**
     * 获得贴纸列表的总数
     */
    public int getTotalEntityCount() {
        // The count includes the store entry and, when present, the trends entry; it is 0 when the
        // list is null.
        return TextUtil.isNull(mStickerEntityList) ? 0 : mStickerEntityList.size();
    }

    public int getTotalEntityPageCount() {
        return TextUtil.isNull(mStickerEntityPageList) ? 0 : mStickerEntityPageList.size();
    }
}
