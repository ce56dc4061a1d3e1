/*
 * Scrollable settings screen built from a list of GroupViewDescriptor. Each group becomes an
 * optional title text followed by an ActionGroupView, stacked in one vertical LinearLayout that is
 * the ScrollView's only child. Callers pass the list to initializeData and then call
 * notifyDataChanged to rebuild the whole stack. Titles use titleParams and groups use
 * dividerParams, both built once at construction.
 */
package com.lanredor.academy.fork.widgets.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;

public class SettingsContainerView extends ScrollView {

    private Context mContext;

    /**
     * The ScrollView's single direct child; all titles and groups are added here, never to the
     * ScrollView itself.
     */
    private LinearLayout mRoot;

    private ArrayList<GroupViewDescriptor> mGroupViewDescriptors;

    /**
     * Layout for each ActionGroupView: full width with a 10dp top margin, turned into pixels by
     * DensityUtil.dip2px.
     */
    private LinearLayout.LayoutParams dividerParams;
    private LinearLayout.LayoutParams titleParams;

    public SettingsContainerView(final Context context) {
        this(context, null);
    }

    public SettingsContainerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsContainerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    private void initializeView(final Context context) {
        mContext = context;

        mRoot = new LinearLayout(mContext);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        this.addView(mRoot);

        dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.topMargin = DensityUtil.dip2px(App.getContext(), 10f);

        titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right, bottom, so titles get 10dp left, 25dp top and no
        // right or bottom margin.
        titleParams.setMargins(DensityUtil.dip2px(App.getContext(), 10f), DensityUtil.dip2px(App.getContext(), 25f), DensityUtil.dip2px(App.getContext(), 0f), DensityUtil.dip2px(App.getContext(), 0f));
    }

    public void initializeData(ArrayList<GroupViewDescriptor> descriptor) {
        mGroupViewDescriptors = descriptor;
    }

    /**
     * Unlike the inner views, this sets VISIBLE on success, undoing an earlier hide. For two
     * groups where only the first shows its title, mRoot ends as title, group, group.
     */
    public boolean notifyDataChanged() {
        boolean result = true;
        if (!TextUtil.isValidate(mGroupViewDescriptors)) {
            this.setVisibility(GONE);
            result = false;
        } else {
            this.setVisibility(VISIBLE);
            // Only mRoot's children are cleared, so the ScrollView keeps its single child.
            mRoot.removeAllViews();

            for (int i = 0; i < mGroupViewDescriptors.size(); i++) {
                if(mGroupViewDescriptors.get(i).isShowTitle()) {
                    addTitle(mGroupViewDescriptors.get(i).getTitle());
                }

                GroupViewDescriptor groupViewDescriptor = mGroupViewDescriptors.get(i);
                ActionGroupView groupView = new ActionGroupView(mContext);
                groupView.initializeData(groupViewDescriptor.getGroupDescriptor());
                // The group is built before it is added. If its row list fails validation, the
                // group hides itself but is still added with its margin.
                groupView.notifyDataChanged();
                mRoot.addView(groupView, dividerParams);
            }
        }
        return result;
    }

    /**
     * Appends to the end of mRoot, so a title added outside notifyDataChanged goes after the
     * current groups and is removed by the next rebuild.
     */
    public void addTitle(String titleStr) {
        ARegularTextView title = new ARegularTextView(mContext);
        title.setText(titleStr);
        title.setTextColor(App.getContext().getResources().getColor(R.color.colorBlack));
        // Sized in sp, so the title scales with the user's font-size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        mRoot.addView(title,titleParams);
    }
}
