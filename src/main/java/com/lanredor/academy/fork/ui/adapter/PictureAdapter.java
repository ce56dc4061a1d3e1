/*
 * Shows pictures as square grid cells, one row view per PictureEntity, with a count badge when an
 * entry holds more than one photo. getView reuses rows through a CardViewHolder kept in the view
 * tag, sizes each row to GridViewWidth and loads the photo through AppPhotoConfig. It also wires a
 * click whose target depends on the fields set by the chosen constructor. The private helpers turn
 * the adapter's list into the timeline list and last publish time that are passed along when a
 * user-grid picture is opened.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.PictureEntity;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends CommenAdapter<PictureEntity> {

    /**
     * The default SearchUser makes clicks open a picture; RecommendUser hands clicks to
     * registerSuggestListener instead.
     */
    private SearchUserType mSearchUserType = SearchUserType.SearchUser;

    private View.OnClickListener registerSuggestListener;

    /**
     * Side length in pixels of each square cell, truncated to int when it is applied to the row.
     */
    private float GridViewWidth;

    private boolean isSingle = false;

    /**
     * Picks the target for clicks when isSingle is false: "from_user" opens the scrolling picture
     * screen, "from_dynamic" opens a single picture, and any other value does nothing on click.
     */
    private String ActivityFrom = "from_user";
    private String FromText;

    /**
     * Takes the cell width as given; FromText stays null with this constructor.
     */
    public PictureAdapter(Context context, List<PictureEntity> cards, int GridViewWidth, boolean isSingle, String ActivityFrom) {
        super(context, cards);

        this.GridViewWidth = GridViewWidth;
        this.isSingle = isSingle;
        this.ActivityFrom = ActivityFrom;
    }

    /**
     * Derives the cell width from the column count in R.integer.user_gridview_num_columns, with 2
     * as the second argument to getGridViewPhotoWidth; isSingle stays false and ActivityFrom stays
     * "from_user".
     */
    public PictureAdapter(Context context, List<PictureEntity> cards, String fromText) {
        super(context, cards);

        GridViewWidth = DensityUtil.getGridViewPhotoWidth(App.getResource().getInteger(R.integer.user_gridview_num_columns), 2);
        FromText = fromText;
    }

    public PictureAdapter(Context context, List<PictureEntity> cards, String fromText, int colNum, SearchUserType searchUserType, View.OnClickListener l) {
        // Delegates for the base setup, then overwrites the width with one computed from colNum
        // and replaces the empty FromText.
        this(context, cards, "");
        this.mSearchUserType = searchUserType;
        this.registerSuggestListener = l;
        GridViewWidth = DensityUtil.getGridViewPhotoWidth(colNum, 2);
        FromText = fromText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row its layout params,
            // which the size lines below rely on.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_picture, parent, false);
            holder = new CardViewHolder(convertView);
            FontsUtil.applyAMediumFont(getContext(), holder.count_mark_amtv);

            holder.layout_picture_sdv.setTag("layout_picture_sdv");
            // Width and height both use GridViewWidth, so each cell is square.
            convertView.getLayoutParams().width = (int) GridViewWidth;
            convertView.getLayoutParams().height = (int) GridViewWidth;
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        final PictureEntity pictureEntity = mCards.get(position);

        if (TextUtil.isValidate(pictureEntity)) {
            String imageUrl = pictureEntity.getPhotoUrl();
            if (holder != null && holder.layout_picture_sdv != null) {
                if (TextUtil.isValidate(imageUrl)) {
                    holder.layout_picture_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(imageUrl, holder.layout_picture_sdv, new BaseControllerListener()));
                } else {
                    // Clearing the controller keeps a recycled row from showing the previous
                    // entry's picture.
                    holder.layout_picture_sdv.setController(null);
                }

                // The badge appears only for more than one photo: a count of 3 shows "3", while a
                // count of 1 or 0 hides it.
                if (pictureEntity.getPhotoCount() > 1) {
                    holder.count_mark_layout_fl.setVisibility(View.VISIBLE);
                    holder.count_mark_amtv.setText(String.valueOf(pictureEntity.getPhotoCount()));
                } else {
                    holder.count_mark_layout_fl.setVisibility(View.GONE);
                }

                holder.layout_picture_sdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSearchUserType == SearchUserType.RecommendUser) {
                            if (TextUtil.isValidate(registerSuggestListener)) {
                                registerSuggestListener.onClick(v);
                            }
                        } else {
                            if (isSingle) {
                                IntentUtil.toPictureActivity((Activity) getContext(), pictureEntity.getTimelineBean(), pictureEntity.getPhotoId(), false, false);
                            } else {
                                // Passes the whole timeline list with this position, plus FromText
                                // and the last entry's publish time, to the scrolling picture
                                // screen.
                                if (ActivityFrom.equals("from_user")) {
                                    IntentUtil.toScanPictureRecyclerActivity((Activity) getContext(),
                                            pictureEntity.getPhotoId(), position, getTimelineBeanList(),
                                            "from_user", FromText, getLastPublishedAt(), false);
                                } else if (ActivityFrom.equals("from_dynamic")) {
                                    IntentUtil.toPictureActivity((Activity) getContext(), pictureEntity.getTimelineBean(), pictureEntity.getPhotoId(), false, false);
                                }
                            }
                        }
                    }
                });
            }
        }

        return convertView;
    }

    private ArrayList<Integer> getPhotoIdList() {
        ArrayList<Integer> photoIdList = new ArrayList<Integer>();
        for (PictureEntity pictureEntity : getList()
                ) {
            photoIdList.add(pictureEntity.getPhotoId());
        }
        return photoIdList;
    }

    /**
     * Builds one TimelineBean per entry in list order, so a picture's index in the adapter matches
     * its index here; a null list gives an empty result.
     */
    private ArrayList<TimelineBean> getTimelineBeanList() {
        ArrayList<TimelineBean> list = new ArrayList<>();
        if (getList() != null) {
            for (PictureEntity entity : getList()) {
                list.add(entity.getTimelineBean());
            }
        }

        return list;
    }

    /**
     * Returns published_at of the last entry's timeline bean, or 0 when the list fails
     * TextUtil.isValidate, the last entry is null or its bean is null. With three entries, only
     * the third entry's value is read.
     */
    private long getLastPublishedAt() {
        if (TextUtil.isValidate(getList())) {
            int listSize = getList().size();
            PictureEntity lastPictureEntity = getList().get(listSize - 1);

            if (lastPictureEntity != null) {
                if (lastPictureEntity.getTimelineBean() != null) {
                    return lastPictureEntity.getTimelineBean().published_at;
                }
            }
        }

        return 0;
    }

    /**
     * Holds the three row views, filled by ButterKnife.inject when a holder is made for a newly
     * inflated row.
     */
    static class CardViewHolder {

        @InjectView(R.id.layout_picture_sdv)
        SimpleDraweeView layout_picture_sdv;
        @InjectView(R.id.count_mark_layout_fl)
        View count_mark_layout_fl;
        @InjectView(R.id.count_mark_amtv)
        AMediumTextView count_mark_amtv;

        CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
