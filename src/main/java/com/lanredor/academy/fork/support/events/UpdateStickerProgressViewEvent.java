/*
 * Carries a sticker entity, an update-type string from the constants below, and a progress value.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.widgets.newEdit.StickerEntity;

public class UpdateStickerProgressViewEvent {

    private StickerEntity stickerEntity;
    private String updateType;
    private float progress;

    public static final String DownloadType = "Download";

    public static final String onStartType = "onStart";
    public static final String onProgressType = "onProgress";
    public static final String onSuccessType = "onSuccess";
    public static final String onFailureType = "onFailure";


    public static final String onImageFailureType = "onImageFailure";
    public static final String onImageSuccessType = "onImageSuccess";



    /**
     * This constructor leaves progress at 0.0, so getProgress returns 0 for events built without a
     * progress value.
     */
    public UpdateStickerProgressViewEvent(StickerEntity stickerEntity, String updateType) {
        this.stickerEntity = stickerEntity;
        this.updateType = updateType;
    }

    public UpdateStickerProgressViewEvent(StickerEntity stickerEntity, String updateType, float progress) {
        this.stickerEntity = stickerEntity;
        this.updateType = updateType;
        this.progress = progress;
    }

    public StickerEntity getStickerEntity() {
        return stickerEntity;
    }

    public String getUpdateType() {
        return updateType;
    }

    /**
     * The cast truncates toward zero, so 99.9 gives 99 and -0.5 gives 0. Values beyond int range
     * clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives 0.
     */
    public int getProgress() {
        return (int) progress;
    }
}
