/*
 * Plain data holder for one entry of the sticker lists built by StickerEntityManager. The store
 * and trends entries carry the fixed negative ids and package tags declared here, and other
 * entries copy their id and text from a LocalBean.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import com.lanredor.academy.fork.bean.addons.LocalBean;

public class StickerEntity {

    public static final int TrendsId = -1;
    public static final int StoreId = -2;
    public static final String TrendsPackage = "trends_package";
    public static final String StorePackage = "store_package";

    public LocalBean localBean;
    /**
     * id为addon_id
     */
    public int id;
    /**
     * Set from a backing addon status of 0; entries with it set are kept out of the page list.
     */
    public boolean isDownloadFailed = false;
    /**
     * 是否正在下载文件
     */
    public boolean isDownloading = false;
    /**
     * LocalBean中的packages，用于去重贴纸
     */
    public String packages;
    /**
     * LocalBean中的名字
     */
    public String stickerName;
    /**
     * LocalBean中的短名字
     */
    public String stickerShort;
    /**
     * LocalBean中的描述
     */
    public String description;
    /**
     * LocalBean中的背景颜色
     */
    public int backgroudColor;
    /**
     * 贴纸的类型：Trends、Store、Custom
     */
    public StickerPackageType stickerPackageType;

    public StickerEntity() {
    }
}
