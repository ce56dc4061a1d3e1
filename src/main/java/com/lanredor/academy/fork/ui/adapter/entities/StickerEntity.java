/*
 * Describes a sticker by a name, a short text and a LocalBean, with no setters after construction.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class StickerEntity {

    private String stickerName;

    private String stickerShort;

    private LocalBean localBean;

    public StickerEntity() {
    }

    /**
     * A name or short text that TextUtil.isNull flags is stored as "", so neither getter returns
     * null after this constructor. The no-arg constructor instead leaves all three fields null.
     */
    public StickerEntity(String stickerName, String stickerShort, LocalBean localBean) {
        this.stickerName = TextUtil.isNull(stickerName) ? "" : stickerName;
        this.stickerShort = TextUtil.isNull(stickerShort) ? "" : stickerShort;
        this.localBean = localBean;
    }

    public String getStickerName() {
        return stickerName;
    }

    public String getStickerShort() {
        return stickerShort;
    }

    public LocalBean getLocalBean() {
        return localBean;
    }
}
