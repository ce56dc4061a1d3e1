/*
 * Carries either a StickerData or a LocalBean, never both. Each constructor sets exactly one and
 * leaves the other null, so a receiver checks which getter returns non-null.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.core.StickerData;

public class StickerUseClickEvent {

    private StickerData stickerData;
    private LocalBean localBean;


    public StickerUseClickEvent(StickerData stickerData) {
        this.stickerData = stickerData;
    }

    public StickerUseClickEvent(LocalBean localBean) {
        this.localBean = localBean;
    }

    public StickerData getStickerData() {
        return stickerData;
    }

    public LocalBean getLocalBean() {
        return localBean;
    }

}
