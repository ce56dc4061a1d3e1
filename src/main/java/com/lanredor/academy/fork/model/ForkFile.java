/*
 * Wraps a native fork-file handle made from a byte payload, a key and a type code. The type is
 * fixed at construction, and each accessor checks it before calling into Core. A wrong type gets
 * null, 0, or no effect instead of a native call: filter data needs FORK_FILE_FILTER, a single
 * drawing needs FORK_FILE_DRAWING, count and indexed drawings need FORK_FILE_STICKERS, and size
 * and photo need FORK_FILE_ORIGINAL.
 */
package com.lanredor.academy.fork.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ForkFile implements Serializable {

    /**
     * Set once by the constructor; every accessor branches on it.
     */
    private int file_type;
    /**
     * Native handle returned by Core.forkFileInit and used by every later call.
     */
    private long c_pointer;

    public static final int FORK_FILE_FILTER = 0;
    public static final int FORK_FILE_DRAWING = 1;
    public static final int FORK_FILE_STICKERS = 2;
    public static final int FORK_FILE_ORIGINAL = 3;

    static {
        // Loads the same "core" library Core loads, so it is present even if ForkFile is
        // initialised first.
        System.loadLibrary("core");
    }

    public static byte[] origianlData(Bitmap bitmap, String key) {
        return Core.originalData(bitmap, key);
    }

    public ForkFile(byte[] data, String key, int type) {
        file_type = type;
        c_pointer = Core.forkFileInit(data, key, file_type);
    }

    public void destroy(){
        Core.forkFileDestroy(c_pointer);
    }

    public static byte[] dataForOriginal(Bitmap bitmap, String hash) {
        return null;
    }

    public byte[] filterACV() {
        // Non-filter files get null, never a native call.
        if (file_type == FORK_FILE_FILTER) {
            byte[] result = Core.forkFileFilterACV(c_pointer);
            return result;
        } else {
            return null;
        }
    }

    public byte[] filterJSON() {
        if (file_type == FORK_FILE_FILTER) {
            byte[] result = Core.forkFileFilterJSON(c_pointer);
            return result;
        } else {
            return null;
        }
    }


    public long drawing(Bitmap bitmap) {
        // Returns a raw native drawing handle, which a caller can wrap with new Drawing(long); a
        // non-drawing file yields 0.
        if (file_type == FORK_FILE_DRAWING ) {
             long result = Core.forkFileDrawing(c_pointer, bitmap);
            return result;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 for non-sticker files, so a loop from 0 to count() then runs no iterations.
     */
    public int count() {
        if (file_type == FORK_FILE_STICKERS) {
            int result = Core.forkFileCount(c_pointer);
            return result;
        } else {
            return 0;
        }
    }

    /**
     * The index isn't range-checked here; callers keep it below count().
     */
    public long drawingAtIndex(int index, Bitmap bitmap) {
        if (file_type == FORK_FILE_STICKERS) {
            long result = Core.forkFileDrawingAtIndex(c_pointer, index, bitmap);
            return result;
        } else {
            return 0;
        }
    }

    /**
     * Returns the native size array only for original-type files, otherwise null.
     */
    public double[] orginalSize(){
        if(file_type == FORK_FILE_ORIGINAL){
            return Core.forkFileOriginalSize(c_pointer);
        }else{
            return null;
        }
    }


    /**
     * For other file types the bitmap is left untouched and nothing signals it.
     */
    public void originalPhoto(Bitmap bitmap){
        if(file_type == FORK_FILE_ORIGINAL){
            Core.forkFileOriginal(c_pointer, bitmap);
        }
    }


}
