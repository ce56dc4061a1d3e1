/*
 * One tab cell: an inflated layout holding an icon, a title in a medium font and a right divider
 * line. Setters let the tab group change the icon, the title text and colour, the background and
 * the bold state.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;

public class StickerNewEditTabInnerView extends RelativeLayout {

    /**
     * Holds the last id passed to setTitle(int). setTitle(String) leaves it unchanged.
     */
    int stringId;

    View layout_rl;
    ImageView icon_iv;
    View right_line_view;
    AMediumTextView tab_name_amtv;

    public StickerNewEditTabInnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initializeView();
    }

    public StickerNewEditTabInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeView();
    }

    public StickerNewEditTabInnerView(Context context) {
        super(context);

        initializeView();
    }

    private void initializeView() {
        // Attaching to this view is what lets the findViewById calls below locate the children.
        LayoutInflater.from(getContext()).inflate(R.layout.component_sticker_new_tab_inner, this, true);


        layout_rl = findViewById(R.id.layout_rl);
        icon_iv = (ImageView)findViewById(R.id.icon_iv);
        tab_name_amtv = (AMediumTextView)findViewById(R.id.tab_name_amtv);
        right_line_view = findViewById(R.id.right_line_view);

        FontsUtil.applyAMediumFont(getContext(), tab_name_amtv);
    }

    public void setIcon(final int iconId) {

        // Decodes the drawable resource into a bitmap on every call.
        Bitmap bitmap = BitmapUtil.getBitmapFromResource(getResources(), iconId);
        icon_iv.setImageBitmap(bitmap);
    }
    public void setImageBitmapIcon(Bitmap iconBitmap) {
        icon_iv.setImageBitmap(iconBitmap);
    }
    public ImageView getIconImageView() {
        return icon_iv;
    }
    public void setTitle(int text) {
        stringId = text;
        tab_name_amtv.setText(getContext().getString(text));
    }

    public void setTitle(String title) {
        tab_name_amtv.setText(title);
    }

    /**
     * Takes a color resource id and resolves it here.
     */
    public void setTitleColor(int color) {
        tab_name_amtv.setTextColor(getResources().getColor(color));
    }

    /**
     * Width of the shown title in pixels, truncated, measured with the title view's current paint.
     */
    public int measureText(){
        return (int) tab_name_amtv.getPaint().measureText(tab_name_amtv.getText().toString());
    }

    /**
     * Takes an already resolved colour value, unlike setTitleColor.
     */
    public void setLayoutBackgroundColor(int colorId) {
        layout_rl.setBackgroundColor(colorId);
    }

    public void setRightLineViewVisibility(int visibility) {
        right_line_view.setVisibility(visibility);
    }

    /**
     * Both branches replace the medium font applied at init with FontsUtil's regular typeface.
     * With BOLD, TextView fakes bold when that typeface has no bold style.
     */
    public void setFakeBoldText(boolean isFakeBold) {
        if (isFakeBold) {
            tab_name_amtv.setTypeface(FontsUtil.setARegularTypeFace(), Typeface.BOLD);
        } else {
            tab_name_amtv.setTypeface(FontsUtil.setARegularTypeFace(), Typeface.NORMAL);
        }
    }
}
