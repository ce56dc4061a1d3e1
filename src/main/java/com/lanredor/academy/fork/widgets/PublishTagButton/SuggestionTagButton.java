/*
 * A tag chip for suggested tags that can be picked once. setUp applies the font, a gray stroked
 * background and full opacity. setText stores the name, and for a name starting with an ASCII or
 * full-width at sign it switches to a theme stroked background with black text. Clicking an
 * unselected button while a listener is set marks it selected, fades it to 30% opacity and reports
 * it. After that, only setSelected(false) makes it respond to clicks again.
 */
package com.lanredor.academy.fork.widgets.PublishTagButton;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.FontsUtil;

public class SuggestionTagButton extends RelativeLayout implements View.OnClickListener {
    private ARegularTextView suggestion_tag_button_artv;
    private String tagName;
    private OnSuggestionTagSelectChangedListener onSuggestionTagSelectChangedListener;
    /**
     * Shadows View's own selected flag; isSelected and setSelected below read and write this field
     * instead.
     */
    private boolean isSelected = false;

    public SuggestionTagButton(Context context) {
        super(context);
        setUp();
    }

    public SuggestionTagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public SuggestionTagButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SuggestionTagButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setUp();
    }

    private void setUp() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_suggestion_tag_button, this);

        suggestion_tag_button_artv = (ARegularTextView) findViewById(R.id.suggestion_tag_button_artv);
        FontsUtil.applyARegularFont(getContext(), suggestion_tag_button_artv);

        Drawable drawable = null;
        int imageID = R.drawable.tag_select_gray_background_stroke_corner;
        if (Build.VERSION.SDK_INT >= 21)
            drawable = getResources().getDrawable(imageID, getContext().getTheme());
        else
            drawable = getResources().getDrawable(imageID);

        if (Build.VERSION.SDK_INT >= 16)
            setBackground(drawable);
        else
            setBackgroundDrawable(drawable);

        // isSelected is still false here, so this sets full opacity.
        setTagSelectBackground();

        setOnClickListener(SuggestionTagButton.this);
    }

    public void setOnSuggestionTagSelectChangedListener(OnSuggestionTagSelectChangedListener onSuggestionTagSelectChangedListener) {
        this.onSuggestionTagSelectChangedListener = onSuggestionTagSelectChangedListener;
    }

    public void setText(String strText) {
        tagName = strText;
        // Checks the length first so charAt is never called on an empty name; '＠' is the
        // full-width at sign. The branch never reverts, so a later name without the sign keeps the
        // theme background and black text.
        if (tagName != null && tagName.length() > 0 && (tagName.charAt(0) == '@' || tagName.charAt(0) == '＠')) {
            Drawable drawable = null;
            int imageID = R.drawable.tag_select_theme_background_stroke_corner;
            if (Build.VERSION.SDK_INT >= 21)
                drawable = getResources().getDrawable(imageID, getContext().getTheme());
            else
                drawable = getResources().getDrawable(imageID);

            if (Build.VERSION.SDK_INT >= 16)
                setBackground(drawable);
            else
                setBackgroundDrawable(drawable);
            suggestion_tag_button_artv.setTextColor(Color.BLACK);
        }
        suggestion_tag_button_artv.setText(strText);
    }

    public void setTagSelectBackground() {
        // Selection shows only as opacity: 0.3 when selected, 1.0 otherwise.
        if (isSelected) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        // Selection is one-way here. A click on a selected button, or with no listener set, does
        // nothing, so the reported isSelected is always true.
        if (onSuggestionTagSelectChangedListener != null && !isSelected) {
            isSelected = true;
            setTagSelectBackground();
            onSuggestionTagSelectChangedListener.onSuggestionTagSelectChanged(SuggestionTagButton.this, tagName, isSelected);
        }
    }

    public interface OnSuggestionTagSelectChangedListener {
        void onSuggestionTagSelectChanged(SuggestionTagButton view, String tagName, boolean isSelected);
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelect) {
        isSelected = isSelect;
        setTagSelectBackground();
    }
}
