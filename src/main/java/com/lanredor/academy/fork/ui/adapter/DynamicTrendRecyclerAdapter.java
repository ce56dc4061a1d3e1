/*
 * RecyclerView adapter that shows each StickerData as a fixed-size cell with a square picture read
 * from its local file. Cell sizes are computed once per adapter from DensityUtil and applied when
 * each holder is created. Binding is handed to the holder, which loads the image and wires both
 * the picture and the capture button to open the capture screen for its sticker.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DynamicTrendRecyclerAdapter extends BaseCardRecyclerAdapter<StickerData> {
    /**
     * Side of the square picture; the cell is 40dp taller than this to leave room below the
     * picture.
     */
    private int TrendGridViewWidth = DensityUtil.previewStickerWidth();
    private int TrendGridViewHeight = TrendGridViewWidth + DensityUtil.dip2px(40);
    /**
     * Gap added to each cell's width: 10dp scaled by the layout scale, then converted to pixels.
     */
    private int TrendGridViewSpace = DensityUtil.dip2px((float) (10.0 * DensityUtil.getLayoutScale()));

    public DynamicTrendRecyclerAdapter(Activity act, List<StickerData> list) {
        super(act, list);
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // There is a single view type, so the type argument is ignored and every cell uses the
        // same layout.
        return new TextImageTrendViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dynamic_trend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder ABRecyclerViewHolder, int i) {
        ABRecyclerViewHolder.onBindViewHolder(i);
    }

    class TextImageTrendViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.layout_picture_sdv)
        SimpleDraweeView layout_picture_sdv;
        @InjectView(R.id.capture_iv)
        ImageView capture_iv;

        /**
         * Reassigned on every bind, and the click lambdas read this field when tapped, so they act
         * on the sticker last bound to this holder.
         */
        StickerData stickerData;

        public TextImageTrendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Sizes are set once per holder and kept when it is recycled: with a 300px picture,
            // 30px space and 40dp equal to 120px, the cell is 330 by 420px.
            itemView.getLayoutParams().width = TrendGridViewWidth + TrendGridViewSpace;
            itemView.getLayoutParams().height = TrendGridViewHeight;
            layout_picture_sdv.getLayoutParams().width = TrendGridViewWidth;
            layout_picture_sdv.getLayoutParams().height = TrendGridViewWidth;
        }

        @Override
        public void onBindViewHolder(int position) {
            stickerData = getCards().get(position);
            layout_picture_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(String.format("%1$s%2$s", "file://",stickerData.getPath()), layout_picture_sdv, new BaseControllerListener<>()));

            layout_picture_sdv.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_scroll_last_right", false);
                IntentUtil.toCaptureActivity(getActivity(), bundle, "from_home", stickerData);
            });

            capture_iv.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_scroll_last_right", false);
                IntentUtil.toCaptureActivity(getActivity(), bundle, "from_home", stickerData);
            });
        }
    }
}
