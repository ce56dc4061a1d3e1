/*
 * Lazily built single instance holding one StickerEditEntity per addon of type "frames", each
 * paired with the thumbnail AddonManager returns for its addon_id. The list is built when
 * getInstance first runs, and initializeData replaces it with a fresh list.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEditEntity;

import java.util.ArrayList;
import java.util.List;

public class FrameStickerEntityManager {

    private static FrameStickerEntityManager mInstance = null;
    /**
     * Public and returned directly by the getter, so every caller shares, and can change, the same
     * list.
     */
    public List<StickerEditEntity> mStickerEditEntityList = null;

    private FrameStickerEntityManager() {
        initializeData();
    }

    public static FrameStickerEntityManager getInstance() {
        if (mInstance == null) {
            mInstance = new FrameStickerEntityManager();
        }

        return mInstance;
    }

    public void initializeData() {
        mStickerEditEntityList = new ArrayList<>();
        List<LocalBean> localBeanList = AddonManager.descriptionsWithAddonType("frames");
        for (LocalBean localBean : localBeanList) {
            mStickerEditEntityList.add(new StickerEditEntity(AddonManager.frameThumbnailForFilePathWidtID(localBean.addon_id), localBean));
        }
    }

    public List<StickerEditEntity> getStickerEditEntityList() {
        return mStickerEditEntityList;
    }
}
