/*
 * A tag text field that wraps an inflated EditText and reports editing events to one listener.
 * Delete on an empty field, Enter with text, text changes, focus changes and touch release are
 * each forwarded as listener calls. Enter and typing are checked against a 12-character limit. The
 * public focus and cursor helpers let the owner switch the field between an editable state with
 * the cursor at the end and an unfocusable state with no cursor.
 */
package com.lanredor.academy.fork.widgets.PublishTagButton;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.FontsUtil;

public class TagInputEditText extends RelativeLayout implements View.OnFocusChangeListener, TextWatcher, View.OnTouchListener {
    private EditText tag_input_et;
    private OnTagInputChangedListener onTagInputChangedListener;
    /**
     * Longest tag accepted on Enter; longer text is drawn in the alert color.
     */
    public static final int MaxInputTextCount = 12;

    public TagInputEditText(Context context) {
        super(context);
        setUp();
    }

    public TagInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public TagInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagInputEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setUp();
    }

    private void setUp() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_tag_input, this);

        // The container itself can take focus, including in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);

        tag_input_et = (EditText) findViewById(R.id.tag_input_et);
        FontsUtil.applyARegularFont(getContext(), tag_input_et);
        tag_input_et.setOnKeyListener((v, keyCode, event) -> {
            // Backspace on an empty field is consumed and reported to the listener. With text
            // present, or with no listener set, it is left to the EditText to delete a character.
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (tag_input_et.getText().length() == 0 && onTagInputChangedListener != null) {
                    onTagInputChangedListener.onTagInputDeleteChanged(TagInputEditText.this);
                    return true;
                }
                return false;
            } else if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (tag_input_et.getText().length() != 0 && onTagInputChangedListener != null) {
                    if (tag_input_et.getText().length() <= MaxInputTextCount) {
                        onTagInputChangedListener.onTagInputEnterChanged(TagInputEditText.this, tag_input_et.getText().toString());

                    } else {
                        onTagInputChangedListener.onTagInputTextCountAlert(TagInputEditText.this);
                    }
                    return true;
                }
            }
            return false;
        });
        tag_input_et.setOnFocusChangeListener(TagInputEditText.this);
        tag_input_et.addTextChangedListener(TagInputEditText.this);
        tag_input_et.setOnTouchListener(TagInputEditText.this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change: 12 characters or fewer turn the text black. At 13 or more the text
        // turns the alert color, and the alert fires again on each change while the text stays
        // over the limit.
        if (tag_input_et.getText().length() <= MaxInputTextCount) {
            tag_input_et.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            if (onTagInputChangedListener != null)
                onTagInputChangedListener.onTagInputTextCountAlert(TagInputEditText.this);
            tag_input_et.setTextColor(getResources().getColor(R.color.colorAlert));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps focus and moves the cursor to the end after every change before telling the
        // listener, including changes made by the clear methods below.
        setEditTextFocusInput();
        if (onTagInputChangedListener != null)
            onTagInputChangedListener.onTagInputingChanged(TagInputEditText.this);
    }

    public void setOnTagInputChangedListener(OnTagInputChangedListener onTagInputChangedListener) {
        this.onTagInputChangedListener = onTagInputChangedListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (onTagInputChangedListener != null) {
            // Reports focus gained or lost together with the text at that moment.
            onTagInputChangedListener.onTagInputFocusChanged(TagInputEditText.this, hasFocus,
                    tag_input_et.getText().toString());
        }
    }

    /**
     * Called by the owner, not by the EditText, to hand the current text to the listener.
     */
    public void onHideInputChanged() {
        if (onTagInputChangedListener != null)
            onTagInputChangedListener.onHideInputChanged(TagInputEditText.this, tag_input_et.getText().toString());
    }

    public void setEditTextFocusInput() {
        tag_input_et.requestFocus();
        tag_input_et.setFocusableInTouchMode(true);
        tag_input_et.setFocusable(true);
        tag_input_et.setCursorVisible(true);
        tag_input_et.setSelection(tag_input_et.length());
    }

    /**
     * An empty field gives up focus and hides the cursor; a non-empty one is focused with the
     * cursor at the end.
     */
    public void handlerEditTextFocusInput() {
        if (tag_input_et.length() > 0) {
            showCursor();
        } else {
            tag_input_et.setFocusable(false);
            tag_input_et.clearFocus();
            tag_input_et.setCursorVisible(false);
        }
    }

    public void clearEditTextFocusAndText() {
        // Clearing fires the text watcher, whose afterTextChanged requests focus. Focus is dropped
        // only after that, so the field ends up unfocused.
        tag_input_et.getText().clear();
        tag_input_et.setFocusable(false);
        tag_input_et.clearFocus();
        tag_input_et.setCursorVisible(false);
    }

    public void clearEditTextFocus() {
        tag_input_et.setFocusable(false);
        tag_input_et.clearFocus();
        tag_input_et.setCursorVisible(false);
    }

    public void clearEditTextText() {
        // Leaves the now-empty field focused with a visible cursor at position 0.
        tag_input_et.getText().clear();
        tag_input_et.requestFocus();
        tag_input_et.setFocusable(true);
        tag_input_et.setCursorVisible(true);
        tag_input_et.setSelection(tag_input_et.length());
    }

    public boolean isEditTextFocused() {
        return tag_input_et.isFocused();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the touch release turns focus back on. Touch-mode focusability is set again because
        // setFocusable(false) in the helpers also clears it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tag_input_et.setFocusableInTouchMode(true);
            tag_input_et.setFocusable(true);
            tag_input_et.setCursorVisible(true);
            if (onTagInputChangedListener != null)
                onTagInputChangedListener.onEditTextTouch(TagInputEditText.this);
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }

    public void hideCursor() {
        tag_input_et.setCursorVisible(false);
    }

    public void showCursor() {
        tag_input_et.requestFocus();
        tag_input_et.setFocusable(true);
        tag_input_et.setCursorVisible(true);
        tag_input_et.setSelection(tag_input_et.length());
    }

    public String getEditTextTagName() {
        return tag_input_et.getText().toString();
    }

    public interface OnTagInputChangedListener {
        void onTagInputEnterChanged(TagInputEditText view, String inputText);

        void onTagInputDeleteChanged(TagInputEditText view);

        void onTagInputTextCountAlert(TagInputEditText view);

        void onTagInputFocusChanged(TagInputEditText view, boolean isFocus, String inputText);

        void onHideInputChanged(TagInputEditText view, String inputText);

        void onEditTextTouch(TagInputEditText view);

        void onTagInputingChanged(TagInputEditText view);
    }
}
