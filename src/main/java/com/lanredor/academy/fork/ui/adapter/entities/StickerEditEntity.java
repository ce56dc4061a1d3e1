/*
 * Wraps a sticker's path string and its LocalBean with a selection flag. The path and bean are
 * fixed at construction, while the flag starts false and changes only through setSelected.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.bean.addons.LocalBean;

public class StickerEditEntity {

    private String stickerPath;

    private LocalBean localBean;

    private boolean isSelected;

    public StickerEditEntity(String stickerPath, LocalBean localBean) {
        this.stickerPath = stickerPath;
        this.localBean = localBean;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public LocalBean getLocalBean() {
        return localBean;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
