/*
 * Shows a sharing sheet with a grid of share targets and optional sticker-share rows for WeChat
 * and QQ. newInstance() stores the timeline item and a fresh Dialog in static fields shared by all
 * instances, so the latest call's item and Dialog are the ones used. Calls must go newInstance(),
 * builder(), setShareEntityList(), show(). The list is created in builder() and read only when
 * show() builds the grid adapter. Each control wired in this class also closes the dialog.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ShareUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.ui.adapter.ShareAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.ShareEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    private Context mContext;
    private View wechat_emoji_layout_rl;
    private View qq_emoji_layout_rl;
    private View line_view;
    private GridView share_gridview;
    private List<ShareEntity> mShareEntityList;

    private static TimelineBean mTimelineBean;
    private static Dialog dialog;

    public static ShareDialog newInstance(Context context, TimelineBean timelineBean) {
        ShareDialog shareDialog = new ShareDialog(context);
        mTimelineBean = timelineBean;
        dialog = new Dialog(context, R.style.ShareDialogStyle);
        return shareDialog;
    }

    private ShareDialog(Context context) {
        this.mContext = context;
    }

    public ShareDialog builder() {
        mShareEntityList = new ArrayList<>();

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_view_sharedialog, null);

        View share_layout_rl = view.findViewById(R.id.share_layout_rl);
        View share_root_layout_rl = view.findViewById(R.id.share_root_layout_rl);
        ImageView share_close_iv = (ImageView) view.findViewById(R.id.share_close_iv);
        share_gridview = (GridView) view.findViewById(R.id.share_gridview);
        line_view = view.findViewById(R.id.line_view);

        wechat_emoji_layout_rl = view.findViewById(R.id.wechat_emoji_layout_rl);
        qq_emoji_layout_rl = view.findViewById(R.id.qq_emoji_layout_rl);


        ARegularTextView wechat_emoji_artv = (ARegularTextView) view.findViewById(R.id.wechat_emoji_artv);
        ARegularTextView qq_emoji_artv = (ARegularTextView) view.findViewById(R.id.qq_emoji_artv);

        FontsUtil.applyARegularFont(getContext(), share_layout_rl);
        FontsUtil.applyARegularFont(getContext(), wechat_emoji_artv);
        FontsUtil.applyARegularFont(getContext(), qq_emoji_artv);

        // One shared listener closes the sheet from the root layout, the content layout and the
        // close icon.
        View.OnClickListener dismissListener = v -> dialog.dismiss();

        share_root_layout_rl.setOnClickListener(dismissListener);
        share_layout_rl.setOnClickListener(dismissListener);
        share_close_iv.setOnClickListener(dismissListener);


        dialog.setContentView(view);

        return this;
    }

    public ShareDialog setShareEntityList(List<ShareEntity> shareEntityList) {
        // Entries are appended rather than replaced, so repeated calls add up. The loop then gives
        // every entry, including ones added by earlier calls, a listener that dismisses the
        // dialog.
        mShareEntityList.addAll(shareEntityList);
        int size = mShareEntityList.size();
        for (int i = 0; i < size; ++i) {
            mShareEntityList.get(i).setListener(view -> dialog.dismiss());
        }
        return this;
    }

    public ShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    private void setLayout() {
        // Install state comes from two stored preference flags, not from a check made here.
        boolean isWeChatInstall = SharedPrefUtil.getAppInfoBoolean("wechat_install");
        boolean isQQInstall = SharedPrefUtil.getAppInfoBoolean("qq_install");
        // With neither app flagged as installed, both sticker rows and the divider line are
        // hidden. With only one flagged, just the other row is hidden and the divider stays.
        if (!isWeChatInstall && !isQQInstall) {
            line_view.setVisibility(View.GONE);
            wechat_emoji_layout_rl.setVisibility(View.GONE);
            qq_emoji_layout_rl.setVisibility(View.GONE);
        } else {
            if (isWeChatInstall) {
                // Shares the stored timeline item as a sticker to the named target, then closes
                // the sheet.
                View.OnClickListener wechatStickerShareListener = v -> {
                    ShareUtil.emojiShare(getContext(), mTimelineBean, "Wechat");
                    dialog.dismiss();
                };
                wechat_emoji_layout_rl.setOnClickListener(wechatStickerShareListener);
            } else {
                wechat_emoji_layout_rl.setVisibility(View.GONE);
            }

            if (isQQInstall) {
                View.OnClickListener qqStickerShareListener = v -> {
                    ShareUtil.emojiShare(getContext(), mTimelineBean, "QQ");
                    dialog.dismiss();
                };
                qq_emoji_layout_rl.setOnClickListener(qqStickerShareListener);
            } else {
                qq_emoji_layout_rl.setVisibility(View.GONE);
            }
        }

        ShareAdapter shareAdapter = new ShareAdapter(getContext(), mShareEntityList, mTimelineBean);
        // Four or fewer entries get a 60 dp minimum height and more get 135 dp. For example, 4
        // entries give 60 dp and 5 give 135 dp, each converted to pixels by dip2px.
        if (mShareEntityList.size() <= 4) {
            share_gridview.setMinimumHeight(DensityUtil.dip2px(60));
        } else {
            share_gridview.setMinimumHeight(DensityUtil.dip2px(135));
        }
        share_gridview.setAdapter(shareAdapter);
    }

    public Context getContext() {
        return mContext;
    }

    public void show() {
        setLayout();
        dialog.show();
    }
}
