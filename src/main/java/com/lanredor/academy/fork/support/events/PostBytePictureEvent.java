/*
 * Bundles a picture with a handling-type string that tells the receiver which fields to read. The
 * five constructors each fill a different subset of fields: a Bitmap with or without a ForkFile,
 * raw picture bytes with a direction and size, the same plus a list of four photo byte arrays, or
 * only the type. Fields that a constructor does not set stay null or zero.
 */
package com.lanredor.academy.fork.support.events;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.model.ForkFile;

import java.util.List;

public class PostBytePictureEvent {

    private Bitmap pictureBitmap;
    private byte[] pictureBytes;
    private List<byte[]> fourPhotoByteList;
    private int jpegSize;

    private int currentDirection;

    /**
     * The constructors accept any string as the handling type, including one that is not among
     * these constants.
     */
    public static final String BitmapType = "bitmap";
    public static final String ColorLighterGrayType = "colorlightergray";
    public static final String ShutSingleType = "shut_single";
    public static final String ShutFourType = "shut_four";
    public static final String CropSingleType = "crop_single";
    public static final String CropFourType = "crop_four";
    public static final String TemplateType = "template";
    public static final String ShutSingleAddStoryType = "shut_single_add_story";
    public static final String ShutFourAddStoryType = "shut_four_add_story";
    /**
     * Every constructor assigns this field, so the ColorLighterGrayType initializer is always
     * overwritten, and a null argument leaves the field null. The field is public, so it can be
     * changed after construction without a setter.
     */
    public String HanldeType = ColorLighterGrayType;

    private ForkFile forkFile;

    public PostBytePictureEvent(Bitmap pictureBitmap, ForkFile forkFile, String hanldeType) {
        this.pictureBitmap = pictureBitmap;
        this.forkFile = forkFile;
        this.HanldeType = hanldeType;
    }

    public PostBytePictureEvent(Bitmap pictureBitmap, String hanldeType) {
        this.pictureBitmap = pictureBitmap;
        HanldeType = hanldeType;
    }

    public PostBytePictureEvent(String hanldeType) {
        HanldeType = hanldeType;
    }

    /**
     * The list and the byte array are stored as references, not copied, so later changes the
     * sender makes to them are visible to the receiver.
     */
    public PostBytePictureEvent(List<byte[]> fourPhotoByteList, byte[] pictureBytes,
                                int currentDirection,
                                int jpegSize,
                                String hanldeType) {

        this.fourPhotoByteList = fourPhotoByteList;
        this.pictureBytes = pictureBytes;
        this.currentDirection = currentDirection;
        this.jpegSize = jpegSize;
        this.HanldeType = hanldeType;

    }

    public PostBytePictureEvent(byte[] pictureBytes, int currentDirection, int jpegSize, String hanldeType) {
        this.pictureBytes = pictureBytes;
        this.currentDirection = currentDirection;
        this.jpegSize = jpegSize;
        HanldeType = hanldeType;
    }

    public List<byte[]> getFourPhotoByteList() {
        return fourPhotoByteList;
    }

    public int getCurrentDirection() {
        return currentDirection;
    }

    public String getHanldeType() {
        return HanldeType;
    }

    public int getJpegSize() {
        return jpegSize;
    }

    public byte[] getPictureBytes() {
        return pictureBytes;
    }

    public Bitmap getPictureBitmap() {
        return pictureBitmap;
    }

    public ForkFile getForkFile() {
        return forkFile;
    }

    /**
     * forkFile is the only private field with a setter, so it can be attached to an event whose
     * constructor did not take one.
     */
    public void setForkFile(ForkFile forkFile) {
        this.forkFile = forkFile;
    }
}
