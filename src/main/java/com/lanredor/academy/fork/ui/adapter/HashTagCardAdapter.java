/*
 * Lists hashtag strings as rows with top and bottom divider lines and opens the tag's photo screen
 * on tap. Rows are recycled through the view's tag: a holder and its font are set up once per
 * inflated view, while margins, text and the click listener are reset on every getView call. The
 * context, card list and count come from CommenAdapter.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;

import java.util.List;

public class HashTagCardAdapter extends CommenAdapter<String> {

    public HashTagCardAdapter(Context mContext, List<String> mCards) {
        super(mContext, mCards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder cardViewHolder = null;

        // A new row is inflated only when no recycled view is passed in. Background, font and
        // holder are applied once, and the holder is kept in the tag so later calls skip the
        // lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_hashtag, parent, false);
            convertView.setBackgroundResource(R.drawable.listview_selecter);
            cardViewHolder = new CardViewHolder(convertView);
            FontsUtil.applyAMediumFont(getContext(), cardViewHolder.layout_hashtag_rtv);
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }

        // The casts require both dividers to sit inside a RelativeLayout in layout_hashtag.
        RelativeLayout.LayoutParams TopParams = (RelativeLayout.LayoutParams) cardViewHolder.top_lightgray_line.getLayoutParams();
        RelativeLayout.LayoutParams BottomParams = (RelativeLayout.LayoutParams) cardViewHolder.bottom_lightgray_line.getLayoutParams();

        // The first row's top line and the last row's bottom line run full width, and every other
        // line is inset 50dp on the left. With three rows, row 0 gets a full top line and an inset
        // bottom line, and row 2 gets an inset top line and a full bottom line. Both branches are
        // always set, because a recycled row keeps its old margins.
        if (position == 0) {
            TopParams.setMargins(0, 0, 0, 0);
        } else {
            TopParams.setMargins(DensityUtil.get50DP(), 0, 0, 0);
        }

        if (position == getCount() - 1) {
            BottomParams.setMargins(0, 0, 0, 0);
        } else {
            BottomParams.setMargins(DensityUtil.get50DP(), 0, 0, 0);
        }

        final String card = mCards.get(position);
        cardViewHolder.layout_hashtag_rtv.setText(card);

        cardViewHolder.hashtag_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity; any other context fails this cast when the row
                // is tapped.
                IntentUtil.toTagPhotosActivity((Activity) mContext, card);
            }
        });

        return convertView;
    }

    public static class CardViewHolder {
        @InjectView(R.id.top_lightgray_line)
        View top_lightgray_line;
        @InjectView(R.id.bottom_lightgray_line)
        View bottom_lightgray_line;
        @InjectView(R.id.hashtag_layout_rl)
        View hashtag_layout_rl;
        @InjectView(R.id.layout_hashtag_rtv)
        AMediumTextView layout_hashtag_rtv;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
