/*
 * A tag chip that inflates its own layout, shows a tag name, and styles its icon, tints, text
 * color and rounded background by one of three tag types. setUp inflates the layout, applies the
 * font and styles the button for the default type. setText stores the name, which clicks report
 * and getLayoutWidth measures. A click restyles the button for its current type and reports the
 * button, name and type to the registered listener. The type itself changes only through
 * setTagType.
 */
package com.lanredor.academy.fork.widgets.PublishTagButton;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;

public class AddRemoveTagButton extends LinearLayout implements View.OnClickListener {
    private ARegularTextView add_remove_tag_button_artv;
    private ImageView dot_image_iv;
    private ImageView icon_image_iv;
    private String tagName;
    private OnAddRemoveTagChangedListener onAddRemoveTagChangedListener;
    /**
     * Starts as AddTagType, so a newly built button shows the remove icon on the lighter gray
     * background.
     */
    private int tagType = 2;
    public static final int NewTagType = 1;
    public static final int AddTagType = 2;
    public static final int RemoveTagType = 3;

    public AddRemoveTagButton(Context context) {
        super(context);
        setUp();
    }

    public AddRemoveTagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public AddRemoveTagButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddRemoveTagButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setUp();
    }

    private void setUp() {
        // Inflates with this button as root, so the child lookups below search inside it; the
        // lookups and the styling need the layout in place first.
        LayoutInflater.from(getContext()).inflate(R.layout.component_add_remove_tag_button, this);

        add_remove_tag_button_artv = (ARegularTextView) findViewById(R.id.add_remove_tag_button_artv);
        FontsUtil.applyARegularFont(getContext(), add_remove_tag_button_artv);
        dot_image_iv = (ImageView) findViewById(R.id.dot_image_iv);
        icon_image_iv = (ImageView) findViewById(R.id.icon_image_iv);
        setTagSelectBackground();

        // The whole button is the click target, not only the icon.
        setOnClickListener(AddRemoveTagButton.this);
    }

    public void setOnAddRemoveTagChangedListener(OnAddRemoveTagChangedListener onAddRemoveTagChangedListener) {
        this.onAddRemoveTagChangedListener = onAddRemoveTagChangedListener;
    }

    public void setText(String strText) {
        tagName = strText;
        add_remove_tag_button_artv.setText(strText);
    }

    /**
     * Adds the measured text width to fixed 15, 13, 9 and 15 dp allowances. With density 2 and
     * text measuring 100 px, the result is 30 + 100 + 26 + 18 + 30 = 204 px. It measures the name
     * last given to setText.
     */
    public int getLayoutWidth() {
        int txtwidth = (int) add_remove_tag_button_artv.getPaint().measureText(tagName);
        int width = dp2px(15) + txtwidth + dp2px(13) + dp2px(9) + dp2px(15);
        return width;
    }

    /**
     * Truncates toward zero: 13 dp at density 1.5 is 19.5, returned as 19.
     */
    public int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (dp * density);
        return px;
    }

    /**
     * Picks the icon, the tint for the dot, icon and text, and the background for the current
     * tagType. NewTagType uses the add icon and the other two types use the remove icon.
     * RemoveTagType is the only type drawn white on the darker gray background. Only the three
     * constants set imageID; any other value leaves it at 0.
     */
    public void setTagSelectBackground() {
        int imageID = 0;
        Drawable drawable = null;
        switch (tagType) {
            case NewTagType:
                icon_image_iv.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_9_tag_add)));
                TintColorUtil.tintDrawable(getContext(), dot_image_iv, R.color.colorBlack);
                TintColorUtil.tintDrawable(getContext(), icon_image_iv, R.color.colorBlack);
                add_remove_tag_button_artv.setTextColor(getResources().getColor(R.color.colorBlack));

                imageID = R.drawable.new_tag_theme_background_corner;
                break;
            case AddTagType:
                icon_image_iv.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_9_tag_remove)));
                TintColorUtil.tintDrawable(getContext(), dot_image_iv, R.color.colorBlack);
                TintColorUtil.tintDrawable(getContext(), icon_image_iv, R.color.colorBlack);
                add_remove_tag_button_artv.setTextColor(getResources().getColor(R.color.colorBlack));

                imageID = R.drawable.new_tag_lighter_gray_background_corner;
                break;
            case RemoveTagType:
                icon_image_iv.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_9_tag_remove)));
                TintColorUtil.tintDrawable(getContext(), dot_image_iv, R.color.colorWhite);
                TintColorUtil.tintDrawable(getContext(), icon_image_iv, R.color.colorWhite);
                add_remove_tag_button_artv.setTextColor(getResources().getColor(R.color.colorWhite));

                imageID = R.drawable.new_tag_darker_gray_background_corner;
                break;
        }

        // The theme-aware getDrawable overload exists from API 21 and setBackground from API 16,
        // hence the older fallbacks.
        if (Build.VERSION.SDK_INT >= 21)
            drawable = getResources().getDrawable(imageID, getContext().getTheme());
        else
            drawable = getResources().getDrawable(imageID);

        if (Build.VERSION.SDK_INT >= 16)
            setBackground(drawable);
        else
            setBackgroundDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, a click has no effect at all, not even restyling.
        if (onAddRemoveTagChangedListener != null) {
            // Restyles for the unchanged tagType before notifying, so the listener gets the button
            // in its current style together with its current type.
            setTagSelectBackground();
            onAddRemoveTagChangedListener.onAddRemoveTagChanged(AddRemoveTagButton.this, tagName, tagType);
        }
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    /**
     * Restyles at once, so the new type shows without waiting for a click.
     */
    public void setTagType(int type) {
        tagType = type;
        setTagSelectBackground();
    }

    public interface OnAddRemoveTagChangedListener {
        void onAddRemoveTagChanged(AddRemoveTagButton view, String tagName, int tagType);
    }
}
