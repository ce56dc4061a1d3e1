/*
 * Hosts a Drawing of layers and turns touch gestures and toolbar calls into edits on it. It
 * renders the result into a screen-width square bitmap that onDraw copies to the view. Gesture
 * detectors call onScale, onRotate, onMove and onTouch; scale and rotate hide the selection frame,
 * switch to low-resolution rendering and block moves. An ACTION_UP schedules ActionUp to restore
 * all three. Edits mark currentDrawingChange, which only its setter clears, and report the layer's
 * bound and draggable point to the IVectorCanvasCallback.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.support.callbacks.IVectorCanvasCallback;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.EmojiUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class VectorCanvas extends View {


    /**
     * Updated on each single-finger ACTION_DOWN to record whether the touch hit a layer.
     */
    boolean isSelectedSticker = false;
    private IVectorCanvasCallback iVectorCanvasCallback;
    private Drawing drawing;
    private Bitmap bitmap;
    /**
     * Set by gestures so onTouch invalidates; onDraw clears it.
     */
    private boolean needRedraw;

    /**
     * While true, onMove ignores drag deltas; scale and rotate set it and ActionUp clears it.
     */
    private boolean noMove;
    /**
     * Makes onDraw use drawLowRS instead of draw; true only after scale and rotate edits.
     */
    private boolean needLowRS;
    private boolean currentDrawingChange;
    /**
     * Set to 2 by scale and rotate, reset to 0 at construction, and decremented on each ACTION_UP.
     */
    private int rotateAndScaleLock;

    public VectorCanvas(Context context) {
        this(context, null);
    }

    public VectorCanvas(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VectorCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        needRedraw = true;
        rotateAndScaleLock = 0;
        int screenSize = DensityUtil.getMetricsWidth(getContext());
        // A square as wide as the screen in pixels; the Drawing renders into it and onDraw copies
        // it to the origin.
        bitmap = Bitmap.createBitmap(screenSize, screenSize, Bitmap.Config.ARGB_8888);
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    public void setDrawing(Drawing draw){
        // A null drawing is ignored and the current one is kept.
        if(null != draw) {
            drawing = draw;
            invalidate();
            bound();
            needLowRS = false;
        }
    }

    public void setDrawingWithSelectTopLayer(Drawing draw){
        if(null != draw) {
            drawing = draw;
            invalidate();
            bound();
            needLowRS = false;
        }
    }

    public void selectTopLayer(){
        if(null != drawing) {
            drawing.selectTopLayer();
            invalidate();
            bound();
            needLowRS = false;
        }
    }

    public boolean onScale(ScaleGestureDetector detector){
        // The same factor goes to both axes, so 1.1 enlarges the drawing by 10% for this event.
        float dectector_scale = detector.getScaleFactor();
        if(null != drawing) {
            currentDrawingChange = true;
            drawing.scale(dectector_scale, dectector_scale);
        }
        nullBound();
        rotateAndScaleLock = 2;

        needRedraw = true;
        needLowRS = true;
        noMove = true;
        return true;
    }

    public boolean onRotate(RotateGestureDetector detector){
        // The degrees delta is negated and converted to radians, so a 90° delta becomes −π/2. A
        // zero delta leaves every flag untouched, so a pure pinch does not count as a rotation.
        double detector_radian = -detector.getRotationDegreesDelta() * Math.PI / 180.0;

        if(detector_radian != 0) {
            if(null != drawing) {
                currentDrawingChange = true;
                drawing.rotate(detector_radian);
            }
            nullBound();
            rotateAndScaleLock = 2;

            needRedraw = true;
            needLowRS = true;
            noMove = true;
        }
        return true;
    }

    public boolean onMove(MoveGestureDetector detector){

        // Moves are dropped after a scale or rotate until ActionUp clears noMove.
        if(!noMove) {
            PointF d = detector.getFocusDelta();
            if (null != drawing) {
                currentDrawingChange = true;
                drawing.translate(d.x, d.y);
            }

            bound();

            needRedraw = true;
            needLowRS = false;
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent event){
        boolean select = false;
        if(null != drawing&& null != event) {
            currentDrawingChange = true;
            // Returns whether a layer at the touch point was selected; bound runs whether or not
            // one was.
            select = drawing.selectLayer(event.getX(), event.getY());
        }
        bound();
        return select;
    }

    public boolean onTouch(MotionEvent event){
        // Only a single finger going down tests for a layer hit. A hit selects the layer and shows
        // the tools, which needs setIVectorCanvasCallback to have been called.
        if(event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            if(null != drawing) {
                // Detect touches on a layer
                isSelectedSticker = drawing.hasLayer(event.getX(), event.getY());
                if (isSelectedSticker) {
                    onSingleTapConfirmed(event);
                    iVectorCanvasCallback.onShowTools();
                }
            }
        }
        if(needRedraw)invalidate();
        if(event.getAction() == MotionEvent.ACTION_UP){
            // Finish the gesture shortly after the last finger lifts
            rotateAndScaleLock --;
            // The lock is only ever set to 0 or 2, so each decrement leaves it at 1 or below, and
            // every ACTION_UP posts ActionUp 50 ms later on the main thread.
            if(rotateAndScaleLock <= 1){
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    ActionUp();
                }, 50);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null != drawing && null != bitmap) {
            // Low resolution is used while rotating or scaling; the full render returns once
            // ActionUp resets needLowRS.
            if(needLowRS){
                drawing.drawLowRS(bitmap);
            }else{
                drawing.draw(bitmap);
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // Cleared after every draw, even with no drawing, so onTouch invalidates again only after
        // a new gesture step.
        needRedraw = false;
    }

    public void setIVectorCanvasCallback(IVectorCanvasCallback iVectorCanvasCallback) {
        this.iVectorCanvasCallback = iVectorCanvasCallback;
    }

    public void verticallyFlip() {
        if (null != drawing) {
            currentDrawingChange = true;
            drawing.verticallyFlip();
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public void horizontallyFlip() {
        if (null != drawing) {
            currentDrawingChange = true;
            drawing.horizontallyFlip();
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public void removeLayer() {
        if (null != drawing) {
            currentDrawingChange = true;
            drawing.removeLayer();
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public void rotateAndScale(double sx, double sy, double angle) {
        if (null != drawing) {
            currentDrawingChange = true;
            // The angle is in degrees, negated and converted to radians as in onRotate: 30 becomes
            // about −0.524.
            drawing.rotateAndScale(sx, sy, -angle*Math.PI/180.0);
            nullBound();
            needLowRS = true;
            invalidate();
        }
    }

    public void addLayer(long res) {
        // The first layer creates a Drawing backed by this view's bitmap.
        if(null == drawing){
            drawing = new Drawing(getBitmap());
        }
        currentDrawingChange = true;
        int addLayerStatus = drawing.addLayer(res);
        // A status of 0 discards the current drawing and retries the layer on a fresh Drawing over
        // the same bitmap.
        if(addLayerStatus == 0){
            drawing = new Drawing(getBitmap());
            drawing.addLayer(res);
        }
        drawing.fingerLift();
        bound();
        needLowRS = false;
        invalidate();
    }

    public void liftLayer() {
        if (null != drawing) {
            currentDrawingChange = true;
            drawing.liftLayer();
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public void lowerLayer() {
        if (null != drawing) {
            currentDrawingChange = true;
            drawing.lowerLayer();
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public int layerLiftAndLowerStatus(){
        // Returns 0 when no drawing is set; inputTextType and lockStatus share this default.
        return null != drawing ? drawing.layerLiftAndLowerStatus() : 0;
    }

    public void inputText(String text) {
        if (null != drawing) {
            currentDrawingChange = true;
            // Emojis are stripped first. For text type 4 the same string is passed as both
            // arguments, and text that TextUtil.isNull rejects is replaced by the bubble
            // placeholder resource.
            String s = EmojiUtil.removeEmojis(text);
            if(inputTextType()==4){
                String styleText = s;
                if(TextUtil.isNull(styleText)){
                    s = App.getContext().getString(R.string.TEXT_BUBBLE_TYPE);
                    styleText = App.getContext().getString(R.string.TEXT_BUBBLE_TYPE);
                }
                drawing.inputStyleText(s,styleText);
            }else {
                drawing.inputText(s);
            }
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    /**
     * Unlike inputText, passes the text unchanged and leaves currentDrawingChange as it was.
     */
    public void inputTextIntoAll(String text) {
        if (null != drawing) {
            drawing.inputTextIntoAll(text);
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public int inputTextType() {
        return null != drawing ? drawing.inputTextType() : 0;
    }

    public String getInputText() {
        return null != drawing ? drawing.getInputText() : null;
    }

    public void lock(int type) {
        if (null != drawing) {
            currentDrawingChange = true;
            drawing.lock(type);
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public int lockStatus() {
        return null != drawing ? drawing.lockStatus() : 0;
    }

    /**
     * Sends the selected layer's bounds and draggable point to the callback; does nothing unless
     * both a callback and a drawing are present.
     */
    private void bound() {
        if(null != iVectorCanvasCallback && null != drawing) {
            iVectorCanvasCallback.bound(drawing.bound(), false);
            iVectorCanvasCallback.draggblePoint(drawing.getDraggblePoint());
        }
    }

    /**
     * Sends null bounds with the flag true and a null point, which is what the callback receives
     * while rotating or scaling.
     */
    private void nullBound() {
        if(null != iVectorCanvasCallback && null != drawing) {
            iVectorCanvasCallback.bound(null, true);
            iVectorCanvasCallback.draggblePoint(null);
        }
    }

    public Drawing getDrawing(){
        return drawing;
    }

    public void setDrawingNull(){
        drawing = null;
    }

    public double[] getBound(){
        return null != drawing ? drawing.bound() : null;
    }

    public void setDraggblePoint(double x, double y) {
        if (null != drawing) {
            drawing.setDraggblePoint(x,y);
            bound();
            needLowRS = false;
            invalidate();
        }
    }

    public void setNoMove(boolean noMove) {
        this.noMove = noMove;
    }

    /**
     * Ends a gesture: lifts the finger in the Drawing, shows the frame again, returns to full
     * resolution and re-enables moves.
     */
    public void ActionUp(){
        if (null != drawing) {
            drawing.fingerLift();
            bound();
            needLowRS = false;
            noMove = false;
            invalidate();
        }
    }

    public void setCurrentDrawingChange(boolean currentDrawingChange) {
        this.currentDrawingChange = currentDrawingChange;
    }

    public boolean isCurrentDrawingChange() {
        return currentDrawingChange;
    }

    /**
     * Passes the destination to the Drawing's toTemp and returns its bytes, or null when no
     * drawing is set.
     */
    public byte[] drawingToTemp(String dest){
        return null != drawing ? drawing.toTemp(dest) : null;
    }
}
