/*
 * A horizontal, centered tab made of an icon and a label inflated from a layout resource. The
 * owning strip sets the icon bitmap and name, and toggles bold text and text colour when selection
 * changes. It exposes the icon view so callers can apply colour filters to it.
 */
package com.lanredor.academy.fork.widgets.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class StickerEditTabImageTextView extends LinearLayout {

    private ImageView icon_iv;
    private AMediumTextView tab_name_amtv;

    public StickerEditTabImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    public StickerEditTabImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public StickerEditTabImageTextView(Context context) {
        super(context);
        initializeView();
    }

    private void initializeView() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        // Attaching to this layout makes the inflated children direct descendants, so the
        // findViewById lookups below resolve to them.
        LayoutInflater.from(getContext()).inflate(R.layout.component_sticker_tab_image_text, this, true);

        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        tab_name_amtv = (AMediumTextView) findViewById(R.id.tab_name_amtv);
        FontsUtil.applyAMediumFont(getContext(),tab_name_amtv);

    }

    public void setIcon(Bitmap bitmap){
        icon_iv.setImageBitmap(bitmap);
    }

    public ImageView getIconImageView(){
        return icon_iv;
    }

    public void setTabName(String text){
        // A name that TextUtil.isValidate rejects hides the label entirely instead of showing
        // empty text.
        if (TextUtil.isValidate(text)){
            tab_name_amtv.setText(text);
        } else {
            tab_name_amtv.setVisibility(GONE);
        }
    }

    /**
     * The argument is applied as a colour value, and callers pass resolved colours from getColor.
     */
    public void setTextColor(int colorId) {
        tab_name_amtv.setTextColor(colorId);
    }

    /**
     * Bold is applied as a style on the AMedium typeface, not by swapping to a different font
     * file.
     */
    public void setFakeBoldText(boolean fakeBoldText) {
        if (fakeBoldText){
            tab_name_amtv.setTypeface(FontsUtil.setAMediumTypeFace(), Typeface.BOLD);
        } else {
            tab_name_amtv.setTypeface(FontsUtil.setAMediumTypeFace(), Typeface.NORMAL);
        }
    }
}
