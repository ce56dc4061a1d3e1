/*
 * Shows a dialog whose inflated bubble layout gets a 100 dp left margin. newInstance() stores both
 * the new instance and the Dialog in static fields. Every RepostBubbleDialog therefore uses the
 * Dialog from the latest newInstance() call. builder() inflates the view, applies the regular
 * font, binds the bubble layout through ButterKnife and sets it as content. show() then sets the
 * margin and displays the dialog.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;

public class RepostBubbleDialog {
    private static RepostBubbleDialog mRepostBubbleDialog;
    private static Dialog dialog;
    private Context mContext;

    @InjectView(R.id.repost_bubble_layout_rl)
    RelativeLayout repost_bubble_layout_rl;

    public static RepostBubbleDialog newInstance(Context context, TimelineBean timelineBean) {
        mRepostBubbleDialog = new RepostBubbleDialog(context);
        dialog = new Dialog(context, R.style.RepostBubbleDialogStyle);
        return mRepostBubbleDialog;
    }

    public RepostBubbleDialog(Context context) {
        mContext = context;
    }

    public RepostBubbleDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_view_repost_bubble, null);
        FontsUtil.applyARegularFont(getContext(), view);
        // This must run before show(), because setLayout() reads the field it fills.
        ButterKnife.inject(this, view);
        // 定义Dialog布局和参数
        dialog.setContentView(view);
        return this;
    }

    public RepostBubbleDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    private void setLayout() {
        RelativeLayout.LayoutParams repostBubbleLayoutParams = (RelativeLayout.LayoutParams) repost_bubble_layout_rl.getLayoutParams();
        // dip2px turns the 100 density-independent units into pixels, so the margin scales with
        // screen density.
        repostBubbleLayoutParams.leftMargin = DensityUtil.dip2px(100);
    }

    public Context getContext() {
        return mContext;
    }

    public void show() {
        setLayout();
        dialog.show();
    }
}
