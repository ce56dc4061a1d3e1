package com.lanredor.academy.fork.widgets.PagerSlidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.fork.widgets.multiviewpager.MultiViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of text tabs with a sliding indicator under the current one (astuetz style). Here the titles
 * come from setTabTextList, as several pages of the pager may share one tab: the owner maps a page
 * to its tab and moves the strip with onPageScrolled. A tapped tab opens the first page whose
 * title is the tab's text.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    protected final LinearLayout tabsContainer;
    protected ViewPager pager;

    protected int currentPosition = 0;
    protected float currentPositionOffset = 0f;
    private int lastScrollX = 0;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Heights, paddings and text size are raw pixels, not dp, and the setters take pixels too.
     */
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPadding = 24;
    private int tabTextSize = 12;
    private int tabTextColor = 0xFF666666;
    /**
     * TRANSPARENT means the current tab has no colour of its own and uses tabTextColor like the
     * others.
     */
    private int currentTextColor = Color.TRANSPARENT;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.BOLD;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the tab row at least as wide as the strip, so the underline spans the whole strip
        // even with few tabs.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dividerPaint.setStrokeWidth(1);
    }

    public void setSelfViewPager(MultiViewPager pager) {
        this.pager = pager;
    }

    public void setTabTextList(List<String> tabTextList) {
        // Copied, so later changes to the caller's list do not change the titles the click lookup
        // uses.
        List<String> titles = tabTextList == null ? new ArrayList<>() : new ArrayList<>(tabTextList);
        setTabs(titles, position -> {
            PagerAdapter adapter = pager == null ? null : pager.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Opens the first page whose title equals the tab text; with no match, nothing
                    // happens. A null page title compares as "null".
                    if (titles.get(position).equals(String.valueOf(adapter.getPageTitle(i)))) {
                        pager.setCurrentItem(i);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the tabs from the titles; a tap on tab i runs onTabClick with i.
     */
    protected void setTabs(List<String> titles, TabClick onTabClick) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(v -> onTabClick.onTabClick(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps currentPosition within the new tab count, because onDraw fetches that child
        // without a check.
        if (currentPosition >= tabsContainer.getChildCount()) {
            currentPosition = 0;
            currentPositionOffset = 0f;
        }
        updateTabStyles();
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setPadding(tabPadding, 0, tabPadding, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setTextColor(i == currentPosition && currentTextColor != Color.TRANSPARENT ? currentTextColor : tabTextColor);
            }
        }
    }

    /**
     * Moves the indicator to the tab at position, offset towards the next one.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Positions outside the tabs are ignored, as when pages outnumber tabs.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        boolean changed = currentPosition != position;
        currentPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        // The offset is converted to pixels; 0.5 across a 120 px tab scrolls 60 px further.
        scrollToChild(position, (int) (positionOffset * (tab == null ? 0 : tab.getWidth())));
        // Tab styles are redone only when the tab changes, not on every scroll frame.
        if (changed) {
            updateTabStyles();
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int newScrollX = tab.getLeft() + offset;
        // Centres the tab in the strip, except for the first tab at rest, which stays at the left
        // edge. A tab at left 300 and 100 wide in a 400 px strip scrolls to 300 - (200 - 50) =
        // 150.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - tab.getWidth() / 2;
        }
        // Skips scrollTo when the target is unchanged.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Selects the tab at position once the strip has been laid out.
     */
    public void setOnGlobalLayoutListener(final int position) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so it runs once, on the first layout, when tab positions and
                // widths are known.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onPageScrolled(position, 0f, 0);
            }
        });
    }

    /**
     * Gives the tab at index the typeface and the other tabs the strip's own.
     */
    public void setTabTypeface(int index, Typeface typeface) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(i == index ? typeface : tabTypeface, tabTypefaceStyle);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        rectPaint.setColor(indicatorColor);
        // setTabs and onPageScrolled keep currentPosition within the tab count, so this child
        // exists.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Interpolates between the current and next tab. Offset 0.25 from a tab at 0-100 towards
        // one at 100-200 gives 25-125.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        rectPaint.setColor(underlineColor);
        // The underline spans the full width of the tab row.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // Dividers sit at the right edge of every tab but the last, inset by dividerPadding at top
        // and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setCurrentTextColor(int currentTextColor) {
        this.currentTextColor = currentTextColor;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    protected interface TabClick {
        void onTabClick(int position);
    }
}
