/*
 * Builds the first page of an editor tool strip: four icon-and-title items that raise, lower,
 * mirror and flip the selected element, centred across the screen width. Every constructor runs
 * initializeView, which inflates the layout, binds the items through ButterKnife, pads the page
 * and gives each item its icon, caption and touch feedback. Item clicks land in the four handlers,
 * which forward to the OnSelectionViewClickListener that was last set. The enable setters let the
 * owner grey out actions that do not apply.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.widgets.YellowFrame.OnSelectionViewClickListener;

public class MoreOnePageView extends LinearLayout {

    @InjectView(R.id.bring_up_mpiv)
    MorePagerItemView bring_up_mpiv;
    @InjectView(R.id.put_down_mpiv)
    MorePagerItemView put_down_mpiv;
    @InjectView(R.id.mirror_mpiv)
    MorePagerItemView mirror_mpiv;
    @InjectView(R.id.flip_mpiv)
    MorePagerItemView flip_mpiv;

    /**
     * Receives item clicks; while it is null the click handlers do nothing.
     */
    private OnSelectionViewClickListener onSelectionViewClickListener;

    public MoreOnePageView(Context context) {
        super(context);
        initializeView();
    }

    public MoreOnePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public MoreOnePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    @SuppressLint("NewApi")
    public MoreOnePageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_editor_more_pager_one, this);
        // Binding must follow inflation, since the four item fields are only found inside the
        // inflated layout; without it the setup below would dereference null fields.
        ButterKnife.inject(this);

        // Centre four items (each with its spacing) horizontally in the page
        int page_padding = (DensityUtil.getMetricsWidth(getContext()) - (DensityUtil.getEditItemSize() + DensityUtil.getLayoutScaleValue(10f)) * 4) / 2;

        setPadding(page_padding, 0, page_padding, 0);

        bring_up_mpiv.setIconBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_30_new_editor_bring_front));
        bring_up_mpiv.setIconTitle(getResources().getString(R.string.TEXT_BRING_UP));
        bring_up_mpiv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        put_down_mpiv.setIconBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_30_new_editor_send_back));
        put_down_mpiv.setIconTitle(getResources().getString(R.string.TEXT_PUT_DOWN));
        put_down_mpiv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        mirror_mpiv.setIconBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_30_new_editor_flip_horizontal));
        mirror_mpiv.setIconTitle(getResources().getString(R.string.TEXT_MIRROR));
        mirror_mpiv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        flip_mpiv.setIconBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_30_new_editor_flip_vertical));
        flip_mpiv.setIconTitle(getResources().getString(R.string.TEXT_FLIP));
        flip_mpiv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
    }

    public void setOnSelectionViewClickListener(OnSelectionViewClickListener onSelectionViewClickListener) {
        this.onSelectionViewClickListener = onSelectionViewClickListener;
    }

    /**
     * Reports only the on-screen y coordinate of the bring-up item's icon, so it is meaningful
     * only after the page has been laid out.
     */
    public int getIconImageViewLocationOnScreen() {
        return bring_up_mpiv.getIconImageViewLocationOnScreen();
    }

    /**
     * Each handler ignores the clicked view and does nothing until a listener is set.
     */
    @OnClick(R.id.bring_up_mpiv)
    void bring_up_mpiv_click(View view) {
        if (onSelectionViewClickListener != null) {
            onSelectionViewClickListener.onEditorLayerUpClick();
        }
    }

    @OnClick(R.id.put_down_mpiv)
    void put_down_mpiv_click(View view) {
        if (onSelectionViewClickListener != null) {
            onSelectionViewClickListener.onEditorLayerDownClick();
        }
    }

    @OnClick(R.id.mirror_mpiv)
    void mirror_mpiv_click(View view) {
        if (onSelectionViewClickListener != null) {
            onSelectionViewClickListener.onEditorFlipHorizontalClick();
        }
    }

    @OnClick(R.id.flip_mpiv)
    void flip_mpiv_click(View view) {
        if (onSelectionViewClickListener != null) {
            onSelectionViewClickListener.onEditorFlipVerticalClick();
        }
    }

    /**
     * The item is toggled only when its state actually changes. A disabled item is drawn at 30%
     * opacity and a re-enabled one returns to full opacity. The three setters below follow the
     * same rule for their own item.
     */
    public void setBringUpViewEnabled(boolean isEnable) {
        if (bring_up_mpiv.isEnabled() != isEnable) {
            bring_up_mpiv.setEnabled(isEnable);
            if (isEnable) {
                bring_up_mpiv.setAlpha(1f);
            } else {
                bring_up_mpiv.setAlpha(0.3f);
            }
        }
    }

    public void setPutDownViewEnabled(boolean isEnable) {
        if (put_down_mpiv.isEnabled() != isEnable) {
            put_down_mpiv.setEnabled(isEnable);
            if (isEnable) {
                put_down_mpiv.setAlpha(1f);
            } else {
                put_down_mpiv.setAlpha(0.3f);
            }
        }
    }

    public void setMirrorViewEnabled(boolean isEnable) {
        if (mirror_mpiv.isEnabled() != isEnable) {
            mirror_mpiv.setEnabled(isEnable);
            if (isEnable) {
                mirror_mpiv.setAlpha(1f);
            } else {
                mirror_mpiv.setAlpha(0.3f);
            }
        }
    }

    public void setFlipViewEnabled(boolean isEnable) {
        if (flip_mpiv.isEnabled() != isEnable) {
            flip_mpiv.setEnabled(isEnable);
            if (isEnable) {
                flip_mpiv.setAlpha(1f);
            } else {
                flip_mpiv.setAlpha(0.3f);
            }
        }
    }

}
