/*
 * Editor panel holding a two-page ViewPager, a dot indicator for its pages and a close bar.
 * Construction inflates the layout into this view, binds the fields, styles the close bar and
 * creates both page views, which the adapter then hands to the pager. Callers push the selected
 * item's layer, lock and text-type flags through notifyDataSetChanged, which enables or disables
 * buttons on the pages. Each page receives the OnSelectionViewClickListener when it is
 * instantiated.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.HorizontalShadowLineView;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.widgets.YellowFrame.OnSelectionViewClickListener;
import com.lanredor.academy.fork.widgets.edit.StickerEditDotView;

public class MoreEditorView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.more_dotview)
    StickerEditDotView more_dotview;
    @InjectView(R.id.more_viewpager)
    ViewPager more_viewpager;
    MoreTwoPageView mMoreTwoPageView;
    MoreOnePageView mMoreOnePageView;
    @InjectView(R.id.close_more_layout_rl)
    View close_more_layout_rl;
    @InjectView(R.id.close_more_iv)
    ImageView close_more_iv;
    @InjectView(R.id.shadow_hslv)
    HorizontalShadowLineView shadow_hslv;
    private OnSelectionViewClickListener onSelectionViewClickListener;
    /**
     * Serves as both the adapter's page count and the dot count, so the value 2 means exactly
     * MoreOnePageView and MoreTwoPageView.
     */
    private int OffscreenPageCount = 2;
    /**
     * Set once initDotViewLocation has sized the dot view, so later calls do nothing.
     */
    private boolean isInitDotViewLocation = false;

    public MoreEditorView(Context context) {
        super(context);
        initializeView();
    }

    public MoreEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public MoreEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    @SuppressLint("NewApi")
    public MoreEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_editor_more, this);
        // Binding must follow inflation, because the views exist in this layout only after inflate
        // attaches them; every field used below is set here.
        ButterKnife.inject(this);
        setBackgroundColor(getResources().getColor(R.color.colorLighterGray));
        close_more_layout_rl.getLayoutParams().height = DensityUtil.stickerTabBarHeight();

        // The close bar gets colorGray at 20% alpha over the panel's light gray background.
        close_more_layout_rl.setBackgroundColor(ColorUtil.colorWithAlphaComponent(getResources().getColor(R.color.colorGray), 0.2f));
        close_more_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        TintColorUtil.tintDrawable(getContext(), close_more_iv, R.color.colorBlack);

        // instantiateItem creates a page view itself if its field is still null.
        MorePagerAdapter morePagerAdapter = new MorePagerAdapter();
        more_viewpager.setAdapter(morePagerAdapter);
        more_viewpager.addOnPageChangeListener(this);

        mMoreOnePageView = new MoreOnePageView(getContext());
        mMoreTwoPageView = new MoreTwoPageView(getContext());

    }

    @OnClick(R.id.close_more_layout_rl)
    void close_more_layout_rl_click(View view) {
        // Fades the panel from opaque to transparent over 200 ms; a click while the panel is
        // already GONE does nothing.
        if (getVisibility() != GONE) {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, alpha).setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hiding first and then restoring alpha to 1 leaves the panel fully opaque the
                    // next time it is made visible.
                    MoreEditorView.this.setVisibility(GONE);
                    MoreEditorView.this.setAlpha(1.0f);
                }
            });
            animator.start();
        }
    }

    public void initDotViewLocation() {
        if (!isInitDotViewLocation) {
            int[] location = new int[2];
            shadow_hslv.getLocationOnScreen(location);

            int divideHeight = DensityUtil.getMetricsHeight(getContext()) - DensityUtil.getMetricsWidth(getContext()) - DensityUtil.getEditNavHeight() - DensityUtil.getEditBottomTabHeight();
            // Height of the first row of page items: the item size plus a scaled 10 plus 15 dp in
            // pixels.
            int MoreLine1Height = DensityUtil.getEditItemSize() + DensityUtil.getLayoutScaleValue(10) + DensityUtil.dip2px(15);

            // Example: a screen 1920 high and 1080 wide, with nav 150 and tab 150, gives
            // divideHeight 540; with a row height of 200, the dot view gets (540 - 200) / 2 = 170
            // pixels.
            more_dotview.getLayoutParams().height = (divideHeight - MoreLine1Height) / 2;


            // Redraws the dots for the pager's current page once the height is set.
            more_dotview.notifyDataChanged(more_viewpager.getCurrentItem(), OffscreenPageCount, true);

            isInitDotViewLocation = true;
        }

    }

    public void notifyDataSetChanged(int layerLiftAndLowerStatus, int lockStatus, int inputTextType) {

        if (mMoreOnePageView == null || mMoreTwoPageView == null)
            return;

        // Read as two bits: 1 enables bring-up, 2 enables put-down, 3 enables both and 0 neither;
        // any other value leaves both buttons as they were.
        switch (layerLiftAndLowerStatus) {
            case 0:
                mMoreOnePageView.setBringUpViewEnabled(false);
                mMoreOnePageView.setPutDownViewEnabled(false);
                break;
            case 1:
                mMoreOnePageView.setBringUpViewEnabled(true);
                mMoreOnePageView.setPutDownViewEnabled(false);
                break;
            case 2:
                mMoreOnePageView.setBringUpViewEnabled(false);
                mMoreOnePageView.setPutDownViewEnabled(true);
                break;
            case 3:
                mMoreOnePageView.setBringUpViewEnabled(true);
                mMoreOnePageView.setPutDownViewEnabled(true);
                break;
        }

        // lockStatus 2: locked, 1: unlocked
        if (lockStatus == 2) {
            mMoreOnePageView.setBringUpViewEnabled(false);
            mMoreOnePageView.setPutDownViewEnabled(false);
            mMoreOnePageView.setMirrorViewEnabled(false);
            mMoreOnePageView.setFlipViewEnabled(false);
            mMoreTwoPageView.setLockStatus();
            mMoreTwoPageView.setLockEnabled(false);
        } else {
            mMoreTwoPageView.setLockEnabled(true);
            // Any lockStatus other than 1 or 2, such as 0, still shows the locked state but keeps
            // the lock control enabled.
            if (lockStatus == 1) {
                mMoreTwoPageView.setUnLockStatus();
            } else {
                mMoreTwoPageView.setLockStatus();
            }

            // input type 3 cannot be mirrored or flipped
            if (inputTextType == 3) {
                mMoreOnePageView.setMirrorViewEnabled(false);
                mMoreOnePageView.setFlipViewEnabled(false);
            } else {
                mMoreOnePageView.setMirrorViewEnabled(true);
                mMoreOnePageView.setFlipViewEnabled(true);
            }
        }
    }

    /**
     * Call this before the pager instantiates its pages, because the listener reaches a page only
     * in instantiateItem.
     */
    public void setOnSelectionViewClickListener(OnSelectionViewClickListener onSelectionViewClickListener) {
        this.onSelectionViewClickListener = onSelectionViewClickListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the highlighted dot to the newly selected page of the two.
        more_dotview.notifyDataChanged(position, OffscreenPageCount, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the two fixed page views: position 0 gets MoreOnePageView and any other position
     * MoreTwoPageView. instantiateItem returns the page view itself as the key object, which is
     * why isViewFromObject compares by identity.
     */
    class MorePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return OffscreenPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                if (mMoreOnePageView == null)
                    mMoreOnePageView = new MoreOnePageView(getContext());
                mMoreOnePageView.setOnSelectionViewClickListener(onSelectionViewClickListener);
                container.addView(mMoreOnePageView);
                view = mMoreOnePageView;
            } else {
                if (mMoreTwoPageView == null)
                    mMoreTwoPageView = new MoreTwoPageView(getContext());
                mMoreTwoPageView.setOnSelectionViewClickListener(onSelectionViewClickListener);
                container.addView(mMoreTwoPageView);
                view = mMoreTwoPageView;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the field keeps the instance, so the next instantiateItem
            // reuses the same object.
            container.removeView((View) object);
        }
    }
}
