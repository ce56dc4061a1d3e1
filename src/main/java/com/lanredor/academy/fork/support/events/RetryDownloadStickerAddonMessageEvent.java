/*
 * Carries the id of one addon; unlike most events here, the id can be reset through its setter
 * after construction.
 */
package com.lanredor.academy.fork.support.events;

public class RetryDownloadStickerAddonMessageEvent {

    private int addonId;

    public RetryDownloadStickerAddonMessageEvent(int addonId) {
        this.addonId = addonId;
    }

    public int getAddonId() {
        return addonId;
    }

    public void setAddonId(int addonId) {
        this.addonId = addonId;
    }
}
