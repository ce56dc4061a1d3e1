/*
 * Feeds a RecyclerView with dynamic cards, choosing one of four item layouts from the view type
 * each DynamicCardEntity reports. onCreateViewHolder inflates the layout and wraps it in the
 * matching inner holder, whose constructor binds its views with ButterKnife. onBindViewHolder then
 * hands the position to that holder, which reads the entity from getCards() and fills its views.
 * The holders are inner classes, so they can read the pixel sizes the adapter computes once in its
 * constructor. Each holder keeps the entity it last bound, so its click handler can open the user
 * or picture screen for that card.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.DynamicCardEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DynamicCardRecyclerAdapter extends BaseCardRecyclerAdapter<DynamicCardEntity> {

    /**
     * View type codes. getItemViewType returns whatever the entity reports, and onCreateViewHolder
     * maps any value other than 1, 2 or 3 to the text layout.
     */
    public final static int ITEM_TYPE_TEXT = 0;
    public final static int ITEM_TYPE_TEXT_IMAGE = 1;
    public final static int ITEM_TYPE_TEXT_MULTI_IMAGES = 2;
    public final static int ITEM_TYPE_TEXT_IMAGE_TREND = 3;

    /**
     * Pixel sizes for the trend sticker grid, fixed at construction: one sticker's width, the gap
     * between stickers, the width of four columns with three gaps, and one row's height.
     */
    private int TrendGridViewItemWidth;
    private int TrendGridViewSpace;
    private int TrendGridViewWidth;
    private int TrendGridViewHeight;

    /**
     * Pixel size of one small picture and the gap between pictures, used to size the multi-image
     * grid in rows of three.
     */
    private int SmallPhotoSize;
    private int SmallPhotoSpace;

    public DynamicCardRecyclerAdapter(Activity activity, List<DynamicCardEntity> list) {
        super(activity, list);

        // dip2px converts density-independent values to pixels, so these sizes follow the screen
        // density.
        SmallPhotoSize = DensityUtil.dip2px(80.0F);
        SmallPhotoSpace = DensityUtil.dip2px(2.0F);

        TrendGridViewItemWidth = DensityUtil.previewStickerWidth();
        // The 10dp gap is multiplied by the layout scale before it is converted.
        TrendGridViewSpace = DensityUtil.dip2px((float) (10.0 * DensityUtil.getLayoutScale()));
        // Four columns plus the three gaps between them; for example, with stickers 100px wide and
        // a 20px gap, the grid is 4*100 + 3*20 = 460px wide.
        TrendGridViewWidth = (4 * TrendGridViewItemWidth) + (3 * TrendGridViewSpace);
        // One row is a sticker width plus 40dp.
        TrendGridViewHeight = DensityUtil.previewStickerWidth() + DensityUtil.dip2px(40.0F);
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity picks its own layout, so a card's view type must be one of the ITEM_TYPE
        // constants to get a matching holder.
        return getCards().get(position).getItemViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Every branch inflates with attachToRoot set to false, so the RecyclerView attaches the
        // item view itself while the parent still supplies the layout params.
        if (itemType == ITEM_TYPE_TEXT_IMAGE) {
            return new TextImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dynamic_text_image_item, viewGroup, false));
        } else if (itemType == ITEM_TYPE_TEXT_MULTI_IMAGES) {
            return new TextMultiImagesViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dynamic_text_multi_images_item, viewGroup, false));
        } else if (itemType == ITEM_TYPE_TEXT_IMAGE_TREND) {
            return new TextImageTrendViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dynamic_text_image_trend_item, viewGroup, false));
        } else {
            return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dynamic_text_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Binding is passed to the holder, which knows which of its views the card uses.
        holder.onBindViewHolder(position);
    }

    /* type : text */
    class TextViewHolder extends ABRecyclerViewHolder implements View.OnClickListener {
        /**
         * Shown only when a single user is behind the card; when there are several, the count
         * marker views below take its place.
         */
        @InjectView(R.id.avatar_sdv)
        SimpleDraweeView avatar_sdv;

        @InjectView(R.id.yellow_view)
        View yellow_view;
        @InjectView(R.id.user_count_label_amtv)
        AMediumTextView user_count_label_amtv;
        @InjectView(R.id.hot_label_artv)
        ARegularTextView hot_label_artv;

        @InjectView(R.id.content_slv)
        StaticLayoutView content_slv;

        /**
         * Entity from the latest bind. onClick reads it, so it only has a value after
         * onBindViewHolder has run.
         */
        DynamicCardEntity dynamicCardEntity;

        public TextViewHolder(View itemView) {
            super(itemView);

            // Injection must come before the font and width calls below, because they use the
            // injected fields.
            ButterKnife.inject(this, itemView);

            FontsUtil.applyAMediumFont(getActivity(), user_count_label_amtv);
            FontsUtil.applyARegularFont(getActivity(), hot_label_artv);

            // content_slv's width is set to 10dp once per holder; the text itself comes from the
            // entity's prebuilt layout at bind time.
            content_slv.setWidth(DensityUtil.dip2px(10.0F));
        }

        @Override
        public void onBindViewHolder(int position) {
            dynamicCardEntity = getCards().get(position);

            // With several users, the avatar is hidden and the count marker shown; with one user,
            // the avatar is shown and loaded. Both branches set the visibility of all four views,
            // because a recycled holder may still show the previous card's state.
            if (dynamicCardEntity.getUserCount() > 1) {
                avatar_sdv.setVisibility(View.GONE);
                user_count_label_amtv.setText(String.valueOf(dynamicCardEntity.getUserCount()));
                yellow_view.setVisibility(View.VISIBLE);
                user_count_label_amtv.setVisibility(View.VISIBLE);

                // In this layout the hot label appears only when the card's text layout runs past
                // one line.
                if (dynamicCardEntity.getLayout().getLineCount() > 1) {
                    hot_label_artv.setVisibility(View.VISIBLE);
                } else {
                    hot_label_artv.setVisibility(View.GONE);
                }
            } else {
                avatar_sdv.setVisibility(View.VISIBLE);
                yellow_view.setVisibility(View.GONE);
                user_count_label_amtv.setVisibility(View.GONE);
                hot_label_artv.setVisibility(View.GONE);

                // The avatar is loaded and made clickable only in the single-user branch, since it
                // is hidden otherwise.
                avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(dynamicCardEntity.getAvatarUrl(), avatar_sdv, new BaseControllerListener()));
                avatar_sdv.setOnClickListener(this);
            }

            // The text is drawn from the layout object the entity carries, not from a string.
            content_slv.setLayout(dynamicCardEntity.getLayout());
        }

        @Override
        public void onClick(View v) {
            // The avatar is the only view with this holder as its listener.
            if (v.getId() == R.id.avatar_sdv) {
                IntentUtil.toUserActivity(getActivity(), dynamicCardEntity.getScreenName());
            }
        }

    }

    /* type : text image*/
    class TextImageViewHolder extends ABRecyclerViewHolder implements View.OnClickListener {
        @InjectView(R.id.avatar_sdv)
        SimpleDraweeView avatar_sdv;

        @InjectView(R.id.yellow_view)
        View yellow_view;
        @InjectView(R.id.user_count_label_amtv)
        AMediumTextView user_count_label_amtv;
        @InjectView(R.id.hot_label_artv)
        ARegularTextView hot_label_artv;

        @InjectView(R.id.content_slv)
        StaticLayoutView content_slv;

        @InjectView(R.id.picture_sdv)
        SimpleDraweeView picture_sdv;

        @InjectView(R.id.count_mark_amtv)
        AMediumTextView count_mark_amtv;
        @InjectView(R.id.count_mark_layout_fl)
        View count_mark_layout_fl;

        DynamicCardEntity dynamicCardEntity;

        public TextImageViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            FontsUtil.applyAMediumFont(getActivity(), user_count_label_amtv);
            FontsUtil.applyARegularFont(getActivity(), hot_label_artv);

            content_slv.setWidth(DensityUtil.dip2px(10.0F));
        }

        @Override
        public void onBindViewHolder(int position) {
            dynamicCardEntity = getCards().get(position);

            if (dynamicCardEntity.getUserCount() > 1) {
                avatar_sdv.setVisibility(View.GONE);
                user_count_label_amtv.setText(String.valueOf(dynamicCardEntity.getUserCount()));
                yellow_view.setVisibility(View.VISIBLE);
                user_count_label_amtv.setVisibility(View.VISIBLE);
                hot_label_artv.setVisibility(View.VISIBLE);
            } else {
                avatar_sdv.setVisibility(View.VISIBLE);
                yellow_view.setVisibility(View.GONE);
                user_count_label_amtv.setVisibility(View.GONE);
                hot_label_artv.setVisibility(View.GONE);

                avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(dynamicCardEntity.getAvatarUrl(), avatar_sdv, new BaseControllerListener()));
                avatar_sdv.setOnClickListener(this);
            }

            // photoCount comes from the first picture entity's own count, and stays 0 when
            // TextUtil.isValidate rejects the list. Only a count above 1 shows the badge: a count
            // of 3 shows "3", while 0 or 1 hides it.
            int photoCount = 0;
            if (TextUtil.isValidate(dynamicCardEntity.getPictureEntityList())) {
                photoCount = dynamicCardEntity.getPictureEntityList().get(0).getPhotoCount();
            }

            if (photoCount > 1) {
                count_mark_layout_fl.setVisibility(View.VISIBLE);
                count_mark_amtv.setText(String.valueOf(photoCount));
            } else {
                count_mark_layout_fl.setVisibility(View.GONE);
            }

            content_slv.setLayout(dynamicCardEntity.getLayout());
            // The thumbnail comes from the dynamic bean's first photo, with the thumbnail size
            // suffix appended to its URL, so that photo list must hold at least one photo.
            picture_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(dynamicCardEntity.getDynamicBean().photos.get(0).final_picture_url + ImageUtil.getForkListForkThumbnailSize(), picture_sdv, new BaseControllerListener()));
            picture_sdv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.avatar_sdv) {
                IntentUtil.toUserActivity(getActivity(), dynamicCardEntity.getScreenName());
            } else if (v.getId() == R.id.picture_sdv) {
                // Opens the picture screen with the card's timeline bean and the id of the same
                // first photo shown in the thumbnail.
                IntentUtil.toPictureActivity(getActivity(), dynamicCardEntity.getTimelineBean(),
                        dynamicCardEntity.getDynamicBean().photos.get(0).id, false, false);
            }
        }
    }

    /* type : text multi images*/
    class TextMultiImagesViewHolder extends ABRecyclerViewHolder implements View.OnClickListener {
        @InjectView(R.id.avatar_sdv)
        SimpleDraweeView avatar_sdv;

        @InjectView(R.id.yellow_view)
        View yellow_view;
        @InjectView(R.id.user_count_label_amtv)
        AMediumTextView user_count_label_amtv;
        @InjectView(R.id.hot_label_artv)
        ARegularTextView hot_label_artv;

        @InjectView(R.id.content_slv)
        StaticLayoutView content_slv;

        @InjectView(R.id.picture_gridview)
        GridView picture_gridview;

        DynamicCardEntity dynamicCardEntity;

        public TextMultiImagesViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            FontsUtil.applyAMediumFont(getActivity(), user_count_label_amtv);
            FontsUtil.applyARegularFont(getActivity(), hot_label_artv);

            content_slv.setWidth(DensityUtil.dip2px(10.0F));
        }

        @Override
        public void onBindViewHolder(int position) {
            dynamicCardEntity = getCards().get(position);

            if (dynamicCardEntity.getUserCount() > 1) {
                avatar_sdv.setVisibility(View.GONE);
                user_count_label_amtv.setText(String.valueOf(dynamicCardEntity.getUserCount()));
                yellow_view.setVisibility(View.VISIBLE);
                user_count_label_amtv.setVisibility(View.VISIBLE);
                hot_label_artv.setVisibility(View.VISIBLE);
            } else {
                avatar_sdv.setVisibility(View.VISIBLE);
                yellow_view.setVisibility(View.GONE);
                user_count_label_amtv.setVisibility(View.GONE);
                hot_label_artv.setVisibility(View.GONE);

                avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(dynamicCardEntity.getAvatarUrl(), avatar_sdv, new BaseControllerListener()));
                avatar_sdv.setOnClickListener(this);
            }

            content_slv.setLayout(dynamicCardEntity.getLayout());

            // The grid height is set from the picture count, in rows of three. Up to 3 pictures
            // give one row, 4 to 6 give two rows plus one gap, and 7 to 9 give three rows plus two
            // gaps; for example, 5 pictures give 2*SmallPhotoSize + SmallPhotoSpace. Above 9 no
            // branch runs, and the height stays as it was.
            int listSize = dynamicCardEntity.getPictureEntityList().size();
            if (listSize <= 3 ) {
                // The cast assumes the grid's parent in this layout is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picture_gridview.getLayoutParams();
                layoutParams.height = SmallPhotoSize;
            } else if (3 < listSize && listSize <= 6) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picture_gridview.getLayoutParams();
                layoutParams.height = SmallPhotoSize * 2 + SmallPhotoSpace;
            } else if (6 < listSize && listSize <= 9) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picture_gridview.getLayoutParams();
                layoutParams.height = SmallPhotoSize * 3 + SmallPhotoSpace * 2;
            }

            // A new PictureAdapter is created on every bind for the card's picture list, and it is
            // given SmallPhotoSize.
            picture_gridview.setAdapter(new PictureAdapter(getActivity(), dynamicCardEntity.getPictureEntityList(),
                    SmallPhotoSize, false, "from_dynamic"));
        }

        @Override
        public void onClick(View v) {
            // Only avatar clicks are handled here.
            if (v.getId() == R.id.avatar_sdv) {
                IntentUtil.toUserActivity(getActivity(), dynamicCardEntity.getScreenName());
            }
        }

    }


    /* type : text image trend*/
    class TextImageTrendViewHolder extends ABRecyclerViewHolder implements View.OnClickListener {
        @InjectView(R.id.avatar_sdv)
        SimpleDraweeView avatar_sdv;

        @InjectView(R.id.content_slv)
        StaticLayoutView content_slv;

        @InjectView(R.id.trend_gridview)
        GridView trend_gridview;

        DynamicCardEntity dynamicCardEntity;

        /**
         * Unlike the other holders, this one applies no fonts, and it sets the text width at bind
         * time instead of here.
         */
        public TextImageTrendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            dynamicCardEntity = getCards().get(position);

            content_slv.setWidth(DensityUtil.dip2px(10.0F));

            // The grid width is the four-column width computed in the constructor, and the
            // horizontal gap matches the gap used in that width.
            trend_gridview.getLayoutParams().width = TrendGridViewWidth;
            trend_gridview.setHorizontalSpacing(TrendGridViewSpace);

            // The row count is the sticker count divided by four, rounded up. For 6 stickers, row
            // starts at 1 and the remainder of 2 raises it to 2, so the height is
            // 2*TrendGridViewHeight + 1*TrendGridViewSpace.
            int size = dynamicCardEntity.getDynamicBean().trend.getStickerDataList().size();
            if (size > 4) {
                int row = size / 4;
                if (size % 4 > 0) row++;

                trend_gridview.getLayoutParams().height = TrendGridViewHeight * row + TrendGridViewSpace * (row - 1);
                trend_gridview.setVerticalSpacing(TrendGridViewSpace);
            } else {
                // Four stickers or fewer, including none, get a single row's height, and the
                // vertical spacing is left unchanged.
                trend_gridview.getLayoutParams().height = TrendGridViewHeight;
            }

            // This layout always shows the avatar; it has no branch for several users.
            avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(dynamicCardEntity.getAvatarUrl(), avatar_sdv, new BaseControllerListener()));
            avatar_sdv.setOnClickListener(this);

            content_slv.setLayout(dynamicCardEntity.getLayout());
            trend_gridview.setAdapter(new DynamicTrendAdapter(getActivity(), dynamicCardEntity.getDynamicBean().trend.getStickerDataList(), TrendGridViewItemWidth));
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.avatar_sdv) {
                // The profile opened is the one named by GlobalHelper.getUserScreenName(), not the
                // card's screen name.
                IntentUtil.toUserActivity(getActivity(), GlobalHelper.getUserScreenName());
            }
        }

    }

}
