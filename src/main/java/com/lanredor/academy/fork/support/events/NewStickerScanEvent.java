/*
 * Event carrying a single addon id, set only in the constructor.
 */
package com.lanredor.academy.fork.support.events;

public class NewStickerScanEvent {
    private int addonId;

    public NewStickerScanEvent(int addonId) {
        this.addonId = addonId;
    }

    public int getAddonId() {
        return addonId;
    }
}
