/*
 * Builds a horizontally scrolling strip of five tabs: filter, bubble, frame, sticker and slogan,
 * in that child order. initializeData must run before notifyDataChanged or any click, because it
 * loads the coloured and gray tab bitmaps from TabImageManager that restyling reads. Each tab's
 * width is estimated from its icon, padding and measured title text. When all five fit, the screen
 * width is split evenly among them instead. A click restyles the strip so only the clicked tab
 * looks selected, then forwards the event to the listener.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.DensityUtil;

public class StickerNewEditTabGroupView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Pixel sizes used only to estimate each tab's width: a padding on each side, the icon size
     * and the gap between icon and title.
     */
    private int PaddingLeftRight = DensityUtil.dip2px(10);
    private int PaddingImageText = DensityUtil.dip2px(5);
    private int ImageSize = DensityUtil.dip2px(20);

    private LinearLayout sticker_tab_group_ll;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Keyed by tab index 0-4. The coloured set is shown for the selected tab and the gray set for
     * the others.
     */
    private SparseArray<Bitmap> mBitmapSparseArray;
    private SparseArray<Bitmap> mGrayBitmapSparseArray;
    private OnStickerTabClickListener onStickerTabClickListener;

    /**
     * These indexes must match both the child order in the strip and the bitmap keys.
     */
    public static final int FilterTabIndex = 0;
    public static final int BubbleTabIndex = 1;
    public static final int FrameTabIndex = 2;
    public static final int StickerTabIndex = 3;
    public static final int SloganTabIndex = 4;

    public StickerNewEditTabGroupView(Context context) {
        super(context);
        initializeView();
    }

    public StickerNewEditTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public StickerNewEditTabGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }


    @SuppressLint("UseSparseArrays")
    private void initializeView() {
        // Serves only as a scratch holder for width and height. Each tab receives its own new
        // LayoutParams built from it, with height MATCH_PARENT.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sticker_tab_group_ll = new LinearLayout(getContext());
        sticker_tab_group_ll.setOrientation(LinearLayout.HORIZONTAL);

        // The scroll view's single child; all tabs go into this row.
        addView(sticker_tab_group_ll);
    }

    public void initializeData(OnStickerTabClickListener clickListener, int selectIndex) {

        onStickerTabClickListener = clickListener;


        // Clearing first keeps repeated calls from stacking duplicate tabs.
        sticker_tab_group_ll.removeAllViews();

        mBitmapSparseArray = TabImageManager.getInstance().getBitmapSparseArray();
        mGrayBitmapSparseArray = TabImageManager.getInstance().getGrayBitmapSparseArray();

        StickerNewEditTabInnerView filterTabView = new StickerNewEditTabInnerView(getContext());
        filterTabView.setImageBitmapIcon(mBitmapSparseArray.get(0));
        filterTabView.setTitle(R.string.TAB_FILTERS);
        filterTabView.setOnClickListener(this);
        filterTabView.setId(R.id.filter_tab_id);
        // Width = side padding twice + icon + icon gap + title width. For example, at density 2
        // with an 80 px title: 20 + 20 + 40 + 10 + 80 = 170 px.
        int filter_tiw = PaddingLeftRight + PaddingLeftRight + ImageSize + PaddingImageText + filterTabView.measureText();

        StickerNewEditTabInnerView bubbleTabView = new StickerNewEditTabInnerView(getContext());
        bubbleTabView.setImageBitmapIcon(mBitmapSparseArray.get(1));
        bubbleTabView.setTitle(R.string.TAB_BUBBLES);
        bubbleTabView.setOnClickListener(this);
        bubbleTabView.setId(R.id.bubble_tab_id);
        int bubble_tiw = PaddingLeftRight + PaddingLeftRight + ImageSize + PaddingImageText + bubbleTabView.measureText();

        StickerNewEditTabInnerView frameTabView = new StickerNewEditTabInnerView(getContext());
        frameTabView.setImageBitmapIcon(mBitmapSparseArray.get(2));
        frameTabView.setTitle(R.string.TAB_FRAMES);
        frameTabView.setOnClickListener(this);
        frameTabView.setId(R.id.frame_tab_id);
        int frame_tiw = PaddingLeftRight + PaddingLeftRight + ImageSize + PaddingImageText + frameTabView.measureText();

        StickerNewEditTabInnerView stickerTabView = new StickerNewEditTabInnerView(getContext());
        stickerTabView.setImageBitmapIcon(mBitmapSparseArray.get(3));
        stickerTabView.setTitle(R.string.TAB_STICKERS);
        stickerTabView.setOnClickListener(this);
        stickerTabView.setId(R.id.sticker_tab_id);

        int sticker_tiw = PaddingLeftRight + PaddingLeftRight + ImageSize + PaddingImageText + stickerTabView.measureText();
        StickerNewEditTabInnerView sloganTabView = new StickerNewEditTabInnerView(getContext());
        sloganTabView.setImageBitmapIcon(mBitmapSparseArray.get(4));
        sloganTabView.setTitle(R.string.TAB_SLOGAN);
        sloganTabView.setOnClickListener(this);
        sloganTabView.setId(R.id.slogan_tab_id);

        // The last tab hides its right divider line.
        sloganTabView.setRightLineViewVisibility(GONE);
        int slogan_tiw = PaddingLeftRight + PaddingLeftRight + ImageSize + PaddingImageText + sloganTabView.measureText();
        int metricsWidth = DensityUtil.getMetricsWidth(getContext());

        // if all tabs fit on screen, spread them evenly over the full width
        if ((filter_tiw + bubble_tiw + frame_tiw + sticker_tiw + slogan_tiw) < metricsWidth) {
            // Example: tabs summing to 900 px on a 1080 px screen become 216 px each. When the sum
            // reaches the screen width, the measured widths stay and the strip scrolls.
            filter_tiw = metricsWidth / 5;
            bubble_tiw = metricsWidth / 5;
            frame_tiw = metricsWidth / 5;
            sticker_tiw = metricsWidth / 5;
            slogan_tiw = metricsWidth / 5;
        }

        layoutParams.width = filter_tiw;
        sticker_tab_group_ll.addView(filterTabView, new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));

        layoutParams.width = bubble_tiw;
        sticker_tab_group_ll.addView(bubbleTabView, new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));

        layoutParams.width = frame_tiw;
        sticker_tab_group_ll.addView(frameTabView, new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));

        layoutParams.width = sticker_tiw;
        sticker_tab_group_ll.addView(stickerTabView, new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));

        layoutParams.width = slogan_tiw;
        sticker_tab_group_ll.addView(sloganTabView, new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));

        // Applies the initial selection styling and icons.
        notifyDataChanged(selectIndex);
    }

    public void notifyDataChanged(int selectIndex) {
        notifyDataChanged(selectIndex, R.color.colorLighterGray, R.color.colorWhite);
    }

    /**
     * Colour arguments are color resource ids, resolved here before being passed on as colour
     * values. The selected filter tab gets a black background with a white title. Any other
     * selected tab uses selectedColorId with a black title. Unselected tabs use normalColorId,
     * non-bold text and gray icons. An index outside 0-4 leaves every tab unselected.
     */
    public void notifyDataChanged(int selectIndex, int selectedColorId, int normalColorId) {
        int childCount = sticker_tab_group_ll.getChildCount();

        for (int i = 0; i < childCount; i++) {
            StickerNewEditTabInnerView stickerNewEditTabInnerView = (StickerNewEditTabInnerView) sticker_tab_group_ll.getChildAt(i);


            if (selectIndex == i) {
                if (selectIndex == 0) {
                    stickerNewEditTabInnerView.setLayoutBackgroundColor(getResources().getColor(R.color.colorBlack));
                    stickerNewEditTabInnerView.setTitleColor(R.color.colorWhite);
                    stickerNewEditTabInnerView.setFakeBoldText(true);
                    stickerNewEditTabInnerView.setImageBitmapIcon(mBitmapSparseArray.get(i));
                } else {
                    stickerNewEditTabInnerView.setLayoutBackgroundColor(getResources().getColor(selectedColorId));
                    stickerNewEditTabInnerView.setTitleColor(R.color.colorBlack);
                    stickerNewEditTabInnerView.setFakeBoldText(true);
                    stickerNewEditTabInnerView.setImageBitmapIcon(mBitmapSparseArray.get(i));
                }
            } else {
                stickerNewEditTabInnerView.setLayoutBackgroundColor(getResources().getColor(normalColorId));
                stickerNewEditTabInnerView.setTitleColor(R.color.colorBlack);
                stickerNewEditTabInnerView.setFakeBoldText(false);
                stickerNewEditTabInnerView.setImageBitmapIcon(mGrayBitmapSparseArray.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch restyles before calling the listener. With no listener set, a click only
        // changes the styling. The filter callback always receives 0 as its second argument.
        switch (v.getId()) {
            case R.id.bubble_tab_id:
                notifyDataChanged(BubbleTabIndex);
                if (onStickerTabClickListener != null) {
                    onStickerTabClickListener.onBubbleTabClick(v);
                }
                break;
            case R.id.filter_tab_id:
                notifyDataChanged(FilterTabIndex);
                if (onStickerTabClickListener != null) {
                    onStickerTabClickListener.onFilterTabClick(v, 0);
                }
                break;
            case R.id.frame_tab_id:
                notifyDataChanged(FrameTabIndex);
                if (onStickerTabClickListener != null) {
                    onStickerTabClickListener.onFrameTabClick(v);
                }
                break;
            case R.id.sticker_tab_id:
                notifyDataChanged(StickerTabIndex);
                if (onStickerTabClickListener != null) {
                    onStickerTabClickListener.onStickerTabClick(v);
                }
                break;
            case R.id.slogan_tab_id:
                notifyDataChanged(SloganTabIndex);
                if (onStickerTabClickListener != null) {
                    onStickerTabClickListener.onSloganTabClick(v);
                }
                break;
            default:
                break;
        }
    }
}
