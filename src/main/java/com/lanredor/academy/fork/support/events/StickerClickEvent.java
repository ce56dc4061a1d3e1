/*
 * Carries what a sticker click reports: a ForkFile, the sticker id, a packages string and a hash
 * string. All four are set once through the constructor and have no setters.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.model.ForkFile;

public class StickerClickEvent {


    private ForkFile forkFile;

    private int stickerId;

    private String packages;

    private String hash;

    public StickerClickEvent(ForkFile forkFile, int stickerId, String packages, String hash) {
        this.forkFile = forkFile;
        this.stickerId = stickerId;
        this.packages = packages;
        this.hash = hash;
    }

    public ForkFile getForkFile() {
        return forkFile;
    }

    public int getStickerId() {
        return stickerId;
    }

    public String getPackages() {
        return packages;
    }

    public String getHash() {
        return hash;
    }
}
