/*
 * Draws one tool-strip item: a square icon on a translucent grey circle above a caption in the
 * app's regular font. initializeView, run by every constructor, inflates the item layout, binds
 * the two child views and sizes the icon to the shared edit item size. It then pads the icon so
 * the bitmap sits centred in the circle. The setters swap the bitmap and the caption.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;

public class MorePagerItemView extends LinearLayout {

    @InjectView(R.id.icon_iv)
    ImageView icon_iv;
    @InjectView(R.id.text_artv)
    ARegularTextView text_artv;

    public MorePagerItemView(Context context) {
        super(context);
        initializeView();
    }

    public MorePagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public MorePagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    @SuppressLint("NewApi")
    public MorePagerItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_editor_more_item, this);
        ButterKnife.inject(this);

        FontsUtil.applyARegularFont(getContext(),text_artv);

        // The padding shrinks the drawn icon to a 30 dp square. With a 180 px item, and if
        // dip2px(30) gives 90 px, each side gets (180 - 90) / 2 = 45 px; an item smaller than 30
        // dp gives negative padding.
        int editItemSize = DensityUtil.getEditItemSize();

        int icon_padding = (editItemSize - DensityUtil.dip2px(30.0F)) / 2;

        // These layout params come from the inflated layout. Changing them here takes effect
        // because no layout pass has run yet.
        icon_iv.getLayoutParams().width = editItemSize;
        icon_iv.getLayoutParams().height = editItemSize;

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(ColorUtil.colorWithAlphaComponent(getResources().getColor(R.color.colorGray), 0.2f));
        gd.setShape(GradientDrawable.OVAL);
        gd.setBounds(0, 0, editItemSize, editItemSize);
        // setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            icon_iv.setBackground(gd);
        } else {
            icon_iv.setBackgroundDrawable(gd);
        }
        icon_iv.setPadding(icon_padding, icon_padding, icon_padding, icon_padding);

        text_artv.setPadding(0, DensityUtil.getLayoutScaleValue(10f), 0, 0);
    }

    /**
     * getLocationOnScreen fills x and then y; only the y value is returned.
     */
    public int getIconImageViewLocationOnScreen() {
        int[] location = new int[2];
        icon_iv.getLocationOnScreen(location);
        return location[1];
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        icon_iv.setImageBitmap(iconBitmap);
    }

    public void setIconTitle(String iconTitle) {
        text_artv.setText(iconTitle);
    }

}
