package com.lanredor.academy.fork.widgets.PublishTagButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in rows, wrapping to a new row when a child does not fit.
 * Besides layout it answers the publish screen's questions about the tags it holds: which tags
 * were added (AddRemoveTagButton children other than the "add a tag" button), and where in the
 * row the next or a given child starts.
 */
public class FlowLayout extends ViewGroup {

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Spacing is 8 dp across and 10 dp down, truncated to whole pixels: at density 1.5 that is
        // 12 px and 15 px.
        mHorizontalSpacing = (int) (8 * density);
        mVerticalSpacing = (int) (10 * density);
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    /**
     * Width inside the padding.
     */
    public int getMyWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * AddRemoveTagButton reports its own width, so tags can be placed before they are measured.
     * Other children fall back from the measured width to a positive layout width, and then to 0.
     */
    private int getChildWidth(View child) {
        if (child instanceof AddRemoveTagButton) {
            return ((AddRemoveTagButton) child).getLayoutWidth();
        }
        if (child.getMeasuredWidth() > 0) {
            return child.getMeasuredWidth();
        }
        LayoutParams lp = child.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    /**
     * Start x of each visible child, and at the end the x where a further child would start, by
     * the same wrapping rule as onLayout.
     */
    private int[] computeStarts() {
        int count = getChildCount();
        // Has one slot more than there are children; the last slot holds where a further child
        // would start.
        int[] starts = new int[count + 1];
        int right = getMeasuredWidth() - getPaddingRight();
        int x = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A GONE child gets the current x and takes up no room, as in onMeasure and
                // onLayout.
                starts[i] = x;
                continue;
            }
            int w = getChildWidth(child);
            // Wraps only when the row already holds something, so a child wider than the row still
            // gets a row of its own. This rule must stay the same in onMeasure and onLayout, or
            // the starts reported here drift from the drawn positions.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
            }
            starts[i] = x;
            // Example: with padding 0, spacing 16, row width 250 and widths 100 and 120, the
            // starts are 0 and 116, and the next start is 252.
            x += w + mHorizontalSpacing;
        }
        starts[count] = x;
        return starts;
    }

    public int getNextStartLocation() {
        return computeStarts()[getChildCount()];
    }

    public int getPreStartLocation(int childIndex) {
        // An index outside 0..count gives the left padding. The index count gives the next start.
        if (childIndex < 0 || childIndex > getChildCount()) {
            return getPaddingLeft();
        }
        return computeStarts()[childIndex];
    }

    public List<String> getAllAddTagList() {
        List<String> tagList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The add button (NewTagType) is skipped. Names come in child order, and duplicates
            // are kept.
            if (child instanceof AddRemoveTagButton && ((AddRemoveTagButton) child).getTagType() != AddRemoveTagButton.NewTagType) {
                tagList.add(((AddRemoveTagButton) child).getTagName());
            }
        }
        return tagList;
    }

    public boolean isExistsTagNameWithAddRemoveTagButton(String tagName) {
        // A null name never matches.
        return tagName != null && getAllAddTagList().contains(tagName);
    }

    /**
     * Marks the suggestion chips named tagName as picked or not.
     */
    public void handleSuggestionTagTextViewStyle(String tagName, boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every chip with that name changes, not only the first.
            if (child instanceof SuggestionTagButton && tagName != null && tagName.equals(((SuggestionTagButton) child).getTagName())) {
                child.setSelected(selected);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int right = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int maxRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            // maxRight is taken before the spacing is added, so a trailing gap never widens the
            // wrapped width.
            x += w;
            maxRight = Math.max(maxRight, x);
            x += mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no visible children, only the vertical padding remains.
        int height = y + rowHeight + getPaddingBottom();
        // Only UNSPECIFIED shrinks to the widest row. EXACTLY and AT_MOST both take the full given
        // width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxRight + getPaddingRight() : widthSize;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
