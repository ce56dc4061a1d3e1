/*
 * Lists three sticker edit categories, including Trends and Custom.
 */
package com.lanredor.academy.fork.widgets.edit;

public enum StickerEditType {
    Trends,           //时尚的
    StickerPackageType,
    Custom,           //自定义的
};
