/*
 * Builds one tag: a relative layout that inflates a gray or yellow tag layout into itself, then
 * fills the button's text and click handling from a TagViewDescriptor. initializeData must run
 * before notifyDataChanged, because the button reference is only looked up during inflation.
 * TagGroupView calls them in that order for each descriptor.
 */
package com.lanredor.academy.fork.widgets.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class TagColView extends RelativeLayout {

    private Context mContext;
    private TagViewDescriptor mColViewDescriptor;
    
    private ARegularButton tag_btn;

    public TagColView(Context context) {
        this(context, null);
    }

    public TagColView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagColView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    private void initializeView(Context context) {
        mContext = context;
    }

    public void initializeData(TagViewDescriptor descriptor) {
        this.mColViewDescriptor = descriptor;
        
        setInflate();
    }
    
    /**
     * Inflates with this view as parent, so the tag layout becomes its child. Any color type other
     * than Yellow falls back to the gray layout.
     */
    private void setInflate(){
    	switch (mColViewDescriptor.getTagColorType()) {
		case Gray:
			LayoutInflater.from(mContext).inflate(R.layout.col_tags_gray, this);
			break;

		case Yellow:
			LayoutInflater.from(mContext).inflate(R.layout.col_tags_yellow, this);
			break;
			
		default:
			LayoutInflater.from(mContext).inflate(R.layout.col_tags_gray, this);
			break;
		}
    	
    	tag_btn = (ARegularButton) findViewById(R.id.tag_btn);
    	
    	FontsUtil.applyARegularFont(mContext, tag_btn);
    }

    /**
     * Hides the view and returns false when no descriptor is set. Text and click forwarding are
     * applied only when TextUtil.isValidate accepts the text; otherwise the button keeps what the
     * inflated layout gave it. The listener is read from the descriptor at click time, not when
     * binding.
     */
    public boolean notifyDataChanged() {
        if (mColViewDescriptor == null) {
            setVisibility(View.GONE);
            return false;
        }
        
        if(TextUtil.isValidate(mColViewDescriptor.getText())){
        	tag_btn.setText(mColViewDescriptor.getText());
        	tag_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mColViewDescriptor.getListener().onClick(v);
				}
			});
        }
        
        return true;
    }
}
