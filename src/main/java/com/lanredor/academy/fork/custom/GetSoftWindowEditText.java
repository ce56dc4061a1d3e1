/*
 * An EditText that sees the back key before the input method does, reports it through an optional
 * IWindowCallback, and consumes it.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lanredor.academy.fork.support.callbacks.IWindowCallback;

public class GetSoftWindowEditText extends EditText {

    private IWindowCallback mIWindowCallback;

    public GetSoftWindowEditText(Context context) {
        super(context);
    }

    public GetSoftWindowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetSoftWindowEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIWindowCallback(IWindowCallback iWindowCallback) {
        mIWindowCallback = iWindowCallback;
    }

    /**
     * Returning true consumes every back-key event, down and up alike, so the input method never
     * receives it. The callback, when set, runs once per event, and other keys take the normal
     * path.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mIWindowCallback != null) {
                mIWindowCallback.done();
            }
            return true;
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }
}
