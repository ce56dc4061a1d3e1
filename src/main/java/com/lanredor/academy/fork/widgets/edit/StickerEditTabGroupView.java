/*
 * A horizontally scrolling strip of sticker group tabs built from the shared StickerEntityManager
 * pages. initializeDataWithNoManagerTab must run first: it rebuilds the tab row, skips groups
 * whose download failed, and gives each tab a view id equal to its group index. Taps report that
 * id to the listener, and notifyDataChanged later highlights the tab whose id matches the selected
 * group, restyles the others and scrolls the selected tab into view. The scroll margins depend on
 * whether filter and store tabs share the screen.
 */
package com.lanredor.academy.fork.widgets.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntity;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.lanredor.academy.fork.widgets.newEdit.StickerPackageType;

import java.util.List;

public class StickerEditTabGroupView extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout sticker_tab_group_ll;

    /**
     * Horizontal padding applied to both sides of every tab.
     */
    private int Padding;
    private OnStickerGroupChangedListener listener;
    /**
     * Defaults to true, which widens the left margin that a selected tab must clear when it is
     * scrolled into view.
     */
    private boolean isHasFilterAndStoreTab = true;

    public StickerEditTabGroupView(Context context) {
        super(context);
        initializeView();
    }

    public StickerEditTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public StickerEditTabGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    @SuppressLint("UseSparseArrays")
    private void initializeView() {
        // This single params object is reused for every tab, so all tabs share its height and
        // 0.5dp right margin.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = DensityUtil.dip2px(0.5f);
        Padding = DensityUtil.dip2px(12.5f);

        sticker_tab_group_ll = new LinearLayout(getContext());
        sticker_tab_group_ll.setOrientation(LinearLayout.HORIZONTAL);
        addView(sticker_tab_group_ll);

    }

    public void initializeDataWithNoManagerTab(OnStickerGroupChangedListener listener, int defaultGroupIndex) {
        this.listener = listener;

        // Rebuilding from scratch avoids duplicate tabs when the strip is initialized more than
        // once.
        sticker_tab_group_ll.removeAllViews();

        int totalGroupCount = StickerEntityManager.getInstance().getTotalEntityPageCount();
        for (int i = 0; i < totalGroupCount; i++) {
            StickerEntity stickerEntity = StickerEntityManager.getInstance().getStickerEntityPage( i );

            //如果下载失败，不显示
            if ( stickerEntity.isDownloadFailed ){
                continue;
            }

            //中间的tab
            StickerEditTabImageTextView stickerImageButton = new StickerEditTabImageTextView(getContext());
            stickerImageButton.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            // Custom packs show their thumbnail and Trends packs a fixed icon; any other package
            // type gets no icon.
            if (stickerEntity.stickerPackageType == StickerPackageType.Custom) {
                stickerImageButton.setIcon(AddonManager.thumbnailForStickerInfo(stickerEntity.localBean,AddonManager.SMALL_THUMBNAIL_SIZE));
            } else if ( stickerEntity.stickerPackageType == StickerPackageType.Trends ) {
                stickerImageButton.setIcon(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_20_editor_tab_time_limited));
            }

            stickerImageButton.setTabName(stickerEntity.stickerShort);
            stickerImageButton.setPadding(Padding, 0, Padding, 0);
            // The id is the group index rather than the child position, so clicks and highlighting
            // still map to the right group after failed groups are skipped.
            stickerImageButton.setId(i);

            //默认显示背景
            if ( i == defaultGroupIndex){
                stickerImageButton.setBackgroundColor(stickerEntity.backgroudColor);
            }

            stickerImageButton.setOnClickListener(this);
            sticker_tab_group_ll.addView(stickerImageButton, layoutParams);
        }
    }

    /**
     * groupIndex is a group index, matched against tab ids rather than child positions.
     */
    public void notifyDataChanged(int groupIndex) {
        int childCount = sticker_tab_group_ll.getChildCount();

        List<StickerEntity> stickerEditGroupList = StickerEntityManager.getInstance().getStickerEntityPageList();

        // Children are matched to groups by their view id, which holds the group index even when a
        // failed group was skipped.
        for (int i = 0; i < childCount && i < stickerEditGroupList.size(); i++) {
            int childGroupIndex = sticker_tab_group_ll.getChildAt(i).getId();
            StickerEntity stickerEntity = stickerEditGroupList.get(childGroupIndex);

            if (groupIndex == childGroupIndex) {
                View view = sticker_tab_group_ll.getChildAt(i);

                view.setBackgroundColor(stickerEntity.backgroudColor);

                if (view instanceof StickerEditTabImageTextView){
                    ((StickerEditTabImageTextView) view).setFakeBoldText(true);

                    // On a black background the label turns white and the icon gets a white
                    // filter; the unselected branch below restores black so the colours do not
                    // stay inverted.
                    if (stickerEntity.backgroudColor == getResources().getColor(R.color.colorBlack)){
                        ((StickerEditTabImageTextView) view).setTextColor(getResources().getColor(R.color.colorWhite));
                        ImageView imageView = ((StickerEditTabImageTextView) view).getIconImageView();
                        ColorFilterUtil.setDrawableColorFilterMutateWhite(imageView);
                    }
                }

                // Only the selected tab triggers a scroll, and always with animation.
                SmoothScrollToPosition(view, true);
            } else {
                View view = sticker_tab_group_ll.getChildAt(i);

                view.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                if (view instanceof StickerEditTabImageTextView){
                    ((StickerEditTabImageTextView) view).setFakeBoldText(false);

                    if (stickerEntity.backgroudColor == getResources().getColor(R.color.colorBlack)){
                        ((StickerEditTabImageTextView) view).setTextColor(getResources().getColor(R.color.colorBlack));
                        ImageView imageView = ((StickerEditTabImageTextView) view).getIconImageView();
                        ColorFilterUtil.setDrawableColorFilterMutateBlack(imageView);
                    }
                }
            }
        }
    }

    /**
     * 滚动到需要的位置
     *
     * @param view
     */
    private void SmoothScrollToPosition(View view, boolean isScrollAnimator) {
        int ScrollToLeftY;
        int ScrollToRightY;
        int dx = 0;
        int selfWidth = 0;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        selfWidth = view.getMeasuredWidth();
        // With filter and store tabs present, the tab's left edge must be at least its own width
        // plus 100dp from the screen edge; otherwise 50dp is enough.
        if (isHasFilterAndStoreTab){                //有滤镜和商店的fragment
            ScrollToLeftY = view.getMeasuredWidth() + dip2px(100);
        } else {
            ScrollToLeftY = dip2px(50);             // 防止左侧的图片看不清

        }
        ScrollToRightY = getMetricsWidth() - dip2px(50);// 防止右侧的图片看不清
        // Positions are in screen coordinates: at density 2 a 120px tab at x 250 with the left
        // limit 320 gives dx = -70, scrolling 70px left. With a 1080px screen the right limit is
        // 980, so a tab at x 900 gives 1020 > 980 and dx = 900 - 860 = 40.
        if (location[0] < ScrollToLeftY) {
            dx = location[0] - ScrollToLeftY;
        } else if (location[0] + selfWidth > ScrollToRightY) {
            dx = location[0] - (ScrollToRightY - selfWidth); //  右侧图标加上自己图标减去屏幕的宽度
        }
        if (isScrollAnimator) {
            smoothScrollBy(dx, 0);
        } else {
            scrollBy(dx, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The view id carries the group index assigned when the tab was created.
        listener.onGroupChanged(v.getId());
    }

    /**
     * Uses the system display density and rounds half up; 12.5dp at density 3 gives (int)(37.5 +
     * 0.5) = 38.
     */
    public int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The full display width is used because the scroll limits are compared with on-screen
     * positions.
     */
    public int getMetricsWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public void setIsHasFilterAndStoreTab(boolean isHasFilterAndStoreTab){
        this.isHasFilterAndStoreTab = isHasFilterAndStoreTab;
    }
}
