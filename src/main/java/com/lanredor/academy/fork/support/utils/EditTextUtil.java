/*
 * Builds a key listener for a text field that routes Delete through mention-aware removal and
 * turns Enter into a callback. Both keys are acted on only on key-down and are consumed, and every
 * other key goes to the default handling.
 */
package com.lanredor.academy.fork.support.utils;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lanredor.academy.fork.support.callbacks.IKeyCodeCallback;

public class EditTextUtil {
    public static View.OnKeyListener setOnKeyListener(final EditText input_text_et, final boolean isEditMentionUser, final IKeyCodeCallback callback) {
        return new View.OnKeyListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete with no range selected is handled fully here and consumed, so the default one-character delete
                // never runs; only the text before the cursor passes through mention deletion.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && input_text_et.getSelectionStart() == input_text_et.getSelectionEnd()) {
                    // Start equals end here, so this index is the caret position.
                    int currentCursorIndex = input_text_et.getSelectionStart();

                    String inputTextContentStr = input_text_et.getText().toString();

                    String restOfInputTextContentStr = inputTextContentStr.substring(currentCursorIndex, input_text_et.length());

                    // Only the prefix goes to MentionUtil, so whatever it removes comes from
                    // before the caret.
                    String prevOfInputTextContentStr = MentionUtil.stickerInputKeyDelMention(inputTextContentStr.substring(0, currentCursorIndex), isEditMentionUser);

                    input_text_et.setText(prevOfInputTextContentStr + restOfInputTextContentStr);
                    // setText resets the caret, so it is moved back to the end of the new prefix;
                    // a prefix that comes back with length 3 puts the caret at index 3, just
                    // before the untouched rest.
                    input_text_et.setSelection(prevOfInputTextContentStr.length());

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    ViewUtil.setCursorVisible(input_text_et, true);

                    // Collapses any selected range to its start.
                    input_text_et.setSelection(input_text_et.getSelectionStart());

                    if (callback != null) {
                        callback.KEYCODE_ENTER();
                    }
                    // Consuming Enter stops the field's default Enter handling.
                    return true;
                }
                // Key-up events, Delete with a range selected and all other keys reach the default
                // handler.
                return false;
            }
        };
    }
}
