/*
 * Static helpers that style tab strips, size and position views by rewriting their layout params,
 * stretch list and grid views to the full height of their content, and scroll lists back to the
 * top. Most sizing helpers read the view's current layout params, cast them to MarginLayoutParams
 * (or RelativeLayout.LayoutParams), change a few fields and set them back. setLayoutParams must be
 * called again because editing the params object alone does not request a new layout. The screen
 * width and height are read once, when the class is first loaded through App.getContext(), and are
 * shared by every square-sizing helper.
 */
package com.lanredor.academy.fork.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingBottomImageTabStrip;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class ViewUtil {

    private static final String TAG = "EditTextCompat";

    /**
     * Computed once at class load and never refreshed, so later changes to the display metrics are
     * not reflected here; setToolBarViewTopMargin reads fresh values instead.
     */
    public static int ScreenWidth = DensityUtil.getMetricsWidth(App.getContext());
    public static int ScreenHight = DensityUtil.getMetricsHeight(App.getContext());
    private static int CommentMargin = DensityUtil.dip2px(App.getContext(), 5f);

    /**
     * Light tab style: black indicator and text, no divider colour, no underline, 6 px indicator
     * and text size from DensityUtil.sp2px for 17 using the application context.
     * setTabPaddingLeftRight is called with 40 and then with 30, and the later call is the one
     * applied last. Returns the same strip so the call can be chained.
     */
    public static PagerSlidingTabStrip setTabsStyle(PagerSlidingTabStrip pagerSlidingTabStrip, Context context) {
        pagerSlidingTabStrip.setDividerColor(0);
        pagerSlidingTabStrip.setIndicatorColor(Color.BLACK);
        pagerSlidingTabStrip.setUnderlineHeight(0);
        pagerSlidingTabStrip.setIndicatorHeight(6);
        pagerSlidingTabStrip.setTabPaddingLeftRight(40);
        pagerSlidingTabStrip.setDividerPadding(30);
        pagerSlidingTabStrip.setTextColor(context.getResources().getColor(R.color.colorBlack));
        pagerSlidingTabStrip.setTextSize(DensityUtil.sp2px(App.getContext(), 17));
        pagerSlidingTabStrip.setFillViewport(false);
        pagerSlidingTabStrip.setTabPaddingLeftRight(30);
        pagerSlidingTabStrip.setTypeface(FontsUtil.setARegularTypeFace(), 0);
        return pagerSlidingTabStrip;
    }

    /**
     * Same settings as the light style but with a theme-coloured indicator, white text, and a
     * separate theme colour for the current tab's text.
     */
    public static PagerSlidingTabStrip setBlackTabsStyle(PagerSlidingTabStrip pagerSlidingTabStrip, Context context) {
        pagerSlidingTabStrip.setDividerColor(0);
        pagerSlidingTabStrip.setIndicatorColor(context.getResources().getColor(R.color.colorTheme));
        pagerSlidingTabStrip.setUnderlineHeight(0);
        pagerSlidingTabStrip.setIndicatorHeight(6);
        pagerSlidingTabStrip.setTabPaddingLeftRight(40);
        pagerSlidingTabStrip.setDividerPadding(30);
        pagerSlidingTabStrip.setTextColor(context.getResources().getColor(R.color.colorWhite));
        pagerSlidingTabStrip.setCurrentTextColor(context.getResources().getColor(R.color.colorTheme));
        pagerSlidingTabStrip.setTextSize(DensityUtil.sp2px(App.getContext(), 17));
        pagerSlidingTabStrip.setFillViewport(false);
        pagerSlidingTabStrip.setTabPaddingLeftRight(30);
        pagerSlidingTabStrip.setTypeface(FontsUtil.setARegularTypeFace(), 0);
        return pagerSlidingTabStrip;
    }

    /**
     * Variant for the bottom image tab strip: theme indicator 18 px high and white text. The text
     * size is computed with the caller's context rather than the application context.
     */
    public static PagerSlidingBottomImageTabStrip setTabsStyle(PagerSlidingBottomImageTabStrip pagerSlidingTabStrip, Context context) {
        pagerSlidingTabStrip.setDividerColor(0);
        pagerSlidingTabStrip.setIndicatorColor(context.getResources().getColor(R.color.colorTheme));
        pagerSlidingTabStrip.setUnderlineHeight(0);
        pagerSlidingTabStrip.setIndicatorHeight(18);
        pagerSlidingTabStrip.setTabPaddingLeftRight(40);
        pagerSlidingTabStrip.setDividerPadding(30);
        pagerSlidingTabStrip.setTextColor(context.getResources().getColor(R.color.colorWhite));
        pagerSlidingTabStrip.setTextSize(DensityUtil.sp2px(context, 17));
        pagerSlidingTabStrip.setFillViewport(false);
        pagerSlidingTabStrip.setTypeface(FontsUtil.setARegularTypeFace(), 0);
        pagerSlidingTabStrip.setTabPaddingLeftRight(30);
        return pagerSlidingTabStrip;
    }

    /**
     * Identical to the overload above, but it takes its context from App.getContext(), so it can
     * be called without an Activity.
     */
    public static PagerSlidingBottomImageTabStrip setTabsStyle(PagerSlidingBottomImageTabStrip pagerSlidingTabStrip) {
        final Context context = App.getContext();
        pagerSlidingTabStrip.setDividerColor(0);
        pagerSlidingTabStrip.setIndicatorColor(context.getResources().getColor(R.color.colorTheme));
        pagerSlidingTabStrip.setUnderlineHeight(0);
        pagerSlidingTabStrip.setIndicatorHeight(18);
        pagerSlidingTabStrip.setTabPaddingLeftRight(40);
        pagerSlidingTabStrip.setDividerPadding(30);
        pagerSlidingTabStrip.setTextColor(context.getResources().getColor(R.color.colorWhite));
        pagerSlidingTabStrip.setTextSize(DensityUtil.sp2px(context, 17));
        pagerSlidingTabStrip.setFillViewport(false);
        pagerSlidingTabStrip.setTypeface(FontsUtil.setARegularTypeFace(), 0);
        pagerSlidingTabStrip.setTabPaddingLeftRight(30);
        return pagerSlidingTabStrip;
    }

    /**
     * Gives a ListView a fixed height equal to its content, so it can sit inside another scrolling
     * container without scrolling itself. The adapter must be set first; with a null adapter
     * nothing changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                //listAdapter.getCount()返回数据项的数目  
                View listItem = listAdapter.getView(i, null, listView);
                //计算子项View 的宽高  
                listItem.measure(0, 0);
                //统计所有子项的总高度  
                totalHeight += listItem.getMeasuredHeight();
            }

            // Example: 4 items of 100 px with a 2 px divider give 400 + 2 * 3 = 406. With an empty
            // adapter, Math.max keeps the divider count at 0, so the height becomes 0.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            //listView.getDividerHeight()获取子项间分隔符的高度  
            //params.height设置ListView完全显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * Same calculation as the overload above, plus a fixed number of extra pixels. For example, 4
     * items of 100 px, a 2 px divider and pix 20 give 426.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int pix) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                //listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                //计算子项View 的宽高
                listItem.measure(0, 0);
                //统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + pix
                    + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            //listView.getDividerHeight()获取子项间分隔符的高度
            //params.height设置ListView完全显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * Gives a GridView a fixed height from its adapter. It measures as many adapter items as there
     * are rows and adds the requested horizontal spacing once per row. A null adapter leaves the
     * grid unchanged.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter ListAdapter = gridView.getAdapter();
        if (ListAdapter != null) {

            int colms = 0;
            int horizontalSpacingHeight = 0;
            Class gridClass = GridView.class;
            try {
                // Reads the requested column count and horizontal spacing through reflection on
                // the GridView's declared fields. If either lookup throws, the exception is
                // printed and the value keeps its initial 0; the column count then falls back
                // to the grid's laid-out column count, and to one column if that is unknown.
                Field columnsField = gridClass.getDeclaredField("mRequestedNumColumns");
                columnsField.setAccessible(true);
                colms = (Integer) columnsField.get(gridView);
                Field spacingField = gridClass.getDeclaredField("mRequestedHorizontalSpacing");
                spacingField.setAccessible(true);
                horizontalSpacingHeight = (Integer) spacingField.get(gridView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when reflection failed or no column count was requested. getNumColumns may
            // also be unknown before layout, and Math.max then forces one column so the divisions
            // below cannot divide by zero.
            if (colms <= 0) {
                colms = Math.max(1, gridView.getNumColumns());
            }

            int rows;
            // Rounds the row count up. With 7 items and 3 columns, 7 % 3 = 1, so there are 2 + 1 =
            // 3 rows. With 6 items there are exactly 2 rows, and 0 items give 0 rows and a height
            // of 0.
            if (ListAdapter.getCount() % colms > 0) {
                rows = ListAdapter.getCount() / colms + 1;
            } else {
                rows = ListAdapter.getCount() / colms;
            }
            int totalHeight = 0;
            // Measures items 0 to rows-1, one per row, so each row's height is taken from a single
            // item.
            for (int i = 0; i < rows; i++) {
                View listItem = ListAdapter.getView(i, null, gridView);
                //计算子项View 的宽高
                listItem.measure(0, 0);
                //统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight + horizontalSpacingHeight * rows;
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Makes the view a square whose side is the screen width captured at class load. The view's
     * current layout params must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    public static void setSquareView(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ScreenWidth;
        params.height = ScreenWidth;
        view.setLayoutParams(params);
    }

    /**
     * Same square sizing, and it also replaces the top margin. Other margins keep their current
     * values.
     */
    public static void setSquareView(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ScreenWidth;
        params.height = ScreenWidth;
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setViewWidthHeight(View view, int width, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Sets width and height to the same given pixel size, leaving the margins untouched.
     */
    public static void setSqueraView(View view, int size) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

    public static void setSquareImageView(ImageView view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ScreenWidth;
        params.height = ScreenWidth;
        view.setLayoutParams(params);
    }

    public static void setSquareImageView(ImageView view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ScreenWidth;
        params.height = ScreenWidth;
        params.topMargin = margin;
        view.setLayoutParams(params);
    }


    /**
     * Makes the image a square of 20% of the screen width, and sets its top margin to 40% of the
     * width plus marginTop. Because 40% + 20% + 40% = 100%, the image sits centred vertically in a
     * band one screen-width tall that starts at marginTop. Example: width 1080 gives a side of 216
     * and a top margin of 432 + marginTop.
     */
    public static void setSquareImageViewForFourStep(ImageView view, int marginTop) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = (int)(ScreenWidth * 0.2f);
        params.height = (int)(ScreenWidth * 0.2f);
        params.topMargin = (int)(ScreenWidth * 0.4f) + marginTop;
        view.setLayoutParams(params);
    }

    public static void setSquareViewTopmargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ScreenWidth;
        params.height = ScreenWidth;
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setImageViewWidth(ImageView view, int width) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setImageViewHeight(ImageView view, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setImageViewWidthHeight(ImageView view, int width, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Float sizes are truncated toward zero by the int casts, so 99.9f becomes 99.
     */
    public static void setImageViewWidthHeight(ImageView view, float width, float height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    /**
     * Despite the parameter name, this only sets the top margin; the height is left as it is.
     */
    public static void setViewGroupMarginHeight(ViewGroup view, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = height;
        view.setLayoutParams(params);
    }

    public static void setViewHeightMarginWidthHeight(View view, int height, int marginTop, int marginBottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;
        view.setLayoutParams(params);
    }

    /**
     * The first size argument becomes the width and the second becomes the height, followed by the
     * top and bottom margins.
     */
    public static void setViewHeightMarginWidthHeight(View view, int height1, int height2, int margin, int margin1) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = height1;
        params.height = height2;
        params.topMargin = margin;
        params.bottomMargin = margin1;
        view.setLayoutParams(params);
    }

    /**
     * The view's parent must use RelativeLayout params, or the cast throws ClassCastException.
     */
    public static void setViewTopMargin(View view, int margin) {
        RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        textLp.topMargin = margin;
        view.setLayoutParams(textLp);
    }

    public static void setViewGroupHeight(ViewGroup view, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }


    public static void setViewHeight(ViewGroup view, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setViewGroupWidthHeight(ViewGroup view, int width, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setSquareViewGroup(ViewGroup view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ScreenWidth;
        params.height = ScreenWidth;
        view.setLayoutParams(params);
    }

    /**
     * 平滑滑动到顶部
     */
    public static void smoothScrollViewToTop(final AbsListView view) {
        // A null list is ignored. The smooth scroll starts first, and 200 ms later setSelection(0)
        // snaps the list to item 0, wherever the animation has reached by then.
        if (view != null) {
            smoothScrollListView(view, 0);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setSelection(0);
                }
            }, 200);
        }
    }

    /**
     * 平滑滑动到顶部
     */
    public static void smoothScrollListViewToTop(final AbsListView view) {
        // Same behaviour as smoothScrollViewToTop: animate toward item 0, then snap to it after
        // 200 ms.
        if (view != null) {
            smoothScrollListView(view, 0);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setSelection(0);
                }
            }, 200);
        }
    }

    /**
     * 滚动到指定位置
     */
    public static void smoothScrollListView(final AbsListView view, final int position) {
        // On SDK versions above 7 the list animates so that the position ends at the top edge with
        // offset 0. Otherwise it jumps there with no animation.
        if (android.os.Build.VERSION.SDK_INT > 7) {
            view.smoothScrollToPositionFromTop(position, 0);
        } else {
            view.setSelection(position);
        }
    }

    /**
     * Inflates the list title layout with no parent, so the root's layout attributes are not
     * applied and the caller must attach the view itself. The title_ltv child must be an
     * ARegularTextView, or the cast throws.
     */
    public static View getListTitleView(final Activity activity, String display_name) {
        final View component_sticker_title = LayoutInflater.from(activity).inflate(
                R.layout.component_list_title, null);
        ARegularTextView name_ltv = (ARegularTextView) component_sticker_title.findViewById(R.id.title_ltv);
        FontsUtil.applyARegularFont(activity,name_ltv);
        name_ltv.setText(display_name);
        return component_sticker_title;
    }


    /**
     * Replaces the view's layout params with new MATCH_PARENT RelativeLayout params, so any
     * previous size or rules are dropped. The screen size is read fresh on every call, shadowing
     * the static fields.
     */
    public static void setToolBarViewTopMargin(View actionBarRl) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int ScreenWidth = DensityUtil.getMetricsWidth(App.getContext());
        int ScreenHeight = DensityUtil.getMetricsHeight(App.getContext());
        int Size = DensityUtil.dip2px(App.getContext(), 1f);
        int ScaleWidth = (int) (ScreenWidth * 0.05f);
        // Side margins are 5% of the width, and the top margin is 5% of the height minus three
        // times DensityUtil.dip2px(1f). Example: 1080 x 1920 with dip2px returning 3 gives 54 at
        // each side and 96 - 9 = 87 on top.
        int ScaleHeight = (int) (ScreenHeight * 0.05f) - Size * 3;
        params.setMargins(ScaleWidth, ScaleHeight, ScaleWidth, 0);
        actionBarRl.setLayoutParams(params);
    }

    /**
     * Acts only when TextUtil.isValidate accepts the list. Both branches animate to item 0 over
     * 1000 ms.
     */
    public static void SmoothToTop(AbsListView absListView) {
        if (TextUtil.isValidate(absListView)) {
            // When more than 3 items are scrolled past, the list first jumps to item 3. The 1000
            // ms animation then covers at most that short distance instead of the whole list.
            if (absListView.getFirstVisiblePosition() > 3) {
                absListView.setSelection(3);
                absListView.smoothScrollToPositionFromTop(0, 0, 1000);
            } else {
                absListView.smoothScrollToPositionFromTop(0, 0, 1000);
            }
        }
    }

    public static void setCursorVisible(EditText editText, boolean visible) {
        editText.setCursorVisible(visible);

        // On SDK 14 and above it also changes the private mCursorDrawableRes field through
        // reflection. The field is looked up on the superclass of the EditText's runtime class.
        // For a plain EditText that superclass is TextView; for a subclass of EditText the lookup
        // fails and nothing more happens.
        if (Build.VERSION.SDK_INT >= 14) {
            Class<?> clazz = editText.getClass();
            if (clazz == null)
                return;

            clazz = clazz.getSuperclass();
            if (clazz == null)
                return;

            Field field = null;
            try {
                field = clazz.getDeclaredField("mCursorDrawableRes");
            } catch (NoSuchFieldException e) {

            }
            if (field != null) {
                // Access is granted only when visible is true. With false, the set below can throw
                // IllegalAccessException, which the empty catch swallows, so the field keeps its
                // value.
                field.setAccessible(visible);
                try {
                    // Setting the field to 0 clears the cursor drawable resource id for this
                    // EditText.
                    field.set(editText, 0);
                } catch (IllegalArgumentException | IllegalAccessException | Resources.NotFoundException e) {
                }
            }
        }
    }


    /**
     * The unchecked cast lets callers assign the result to any View subtype. A wrong type fails
     * with ClassCastException at the caller's assignment, and a missing id returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Same as the View overload, but the search runs through the Activity's content.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Sets the width and the left and top margins, leaving the height and the other margins
     * unchanged.
     */
    public static void setViewWidthWithLeftTopMargin(View view, int width, int l_margin, int t_margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.leftMargin = l_margin;
        params.topMargin = t_margin;
        view.setLayoutParams(params);
    }

    public static void setSqureWithLeftTopMargin(View view, int size, int l_margin, int t_margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = size;
        params.height = size;
        params.leftMargin = l_margin;
        params.topMargin = t_margin;
        view.setLayoutParams(params);
    }

    public static void setViewLeftTopMargin(View view, int l_margin, int t_margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = l_margin;
        params.topMargin = t_margin;
        view.setLayoutParams(params);
    }

    /**
     * Requires RelativeLayout params, like setViewTopMargin, and sets the height and top margin
     * together before applying them.
     */
    public static void setViewHeightTopMargin(View view, int height, int margin) {
        RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        textLp.height = height;
        textLp.topMargin = margin;
        view.setLayoutParams(textLp);
    }

}
