package com.lanredor.academy.fork.widgets.PublishTagButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lanredor.academy.fork.custom.ARegularTextView;

/**
 * The "suggestions" label at the head of the suggested tags.
 */
public class SuggestionTagTextView extends ARegularTextView {

    public SuggestionTagTextView(Context context) {
        this(context, null);
    }

    public SuggestionTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text sits vertically centred in whatever height the label is given.
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
