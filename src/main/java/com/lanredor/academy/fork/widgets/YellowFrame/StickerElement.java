package com.lanredor.academy.fork.widgets.YellowFrame;

import android.graphics.Rect;

public class StickerElement {

    /**
     * Holds a copy of the Rect given to the constructor. setFrameRect writes into the frame Rect
     * only, so this field keeps the original values.
     */
    private Rect originalRect;


    /**
     * 样式，取值见 SelectionView 中的类型常量
     */
    private int elementType;

    //锁定状态 0.不锁定 2.全部锁定
    private int lockStatus;

    private Rect frameRect;

    public StickerElement(int elementType, int lockStatus, Rect rect) {
        this.elementType = elementType;
        this.lockStatus = lockStatus;
        this.frameRect = rect;
        originalRect = new Rect(rect);
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public Rect getFrameRect() {
        return frameRect;
    }

    /**
     * Copies values into the existing Rect instead of replacing it. Anyone holding the reference
     * sees the new values.
     */
    public void setFrameRect(Rect frame) {
        this.frameRect.set(frame);
    }

    public Rect getOriginalRect() {
        return originalRect;
    }

}
