/*
 * Supplies the rows of a share list: each ShareEntity becomes a row with an image and a label, and
 * tapping a row starts preparing a share of the timeline item given at construction. getView
 * inflates a row and its CardViewHolder once, styles the font and progress bar, and stores the
 * holder as the view's tag for reuse; every call then rebinds the content and the click listener.
 * A click dims the row, shows the progress bar and hands the timeline bean and the entry's share
 * media to ShareUtil. The listener it receives reports progress, runs the entry's own click
 * listener on completion, or shows a network error on failure.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoDownloadListener;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ShareUtil;
import com.lanredor.academy.fork.ui.adapter.entities.ShareEntity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.RoundProgressBar;

import java.util.List;
import java.util.Map;

public class ShareAdapter extends CommenAdapter<ShareEntity> {
    /**
     * Timeline item that every share in this list refers to; passed unchanged to ShareUtil on each
     * click.
     */
    private TimelineBean mTimelineBean;

    public ShareAdapter(Context ctx, List<ShareEntity> cards, TimelineBean bean) {
        super(ctx, cards);
        this.mTimelineBean = bean;
    }

    static class CardViewHolder {
        @InjectView(R.id.share_layout_rl)
        View share_layout_rl;
        @InjectView(R.id.share_image_iv)
        ImageView share_image_iv;
        @InjectView(R.id.share_text_ltv)
        ARegularTextView share_text_ltv;
        @InjectView(R.id.progress_rpb)
        RoundProgressBar progress_rpb;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate((R.layout.component_share_item), parent, false);
            holder = new CardViewHolder(convertView);
            FontsUtil.applyARegularFont(getContext(), holder.share_text_ltv);
            // The unreached part of the bar is black at alpha 0.1 and the reached part is black at
            // alpha 0.5, so progress shows as a darker fill over a faint track.
            holder.progress_rpb.setUnReachedBarColor(ColorUtil.colorWithAlphaComponent(getContext().getResources().getColor(R.color.colorBlack), 0.1F));
            holder.progress_rpb.setReachedBarColor(ColorUtil.colorWithAlphaComponent(getContext().getResources().getColor(R.color.colorBlack), 0.5F));

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as the tag, so the view lookup and styling
            // above are skipped.
            holder = (CardViewHolder) convertView.getTag();
        }

        final ShareEntity shareEntity = getList().get(position);
        holder.share_image_iv.setBackgroundResource(shareEntity.getShareImageRes());
        holder.share_text_ltv.setText(shareEntity.getShareText());

        // Copied into a final local because the anonymous listeners below capture it; the click
        // listener is replaced on every bind so a recycled row acts on its current entry.
        final CardViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finalHolder.share_layout_rl.setAlpha(0.5F);
                finalHolder.progress_rpb.setVisibility(View.VISIBLE);

                ShareUtil.getShareListener(getContext(), mTimelineBean, shareEntity.getShareMedia(), new FrescoPhotoDownloadListener() {

                    @Override
                    public void onUpdate(int progress, int total) {
                        finalHolder.progress_rpb.setProgress(progress);
                    }

                    @Override
                    public void done(Map<String, Bitmap> multiBitmap) {
                        // The entry's listener receives the row view that was originally clicked;
                        // the bitmaps passed in are not used here.
                        shareEntity.getListener().onClick(v);
                    }

                    @Override
                    public void failure() {
                        // Casts the context to Activity, so a non-Activity context would throw
                        // ClassCastException here when a share fails.
                        ErrorMsgUtil.NetErrorTip((Activity) getContext());

                    }
                });

            }
        });


        return convertView;
    }
}
