/*
 * Declares the Java side of the native "core" drawing library: every method is a static native
 * entry point, and the library is loaded once when the class initialises. Native objects are
 * referred to by long handles: drawingInit, tempToDrawing, drawingDuplicate, forkFileInit and the
 * fork-file drawing getters return them, and the other calls take them back as their first
 * argument. Drawing and ForkFile wrap these handles and forward their calls here. Style text uses
 * a fixed sequence: drawingStartComposeStyleText returns a style handle, drawingComposeText is
 * called with it, and drawingEndComposeStyleText closes it against the drawing.
 */
package com.lanredor.academy.fork.model;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

/**
 * Wrapper about C++ drawing core.
 *
 */
public class Core {

    /**
     * Public and not final, so other code can reassign it.
     */
    public static String TAG = Core.class.getSimpleName();

    static {
        // Must succeed before any native method below is called; if the library can't be found,
        // class initialisation throws UnsatisfiedLinkError.
        System.loadLibrary("core");
    }

    // Original
    public static native byte[] originalData(Bitmap bitmap, String hash);
    public static native byte[] dataForOriginal(Bitmap bitmap, String hash);

    // Font
    public static native void loadFont(AssetManager manager, String path);

    // Init
    public static native long drawingInit(Bitmap bitmap);
    public static native long tempToDrawing(byte[] data, String hash, Bitmap original);
    public static native void iconBitmap(byte[] data, Bitmap bitmap);

    // Interaction
    public static native void fingerLift(long pointer);

    // Representation
    public static native void drawCanvas(Bitmap bitmap, long pointer);
    public static native void drawLowerCanvas(Bitmap bitmap, long pointer);
    public static native byte[] drawingData(long pointer, String hash);
    public static native byte[] dataForVector(long pointer, String hash);


    // Drawing Lifecycle
    public static native void destroyDrawing(long pointer);
    /**
     * Returns a separate handle for the copy; Drawing.duplicate wraps it in a new Drawing, so that
     * copy has its own destroyDrawing to call.
     */
    public static native long drawingDuplicate(long pointer, Bitmap bitmap);

    // Transform
    public static native void setDraggblePoint(long pointer, double x, double y);
    public static native double[] getDraggblePoint(long pointer);
    /**
     * Returns the selected element's bound as a double array; Drawing.bound passes it on
     * unchanged.
     */
    public static native double[] currentSelectionBound(long pointer);

    /**
     * Selection transforms act only on the element picked earlier through selectElement or
     * selectTopElement.
     */
    public static native void scaleCurrentSelelction(long pointer, double sx, double sy);
    public static native void translateCurrentSelelction(long pointer, double tx, double ty);
    public static native void rotateCurrentSelelction(long pointer, double rotate);
    public static native void rotateAndScaleCurrentSelection(long pointer, double sx, double sy, double rotate);

    // Layer
    public static native int addSticker(long drawing, long sticker);
    public static native void deleteCurrentSelection(long pointer);
    public static native void lowerCurrentSelection(long pointer);
    public static native void liftCurrentSelection(long pointer);
    /**
     * Drawing compares this result with LAYER_CAN_NOT_LIFT_OR_LOWER through
     * LAYER_CAN_LIFT_AND_LOWER (0 to 3).
     */
    public static native int currentSelectionLiftAndLowerStatus(long pointer);
    /**
     * Returns whether an element lies at the point; hasElement answers the same question as a
     * test.
     */
    public static native boolean selectElement(long pointer, double x, double y);
    public static native void selectTopElement(long pointer);
    public static native boolean hasElement(long pointer, double x, double y);
    /**
     * Returns the sticker ids as one String, which Drawing.getAllStickerIDs passes through without
     * splitting.
     */
    public static native String containedStickerIDs(long pointer);
    public static native String containedText(long pointer);
    public static native String hiddenText(long pointer);

    // Fork file
    public static native long forkFileInit(byte[] data, String hash, int type);

    /**
     * Returns a long, but ForkFile.destroy discards it.
     */
    public static native long forkFileDestroy(long forfile);

    public static native long forkFileDrawing(long forkFile, Bitmap bitmap);
    /**
     * ForkFile calls this and forkFileDrawingAtIndex only for sticker-type files, so an index is
     * expected to be below this count.
     */
    public static native int forkFileCount(long forkFile);
    public static native long forkFileDrawingAtIndex(long forkFile, int index, Bitmap bitmap);

    // Style text
    public static native long drawingStartComposeStyleText(long drawing, String text, String theme, String font, String original_text);

    /**
     * Called with the style handle returned by drawingStartComposeStyleText, before
     * drawingEndComposeStyleText merges that handle into the drawing.
     */
    public static native void drawingComposeText(long styleText, String text_path_data, String name, String identifier,
                                                 double units_per_em, double center_x, double center_y);

    public static native void drawingEndComposeStyleText(long drawing, long style_text);

    public static native void  inputDefaultgTextIntoAllBubble(long drawing, String text);
    public static native void  inputTextIntoCurrentSelection(long drawing, String text);
    public static native void  inputTextIntoStyleText(long drawing, String text, String style_text);
    /**
     * Returns the text type code that Drawing.inputTextType passes to callers.
     */
    public static native int currentElementCanInputTextType(long drawing);
    public static native String currentElementContainedText(long drawing);
    public static native int isCurrentSelectionStyledText(long drawing);
    public static native String currentStyledTextTheme(long drawing);
    public static native String currentStyledTextStructure(long drawing);

    // Filter
    public static native byte[] forkFileFilterACV(long h);
    public static native byte[] forkFileFilterJSON(long h);
    /**
     * ForkFile calls this and forkFileOriginal only for files built with the original type.
     */
    public static native double[] forkFileOriginalSize(long h);
    public static native void forkFileOriginal(long h, Bitmap bitmap);
    /**
     * The lock argument is given as LAYER_LOCK_BY_CURRENT or LAYER_LOCK_BY_PREVIOUS, and
     * currentSelectionLockStatus reports LAYER_NO_LOCK through LAYER_LOCK_BY_PREVIOUS (0 to 2).
     */
    public static native void lockCurrentSelection(long pointer, int locak);
    public static native int currentSelectionLockStatus(long pointer);
    public static native void bitmapRepresentation(long pointer, Bitmap bitmap, int locak);
    public static native byte[] drawingToTemp(long pointer, String hash);
    public static native void thumbnailRepresentation(long pointer, Bitmap bitmap, String identifier);

}
