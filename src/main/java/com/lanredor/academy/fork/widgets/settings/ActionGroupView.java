/*
 * Builds a vertical stack of ActionRowView rows from a list of RowViewDescriptor, with a 1-pixel
 * gray divider above the first row and below every row. Callers store the list with initializeData
 * and then call notifyDataChanged, which rebuilds all children from scratch. Nothing is drawn from
 * the data until that second call.
 */
package com.lanredor.academy.fork.widgets.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;

public class ActionGroupView extends LinearLayout {

    private Context mContext;

    private ArrayList<RowViewDescriptor> mRowViewDescriptors;

    /**
     * Shared by every divider: full width and exactly 1 pixel tall, since LayoutParams sizes are
     * raw pixels, not dp.
     */
    private LayoutParams mDividerParams;

    private LayoutParams mRowParams;

    public ActionGroupView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public ActionGroupView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ActionGroupView(final Context context) {
        super(context);
        initializeView(context);
    }

    private void initializeView(final Context context) {
        mContext = context;
        setOrientation(VERTICAL);

        mDividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        mRowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show only after the next
     * notifyDataChanged.
     */
    public void initializeData(ArrayList<RowViewDescriptor> descriptor) {
        mRowViewDescriptors = descriptor;
    }

    /**
     * Hides the group and returns false when TextUtil.isValidate rejects the list; otherwise
     * rebuilds and returns true. A group of 3 rows yields 7 children: divider, row, divider, row,
     * divider, row, divider.
     */
    public boolean notifyDataChanged() {
        boolean result = true;
        if (!TextUtil.isValidate(mRowViewDescriptors)) {
            this.setVisibility(GONE);
            result = false;
        } else {
            // Clearing first lets repeated calls rebuild the group instead of appending duplicate
            // rows.
            this.removeAllViews();
            addDivider(mDividerParams);
            for (int i = 0; i < mRowViewDescriptors.size(); i++) {
                RowViewDescriptor rowViewDescriptor = mRowViewDescriptors.get(i);
                ActionRowView baseRowView = new ActionRowView(mContext);
                baseRowView.initializeData(rowViewDescriptor);
                // Each row needs its own notifyDataChanged, because ActionRowView applies its
                // descriptor only in that call.
                baseRowView.notifyDataChanged();
                this.addView(baseRowView, mRowParams);
                addDivider(mDividerParams);
            }
        }
        return result;
    }

    /**
     * Each divider is a new plain View; its color comes from the App context's resources.
     */
    private void addDivider(LayoutParams params) {
        View divider = new View(mContext);
        divider.setBackgroundColor(App.getContext().getResources().getColor(R.color.colorGray));
        this.addView(divider, params);
    }
}
