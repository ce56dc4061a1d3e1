/*
 * Callbacks from an editing selection frame: taps and double taps on text, delete, more, layer up
 * and down, lock, flips, and the start, drag and release of moves.
 */
package com.lanredor.academy.fork.widgets.YellowFrame;

public interface OnSelectionViewClickListener {
    void onEditorTextDoubleClick();
    void onEditorTextClick();
    void onEditorDeleteClick();
    void onEditorMoreClick();
    void onEditorLayerUpClick();
    void onEditorLayerDownClick();
    void onEditorLockClick();
    void onEditorMoveStartClick();
    /**
     * Passes both the change since the previous report and the current position.
     */
    void onEditorMoveClick(double deltaX, double deltaY, double currentX, double currentY);
    void onEditorDraggblePointMoveClick(double deltaX, double deltaY);

    void onEditorActionUp();

    void onEditorFlipHorizontalClick();
    void onEditorFlipVerticalClick();
}
