/*
 * Move, scale, rotate and tap hooks each get a MotionEvent and return a boolean, and onShowTools
 * returns one too. bound and draggblePoint receive coordinates as double arrays and return
 * nothing.
 */
package com.lanredor.academy.fork.support.callbacks;

import android.view.MotionEvent;

/**
 * 矢量画布的触摸与范围回调
 */
public interface IVectorCanvasCallback {
    boolean onMoveTouchEvent(MotionEvent ev);

    boolean onScaleTouchEvent(MotionEvent motionEvent);

    boolean onRotateTouchEvent(MotionEvent ev);

    boolean onTapTouchEvent(MotionEvent ev);

    boolean onShowTools();

    /**
     * 画布范围大小
     */
    void bound(double[] points, boolean all);

    /**
     * 更新拖拽点
     */
    void draggblePoint(double[] points);
}
