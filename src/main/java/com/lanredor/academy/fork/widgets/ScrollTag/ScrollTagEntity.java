/*
 * Holds one tag's text, mention flag and click listener, plus the measured text width and
 * on-screen hit rectangle that ScrollTagView fills in when a list is set and when it draws.
 */
package com.lanredor.academy.fork.widgets.ScrollTag;

import android.graphics.Rect;
import android.view.View;

public class ScrollTagEntity {

    private String text;
    private boolean isMention;
    /**
     * Null until the owning view first draws; replaced on every draw.
     */
    private Rect clickRect;
    private float textWidth;
    private View.OnClickListener listener;


    public ScrollTagEntity(String text, boolean isMention, View.OnClickListener listener) {
        this.text = text;
        this.isMention = isMention;
        this.listener = listener;
    }


    public View.OnClickListener getListener() {
        return listener;
    }


    public String getText() {
        return text;
    }

    public boolean isMention() {
        return isMention;
    }

    public float getTextWidth() {
        return textWidth;
    }

    public void setTextWidth(float textWidth) {
        this.textWidth = textWidth;
    }

    public Rect getClickRect() {
        return clickRect;
    }

    public void setClickRect(Rect clickRect) {
        this.clickRect = clickRect;
    }
}
