package com.lanredor.academy.fork.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.model.ForkFile;

/**
 * One sticker of a pack: the decoded pack, the sticker's tag, its pack name and key, the cached
 * preview PNG path and its index in the pack. Parcelable, so it travels in intents and parcels.
 */
public class StickerData implements Parcelable {

    private ForkFile forkFile;
    private String tag;
    private String packages;
    private String hash;
    private String path;
    private int index;

    /**
     * Fields are set only here and in the Parcel constructor. There are no setters.
     */
    public StickerData(ForkFile forkFile, String tag, String packages, String hash, String path, int index) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // forkFile goes through Java serialization, so ForkFile and everything it holds must stay
        // Serializable. The reader casts it back.
        dest.writeSerializable(this.forkFile);
        dest.writeString(this.tag);
        dest.writeString(this.packages);
        dest.writeString(this.hash);
        dest.writeString(this.path);
        dest.writeInt(this.index);
    }

    /**
     * Reads forkFile, tag, packages, hash, path, index: the exact order writeToParcel writes.
     * Change both together.
     */
    protected StickerData(Parcel in) {
        this.forkFile = (ForkFile) in.readSerializable();
        this.tag = in.readString();
        this.packages = in.readString();
        this.hash = in.readString();
        this.path = in.readString();
        this.index = in.readInt();
    }

    public static final Creator<StickerData> CREATOR = new Creator<StickerData>() {
        @Override
        public StickerData createFromParcel(Parcel source) {
            return new StickerData(source);
        }

        @Override
        public StickerData[] newArray(int size) {
            return new StickerData[size];
        }
    };
}
