/*
 * Lays out a horizontal row of tags, one TagColView per TagViewDescriptor, optionally preceded by
 * a left spacer view. initializeData only stores the list. The row is rebuilt when
 * notifyDataChanged is called, and that call first discards the previous children.
 */
package com.lanredor.academy.fork.widgets.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.List;

public class TagGroupView extends LinearLayout {

    private Context mContext;
    private List<TagViewDescriptor> mColViewDescriptors;
    
    /**
     * Changed only by the two-argument initializeData; the one-argument form leaves an earlier
     * value in place.
     */
    private boolean isMarginLeft = false;

    public TagGroupView(Context context) {
        this(context, null);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    private void initializeView(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    public void initializeData(List<TagViewDescriptor> descriptor) {
        this.mColViewDescriptors = descriptor;
    }
    
    public void initializeData(List<TagViewDescriptor> descriptor, boolean isMarginLeft) {
        this.mColViewDescriptors = descriptor;
        this.isMarginLeft = isMarginLeft;
    }

    public boolean notifyDataChanged() {
        // When TextUtil.isValidate rejects the list, the row is hidden and returns false, but
        // children from an earlier call stay in the layout.
        if (!TextUtil.isValidate(mColViewDescriptors)) {
            setVisibility(View.GONE);
            return false;
        }
        
        // Clearing first keeps repeated calls from stacking duplicate tags, and VISIBLE undoes an
        // earlier GONE.
        removeAllViews();
        setVisibility(View.VISIBLE);
        
        if(isMarginLeft){
        	View view = LayoutInflater.from(mContext).inflate(R.layout.component_tag_left_empty, null);
        	addView(view);
        }

        for (int i = 0; i < mColViewDescriptors.size(); i++) {
        	TagViewDescriptor rowViewDescriptor = mColViewDescriptors.get(i);
            TagColView baseRowView = new TagColView(mContext);
            baseRowView.initializeData(rowViewDescriptor);
            baseRowView.notifyDataChanged();
            addView(baseRowView);
        }

        return true;
    }
}
