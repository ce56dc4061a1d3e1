/*
 * Builds the second page of the editor tool strip, which holds a single lock item padded exactly
 * like the first page. Every constructor runs initializeView to inflate, bind and pad the page.
 * The owner sets a listener to receive lock clicks and greys the item out with setLockEnabled. It
 * chooses the item's icon and caption with setLockStatus or setUnLockStatus.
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

public class MoreTwoPageView extends LinearLayout {

    @InjectView(R.id.lock_mpiv)
    MorePagerItemView lock_mpiv;

    private OnSelectionViewClickListener onSelectionViewClickListener;

    public MoreTwoPageView(Context context) {
        super(context);
        initializeView();
    }

    public MoreTwoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public MoreTwoPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    @SuppressLint("NewApi")
    public MoreTwoPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_editor_more_pager_two, this);
        ButterKnife.inject(this);

        // Same horizontal padding as the first page so the items line up
        int page_padding = (DensityUtil.getMetricsWidth(getContext()) - (DensityUtil.getEditItemSize() + DensityUtil.getLayoutScaleValue(10f)) * 4) / 2;

        setPadding(page_padding, 0, page_padding, 0);

        // initializeView gives the item no icon or caption, so one of the status setters must be
        // called to fill them.
        lock_mpiv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
    }

    public void setOnSelectionViewClickListener(OnSelectionViewClickListener onSelectionViewClickListener) {
        this.onSelectionViewClickListener = onSelectionViewClickListener;
    }

    /**
     * The clicked view is ignored, and the click has no effect while no listener is set.
     */
    @OnClick(R.id.lock_mpiv)
    void lock_mpiv_click(View view) {
        if (onSelectionViewClickListener != null) {
            onSelectionViewClickListener.onEditorLockClick();
        }
    }

    /**
     * The item is toggled only on a change of state. A disabled item is dimmed to 30% opacity and
     * a re-enabled one returns to full opacity.
     */
    public void setLockEnabled(boolean isEnable) {
        if (lock_mpiv.isEnabled() != isEnable) {
            lock_mpiv.setEnabled(isEnable);
            if (isEnable) {
                lock_mpiv.setAlpha(1f);
            } else {
                lock_mpiv.setAlpha(0.3f);
            }
        }
    }

    /**
     * Shows the lock icon with the TEXT_LOCK_CURRENT caption. setUnLockStatus below shows the
     * locked icon with TEXT_UNLOCK, so the two calls swap the item between these pairs.
     */
    public void setLockStatus() {
        lock_mpiv.setIconBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_30_new_editor_lock));
        lock_mpiv.setIconTitle(getResources().getString(R.string.TEXT_LOCK_CURRENT));
    }

    public void setUnLockStatus() {
        lock_mpiv.setIconBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_30_new_editor_locked));
        lock_mpiv.setIconTitle(getResources().getString(R.string.TEXT_UNLOCK));
    }

}
