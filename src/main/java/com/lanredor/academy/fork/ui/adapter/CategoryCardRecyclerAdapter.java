/*
 * Shows activity cards as a row of fixed-size photos. Each photo is loaded at thumbnail size and
 * opens the photos of its tag when tapped. The holder sizes the photo once when it is created. On
 * each bind it sets edge padding by position, reads the bean from the shared card list, and sets
 * the image controller and click handler.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.ActivityBean;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CategoryCardRecyclerAdapter extends BaseCardRecyclerAdapter<ActivityBean> {
    /**
     * Photo cell size and gap in pixels, converted from dp once per adapter.
     */
    private int GridViewItemWidth = DensityUtil.dip2px(150);
    private int GridViewItemHeight = DensityUtil.dip2px(72);
    private int GridViewItemSpace = DensityUtil.dip2px(5);

    public CategoryCardRecyclerAdapter(Activity activity, List<ActivityBean> cards) {
        super(activity, cards);
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    class ActivityViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.category_root_rl)
        View category_root_rl;

        @InjectView(R.id.photo_content_sdv)
        SimpleDraweeView photo_content_sdv;

        ActivityBean activityBean;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Every photo view gets this same fixed size, whatever the layout declares.
            photo_content_sdv.getLayoutParams().width = GridViewItemWidth;
            photo_content_sdv.getLayoutParams().height = GridViewItemHeight;
        }

        @Override
        public void onBindViewHolder(final int position) {

            // The first cell gets a double gap on its left, and the last a single gap left and a
            // double gap right. All others get a single left gap, so with 5 dp there is 10 dp
            // before the first item and after the last. With only one item the first branch
            // applies, so it gets no right gap.
            if (position == 0) {
                category_root_rl.setPadding(2 * GridViewItemSpace, 0, 0, 0);
            } else if (position == getItemCount() - 1) {
                category_root_rl.setPadding(GridViewItemSpace, 0, 2 * GridViewItemSpace, 0);
            } else {
                category_root_rl.setPadding(GridViewItemSpace, 0, 0, 0);
            }

            activityBean = getCards().get(position);

            // The image URL is picture_url with the thumbnail size string from ImageUtil appended
            // directly after it.
            photo_content_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(String.format("%1$s%2$s", activityBean.picture_url, ImageUtil.getUserThumbnailsSize()), photo_content_sdv, new BaseControllerListener<>()));

            // The lambda reads the activityBean field at tap time, so it uses the bean last bound
            // to this holder.
            photo_content_sdv.setOnClickListener(v -> {
                IntentUtil.toTagPhotosActivity(getActivity(), activityBean.tag);
            });
        }
    }
}
