package com.lanredor.academy.fork.core;

import com.lanredor.academy.fork.model.ForkFile;

import java.io.Serializable;

/**
 * Serializable twin of StickerData, the form AddonManager keeps in its sticker cache.
 */
public class StickerDataSerializable implements Serializable {

    /**
     * ForkFile must be Serializable too, or writing this object fails with
     * NotSerializableException.
     */
    private ForkFile forkFile;
    private String tag;
    private String packages;
    private String hash;
    private String path;
    private int index;

    /**
     * Same fields and parameter order as the StickerData constructor, so copying between the two
     * is field for field.
     */
    public StickerDataSerializable(ForkFile forkFile, String tag, String packages, String hash, String path, int index) {
        this.forkFile = forkFile;
        this.tag = tag;
        this.packages = packages;
        this.hash = hash;
        this.path = path;
        this.index = index;
    }

    public ForkFile getForkFile() {
        return forkFile;
    }

    public String getTag() {
        return tag;
    }

    public String getPackages() {
        return packages;
    }

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }
}
