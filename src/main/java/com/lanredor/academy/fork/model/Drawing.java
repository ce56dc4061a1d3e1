package com.lanredor.academy.fork.model;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.App;

import java.io.Serializable;

/**
 * Wrapper about C++ drawing object.
 *
 */
public class Drawing implements Serializable, Cloneable {

    /**
     * Native handle owned by this wrapper; 0 means it has been destroyed or was never created.
     */
    private long c_pointer;

    public static final int GROUP_TYPE_NORMAL = 0;
    public static final int GROUP_TYPE_BUBBLE = 1;
    public static final int GROUP_TYPE_TAG = 2;
    public static final int GROUP_TYPE_DRAGGABLE_BUBBLE = 3;
    public static final int GROUP_TYPE_STYLE_TEXT = 4;

    /**
     * Result codes of addLayer: 0 means bad drawing, 1 means bad sticker, 2 means success.
     */
    public static final int AddStickerReturnTypeDrawingNotExist = 0;
    public static final int AddStickerReturnTypeStickerNotExist = 1;
    public static final int AddStickerReturnTypeAddStickerSuccess = 2;

    /**
     * Values returned by layerLiftAndLowerStatus; 3 means the layer can move both ways.
     */
    public static final int LAYER_CAN_NOT_LIFT_OR_LOWER = 0;
    public static final int LAYER_CAN_ONLY_LIFT = 1;
    public static final int LAYER_CAN_ONLY_LOWER = 2;
    public static final int LAYER_CAN_LIFT_AND_LOWER = 3;

    /**
     * Values used by lock and lockStatus.
     */
    public static final int LAYER_NO_LOCK = 0;
    public static final int LAYER_LOCK_BY_CURRENT = 1;
    public static final int LAYER_LOCK_BY_PREVIOUS = 2;

    public static void loadFont(String file_path) {
        // Fonts are read through the app's AssetManager, so file_path is relative to assets.
        Core.loadFont(App.getContext().getAssets(), file_path);
    }

    public static void iconBitmap(byte[] stream, Bitmap bitmap){
        Core.iconBitmap(stream, bitmap);
    }

    /**
     * Constructor
     *
     * @param pointer C pointer to canvas
     */
    public Drawing(long pointer) {
        // Takes ownership of an existing native handle, for example one returned by duplicate or a
        // ForkFile.
        c_pointer = pointer;
    }

    /**
     * Constructor
     * @param bitmap bitmap the drawing is created for
     */
    public Drawing(Bitmap bitmap) {
        // Allocates a new native drawing; destroy must be called later to free it.
        c_pointer = Core.drawingInit(bitmap);
    }

    /**
     * Convert temp data to a drawing object.
     * @param data temp data
     * @param hash bitmap hash
     * @param original bitmap
     */
    public Drawing(byte[] data, String hash, Bitmap original) {
        c_pointer = Core.tempToDrawing(data, hash, original);
    }

    /**
     * Finger up
     */
    public void fingerLift() {
        Core.fingerLift(c_pointer);
    }

    /**
     * Draw drawing on the canvas
     * @param canvas Android Bitmap object or Canvas' Bitmap object
     */
    public void draw(Bitmap canvas) {
        Core.drawCanvas(canvas, c_pointer);
    }

    public Drawing duplicate(Bitmap bitmap){
        // The copy gets its own native handle; destroying one Drawing leaves the other valid.
        long c_copyed_pointer = Core.drawingDuplicate(c_pointer, bitmap);
        Drawing copyed_drawing = new Drawing(c_copyed_pointer);
        return copyed_drawing;
    }

    /**
     * Draw drawing on the lower canvas
     * @param canvas Android Bitmap object
     */
    public void drawLowRS(Bitmap canvas) {
        Core.drawLowerCanvas(canvas, c_pointer);
    }

    /**
     * Generate vector drawing data
     * @param key bitmap hash
     * @return vector drawing data
     */
    public byte[] data(String key) {
        return Core.drawingData(c_pointer, key);
    }

    /**
     * Clear C memory
     */
    public void destroy() {
        // Frees native memory and then zeroes the pointer so hasCPointer reports false. Calls made
        // after this pass 0 to native code.
        Core.destroyDrawing(c_pointer);
        c_pointer = 0;
    }

    /**
     * Set position drawing was drag in real time
     * @param x x cooridinate
     * @param y y cooridinate
     */
    public void setDraggblePoint(double x, double y) {
        Core.setDraggblePoint(c_pointer, x, y);
    }

    public double[] getDraggblePoint() {
        return Core.getDraggblePoint(c_pointer);
    }

    /**
     * Scale current layer
     * @param sx x scaling
     * @param sy y scaling
     */
    public void scale(double sx, double sy) {
        Core.scaleCurrentSelelction(c_pointer, sx, sy);
    }

    /**
     * Translate current layer
     * @param tx x translation
     * @param ty y translation
     */
    public void translate(double tx, double ty) {
        Core.translateCurrentSelelction(c_pointer, tx, ty);
    }

    /**
     * Rotate current layer
     * @param angle the rotation angle
     */
    public void rotate(double angle) {
        Core.rotateCurrentSelelction(c_pointer, angle);
    }

    public void rotateAndScale(double sx, double sy, double angle) {
        Core.rotateAndScaleCurrentSelection(c_pointer, sx, sy, angle);
    }

    /**
     * Vertically flip current layer
     */
    public void verticallyFlip() {
        // A flip is a scale by -1 on one axis: (1, -1) mirrors top to bottom.
        this.scale(1, -1);
    }

    /**
     * Horizontally flip current layer
     */
    public void horizontallyFlip() {
        // (-1, 1) mirrors left to right.
        this.scale(-1, 1);
    }

    /**
     * Get current layer's bound
     * @return original bound
     */
    public double[] bound() {
        // Returns the raw native array; its layout is defined by the native side.
        return Core.currentSelectionBound(c_pointer);
    }

    /**
     * Add sticker into current drawing.
     * @param sticker sticker pointer
     * @return AddStickerReturnTypeDrawingNotExist if drawing pointer is problematic; AddStickerReturnTypeStickerNotExist if sticker pointer is problematic; AddStickerReturnTypeAddStickerSuccess if add successfully
     */
    public int addLayer(long sticker) {
        return Core.addSticker(c_pointer, sticker);
    }

    /**
     * Remove current layer
     */
    public void removeLayer() {
        Core.deleteCurrentSelection(c_pointer);
    }

    /**
     * Lower current layer
     */
    public void lowerLayer() {
        Core.lowerCurrentSelection(c_pointer);
    }

    /**
     * Lift current layer
     */
    public void liftLayer() {
        Core.liftCurrentSelection(c_pointer);
    }

    /**
     * Get current selection lift and lower status
     */
    public int layerLiftAndLowerStatus() {
        return Core.currentSelectionLiftAndLowerStatus(c_pointer);
    }

    /**
     * Select element
     * @param x x coordinate
     * @param y y coordinate
     * @return if there is element in the point
     */
    public boolean selectLayer(double x, double y) {
        // Changes the current selection, unlike hasLayer, which only tests the point.
        return Core.selectElement(c_pointer, x, y);
    }

    /**
     * Select the top element.
     */
    public void selectTopLayer() {
        Core.selectTopElement(c_pointer);
    }

    /**
     * Is there any element in the point
     * @param x x coordinate
     * @param y y coordinate
     * @return whether there is element in the point
     */
    public boolean hasLayer(double x, double y) {
        return Core.hasElement(c_pointer, x, y);
    }

    /**
     * Input default text into all bubbles.
     */
    public void inputTextIntoAll(String text) {
        Core.inputDefaultgTextIntoAllBubble(c_pointer, text);
    }

    /**
     * Input text into current selection element if it is already a text.
     */
    public void inputText(String text) {
        Core.inputTextIntoCurrentSelection(c_pointer, text);
    }

    public void inputStyleText(String text, String text_path_data){
        // The second argument is passed as the native style_text parameter.
        Core.inputTextIntoStyleText(c_pointer, text,text_path_data);
    }

    /**
     * Current selection element input text type
     *
     * @return text type contained by current element
     */
    public int inputTextType() {
        return Core.currentElementCanInputTextType(c_pointer);
    }

    /**
     * get current selection element contained text
     *
     * @return text contained by current element
     */
    public String getInputText() {
        return Core.currentElementContainedText(c_pointer);
    }

    /**
     * Get sticker ids contained within the drawing
     * @return all sticker contained ids
     */
    public String getAllStickerIDs() {
        // All stickers come back as one String, not split on the Java side.
        String r = Core.containedStickerIDs(c_pointer);
        return r;
    }

    /**
     * Get texts contained within the drawing
     * @return all texts contained within the drawing
     */
    public String getAllText() {
        String a = Core.containedText(c_pointer);
        return a;
    }

    /**
     * Get hidden texts contained within the drawing
     * @return all hidden texts contained within the drawing
     */
    public String getHiddenText() {
        String a = Core.hiddenText(c_pointer);
        return a;
    }

    /**
     * Lock current selection element with type - locked by previous or current.
     *
     * @param lockType LAYER_LOCK_BY_CURRENT or LAYER_LOCK_BY_PREVIOUS
     */
    public void lock(int lockType) {
        // lockType should be LAYER_LOCK_BY_CURRENT or LAYER_LOCK_BY_PREVIOUS.
        Core.lockCurrentSelection(this.c_pointer, lockType);
    }

    /**
     * Current selection element lock status.
     *
     * @return LAYER_NO_LOCK, LAYER_LOCK_BY_CURRENT or LAYER_LOCK_BY_PREVIOUS
     */
    public int lockStatus() {
        return Core.currentSelectionLockStatus(this.c_pointer);
    }

    /**
     * Render a thumbnail of current drawing.
     *
     * @param bitmap the generated bitmap
     */
    public void thumbnail(Bitmap bitmap, String thumbnailPath) {
        Core.thumbnailRepresentation(c_pointer, bitmap, thumbnailPath);
    }

    public void bitmapNeedLock(Bitmap bitmap, int lockType) {
        Core.bitmapRepresentation(c_pointer, bitmap, lockType);
    }

    public byte[] toTemp(String path) {
        return Core.drawingToTemp(this.c_pointer, path);
    }

    /**
     * Returns a style-text handle. Pass it to composeText and then endComposeText, in that order.
     */
    public long startComposeText(String theme_name,String font_name,String font_id,String text){
        return Core.drawingStartComposeStyleText(c_pointer,theme_name,font_name,font_id,text);
    }

    public void composeText(long style_text,String theme,String font,String identifier, double units_per_em, double offset_x,double offset_y){
        // Works on the style_text handle, not on this drawing's pointer.
        Core.drawingComposeText(style_text, theme, font, identifier, units_per_em, offset_x, offset_y);
    }

    public void endComposeText(long style_text){
        // Finishes composing by attaching style_text to this drawing.
        Core.drawingEndComposeStyleText(c_pointer, style_text);
    }

    public String styleTextTheme(){
        return Core.currentStyledTextTheme(c_pointer);
    }

    public String styleTextStructure(){
        return Core.currentStyledTextStructure(c_pointer);
    }

    public boolean hasCPointer() {
        // False after destroy, or when a 0 handle was wrapped.
        return c_pointer != 0;
    }

    public long getCPointer() {
        return c_pointer;
    }

    /**
     * The clone is shallow: it copies the pointer and shares the same native drawing, so destroy
     * must run only once across the copies. Because the class is Cloneable, the catch cannot
     * trigger, so the result is never null.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }

        return o;
    }
}
