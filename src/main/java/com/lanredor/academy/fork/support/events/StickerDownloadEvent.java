/*
 * Carries one sticker group index, fixed at construction; nothing checks that it is in range or
 * non-negative.
 */
package com.lanredor.academy.fork.support.events;

public class StickerDownloadEvent {

    private int currentStickerGroupIndex;

    public StickerDownloadEvent(int currentStickerGroupIndex) {
        this.currentStickerGroupIndex = currentStickerGroupIndex;
    }

    public int getCurrentStickerGroupIndex() {
        return currentStickerGroupIndex;
    }
}
