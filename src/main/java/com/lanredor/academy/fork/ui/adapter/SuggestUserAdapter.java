/*
 * Builds list rows of suggested users, where each entity is either a plain title row or a user
 * card with avatar, name, source text, action icons and a picture grid. getView branches on
 * SearchUserType: in SearchUser mode the icons follow, unfollow or dismiss the user through
 * UserController and open the user's page on tap; in RecommendUser mode every tap toggles the
 * entity's select flag instead. Network callbacks post their view updates to the main looper,
 * update the entity's following flag and publish a FollowMessageEvent on EventBus. removeItem and
 * updateItem change the shared list and then trigger notifyDataSetChanged so the rows are rebuilt.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.error.ResultBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.enums.SuggestUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SuggestUserAdapter extends CommenAdapter<SuggestUserWithSocialEntity> {

    /**
     * Right-margin sizes in pixels, converted from dp once per adapter; 22/10 place the spinner
     * and follow icon at the row edge, and 56/44 move them left when no_instrest_iv is shown
     * beside them.
     */
    private int Margin10 = (int) DensityUtil.dip2px(10);
    private int Margin22 = (int) DensityUtil.dip2px(22);
    private int Margin44 = (int) DensityUtil.dip2px(44);
    private int Margin56 = (int) DensityUtil.dip2px(56);
    /**
     * Chosen once in the constructor; decides whether rows act as follow controls (SearchUser) or
     * as a multi-select list (RecommendUser).
     */
    private SearchUserType mSearchUserType = SearchUserType.SearchUser;

    public SuggestUserAdapter(Context ctx, List<SuggestUserWithSocialEntity> cards, SearchUserType searchUserType) {
        super(ctx, cards);
        mSearchUserType = searchUserType;
    }

    /**
     * A title row is inflated fresh on every call and is not given a CardViewHolder tag, which is
     * why the card branch below checks the tag's type before reusing convertView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        SuggestUserWithSocialEntity suggestUserEntity = getList().get(position);

        // header文字 row
        if (suggestUserEntity.isHeaderText()) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_list_title, viewGroup, false);

            ARegularTextView name_ltv = (ARegularTextView) convertView.findViewById(R.id.title_ltv);

            FontsUtil.applyARegularFont(getContext(), name_ltv);

            name_ltv.setText(suggestUserEntity.getSuggestFrom());

            return convertView;
        }
        CardViewHolder holder;
        // A recycled view is reused only when it carries a CardViewHolder tag; a recycled title
        // row or a view that fails TextUtil.isValidate is replaced by a new layout_suggest_user
        // inflation.
        if (!TextUtil.isValidate(convertView) || !(convertView.getTag() instanceof SuggestUserAdapter.CardViewHolder)) {

            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.layout_suggest_user, viewGroup, false);

            holder = new CardViewHolder(convertView);

            FontsUtil.applyAMediumFont(getContext(), holder.header_screen_name_rtv);
            FontsUtil.applyARegularFont(getContext(), holder.suggest_from_ltv);

            // A non-URL sentinel tag keeps getTag() non-null for the comparison below and makes
            // sure the first real URL never matches, so the first avatar always loads.
            holder.header_avatar_sdv.setTag("header_avatar_sdv");

            convertView.setTag(holder);
        } else {
            holder = (SuggestUserAdapter.CardViewHolder) convertView.getTag();
        }

        // getAvatarUrl must not return null, since equals is called on it directly.
        String avatarUrl = suggestUserEntity.getAvatarUrl();
        //设置头像
        if (!avatarUrl.equals("")) {
            // The tag records which URL the view already shows, so a recycled row that displays
            // the same user keeps its controller and skips building a new image request.
            if (!holder.header_avatar_sdv.getTag().equals(avatarUrl)) {
                holder.header_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(avatarUrl,
                        holder.header_avatar_sdv,
                        new BaseControllerListener<>()));
                holder.header_avatar_sdv.setTag(avatarUrl);
            }
        } else {
            // Clearing the controller and resetting the tag to "" means the next row with a real
            // URL will differ from the tag and load again.
            holder.header_avatar_sdv.setController(null);
            holder.header_avatar_sdv.setTag("");
        }

        // A final copy of the holder for use inside the anonymous click listeners and callbacks
        // below.
        final CardViewHolder finalHolder = holder;

        holder.header_screen_name_rtv.setText(suggestUserEntity.getScreenName());

        // getSuggestFrom must not be null; an empty string hides the source line so it takes no
        // space.
        if (suggestUserEntity.getSuggestFrom().length() != 0) {
            holder.suggest_from_ltv.setVisibility(View.VISIBLE);
            holder.suggest_from_ltv.setText(suggestUserEntity.getSuggestFrom());
        } else {
            holder.suggest_from_ltv.setVisibility(View.GONE);
        }

        // The signed-in user's own card never shows a follow button.
        if (suggestUserEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
            holder.suggest_follow_iv.setVisibility(View.GONE);
        } else {
            holder.suggest_follow_iv.setVisibility(View.VISIBLE);
        }

        // Only SearchUser mode sets the follow icon; in RecommendUser mode the button is hidden
        // further down, so its icon does not matter there.
        if (mSearchUserType == SearchUserType.SearchUser && suggestUserEntity.isFollowing()) {
            holder.suggest_follow_iv.setImageResource(R.drawable.icon_25_followed);
            ColorFilterUtil.setDrawableColorFilterLightgray(holder.suggest_follow_iv);
        } else if (mSearchUserType == SearchUserType.SearchUser) {
            holder.suggest_follow_iv.setImageResource(R.drawable.icon_25_follow);
            ColorFilterUtil.setDrawableColorFilterDarkergray(holder.suggest_follow_iv);
        }

        // The first card of a group hides its top divider line.
        if (suggestUserEntity.isHeader()) {
            holder.top_lightgray_line.setVisibility(View.GONE);
        } else {
            holder.top_lightgray_line.setVisibility(View.VISIBLE);
        }

        // History and popular cards hide no_instrest_iv and pull the follow icon and spinner to
        // the row edge; people-you-may-know cards show it and push both left. For any other
        // SearchUser type none of these branches runs, so a recycled view keeps the visibility and
        // margins from its previous row.
        if (mSearchUserType == SearchUserType.SearchUser && suggestUserEntity.getUserType() == SuggestUserType.SEARCH_HISTORY_USER) {
            holder.no_instrest_iv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams loadingLayoutParams = (RelativeLayout.LayoutParams) holder.loading_pb.getLayoutParams();
            loadingLayoutParams.rightMargin = Margin22;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.suggest_follow_iv.getLayoutParams();
            layoutParams.rightMargin = Margin10;
        } else if (mSearchUserType == SearchUserType.SearchUser && suggestUserEntity.getUserType() == SuggestUserType.POPULAR_USERS) {
            holder.no_instrest_iv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams loadingLayoutParams = (RelativeLayout.LayoutParams) holder.loading_pb.getLayoutParams();
            loadingLayoutParams.rightMargin = Margin22;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.suggest_follow_iv.getLayoutParams();
            layoutParams.rightMargin = Margin10;
        } else if (mSearchUserType == SearchUserType.SearchUser && suggestUserEntity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
            holder.no_instrest_iv.setVisibility(View.VISIBLE);
            ColorFilterUtil.setDrawableColorFilterLightgray(holder.no_instrest_iv);
            RelativeLayout.LayoutParams loadingLayoutParams = (RelativeLayout.LayoutParams) holder.loading_pb.getLayoutParams();
            loadingLayoutParams.rightMargin = Margin56;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.suggest_follow_iv.getLayoutParams();
            layoutParams.rightMargin = Margin44;
        } else if (mSearchUserType == SearchUserType.RecommendUser) {
            holder.suggest_follow_iv.setVisibility(View.GONE);
            holder.no_instrest_iv.setVisibility(View.GONE);
            holder.batch_select_iv.setVisibility(View.VISIBLE);
            if (suggestUserEntity.isSelect()) {
                holder.batch_select_iv.setImageResource(R.drawable.icon_25_selected);
            } else {
                holder.batch_select_iv.setImageResource(R.drawable.icon_25_select);
            }
        }

        // Shared by avatar, name and the whole row: it toggles selection in RecommendUser mode,
        // otherwise opens the user's page, which requires the adapter's context to be an Activity.
        View.OnClickListener userListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchUserType == SearchUserType.RecommendUser) {
                    SelectIVClick(finalHolder, suggestUserEntity, position);
                } else {
                    IntentUtil.toUserActivity((Activity) getContext(), suggestUserEntity.getScreenName());
                }
            }
        };


        holder.header_avatar_sdv.setOnClickListener(userListener);
        holder.header_screen_name_rtv.setOnClickListener(userListener);

        // Marks the user as not interesting; a true result, or error code 205 meaning the user was
        // already dismissed, removes the card, while other errors and network failures show an
        // error tip.
        holder.no_instrest_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchUserType == SearchUserType.RecommendUser) {
                    SelectIVClick(finalHolder, suggestUserEntity, position);
                } else {
                    UserController.noInterested(suggestUserEntity.getUserId(), new IControllerCallback<ResultBean>() {
                        @Override
                        public void success(ResultBean resultBean, String raw, long total, boolean has) {
                            if (TextUtil.isValidate(resultBean) && resultBean.result) {
                                removeItem(suggestUserEntity.getUserId());
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            if (errorBean.error_code == Constants.already_dislike_code_205) {
                                removeItem(suggestUserEntity.getUserId());
                            } else {
                                ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
                            }
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            ErrorMsgUtil.NetErrorTip((Activity) getContext());
                        }
                    });
                }
            }
        });
        // The selection icon reacts only in RecommendUser mode; in SearchUser mode a tap does
        // nothing.
        holder.batch_select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchUserType == SearchUserType.RecommendUser) {
                    SelectIVClick(finalHolder, suggestUserEntity, position);
                }
            }
        });


        // getPictureEntityList must not be null; an empty list hides the grid. A new
        // PictureAdapter is built on every bind, and its callback toggles this row's selection.
        if (suggestUserEntity.getPictureEntityList().size() > 0) {
            holder.user_picture_gridview.setVisibility(View.VISIBLE);
            holder.user_picture_gridview.setAdapter(new PictureAdapter(getContext(), suggestUserEntity.getPictureEntityList(), suggestUserEntity.getScreenName(), 4, mSearchUserType, v -> {
                SelectIVClick(holder, suggestUserEntity, position);
            }));
        } else {
            holder.user_picture_gridview.setVisibility(View.GONE);
        }

        // In SearchUser mode a tap hides the button and shows the spinner, then calls unfollow or
        // follow depending on the entity's current isFollowing flag. Each callback posts to a
        // Handler on the main looper so views are touched on the UI thread, restores the button,
        // and on success updates both the icon and the entity so the next bind shows the same
        // state.
        holder.suggest_follow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mSearchUserType == SearchUserType.RecommendUser) {
                    SelectIVClick(finalHolder, suggestUserEntity, position);
                } else {
                    view.setVisibility(View.GONE);
                    finalHolder.loading_pb.setVisibility(View.VISIBLE);
                    if (suggestUserEntity.isFollowing()) {
                        UserController.unfollowUser(suggestUserEntity.getScreenName(), new IControllerCallback<AffirmBean>() {
                            @Override
                            public void success(final AffirmBean result, String raw, long total, boolean has) {
                                // When status is false or the body is empty, the spinner is hidden
                                // and the button is shown again.
                                if (TextUtil.isValidate(result) && result.status) {
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            finalHolder.loading_pb.setVisibility(View.GONE);
                                            view.setVisibility(View.VISIBLE);
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_follow);
                                            ColorFilterUtil.setDrawableColorFilterDarkergray((ImageView) view);
                                            suggestUserEntity.setFollowing(false);
                                            EventBus.getDefault().post(new FollowMessageEvent(false, suggestUserEntity.getAvatarUrl(), suggestUserEntity.getScreenName()));
                                        }
                                    });
                                } else {
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            finalHolder.loading_pb.setVisibility(View.GONE);
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void error(final ErrorBean errorBean) {
                                super.error(errorBean);
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalHolder.loading_pb.setVisibility(View.GONE);
                                        // Error code 204 means the user was not being followed, so
                                        // it is handled like a successful unfollow rather than
                                        // shown as an error.
                                        if (errorBean.error_code == Constants.not_followed_before_code_204) {
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_follow);
                                            ColorFilterUtil.setDrawableColorFilterDarkergray((ImageView) view);
                                            suggestUserEntity.setFollowing(false);
                                            EventBus.getDefault().post(new FollowMessageEvent(false, suggestUserEntity.getAvatarUrl(), suggestUserEntity.getScreenName()));
                                        } else {
                                            ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
                                        }
                                        view.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalHolder.loading_pb.setVisibility(View.GONE);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                });
                                // This error tip is shown directly in the callback, not through
                                // the posted Runnable.
                                ErrorMsgUtil.NetErrorTip((Activity) getContext());
                            }
                        });
                    } else {
                        UserController.followUser(suggestUserEntity.getScreenName(), suggestUserEntity.getAvatarUrl(), new IControllerCallback<AffirmBean>() {
                            @Override
                            public void success(final AffirmBean affirmBean, String raw, long total, boolean has) {
                                if(TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setVisibility(View.VISIBLE);
                                            finalHolder.loading_pb.setVisibility(View.GONE);
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_followed);
                                            ColorFilterUtil.setDrawableColorFilterLightgray((ImageView) view);
                                            suggestUserEntity.setFollowing(true);
                                            EventBus.getDefault().post(new FollowMessageEvent(true, suggestUserEntity.getAvatarUrl(), suggestUserEntity.getScreenName()));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void error(final ErrorBean errorBean) {
                                super.error(errorBean);
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalHolder.loading_pb.setVisibility(View.GONE);
                                        // Error code 203 means the user is already followed, so
                                        // the entity and icon switch to followed just as on
                                        // success.
                                        if (errorBean.error_code == Constants.already_followed_code_203) {
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_followed);
                                            ColorFilterUtil.setDrawableColorFilterLightgray((ImageView) view);
                                            suggestUserEntity.setFollowing(true);
                                            EventBus.getDefault().post(new FollowMessageEvent(true, suggestUserEntity.getAvatarUrl(), suggestUserEntity.getScreenName()));
                                        } else {
                                            ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
                                        }
                                        view.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalHolder.loading_pb.setVisibility(View.GONE);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                });
                                ErrorMsgUtil.NetErrorTip((Activity) getContext());
                            }
                        });
                    }
                }
            }
        });

        // Set on every bind, so a recycled row always uses the listener for its current entity and
        // position.
        convertView.setOnClickListener(userListener);

        return convertView;
    }

    /**
     * Flips the icon first and then the flag, so the image shown always matches the stored flag
     * after the call. The flag is written through getList().get(position), which is the same
     * entity getView took for that position.
     */
    private void SelectIVClick(CardViewHolder holder, SuggestUserWithSocialEntity suggestUserEntity, int position) {
        boolean isSelect = suggestUserEntity.isSelect();
        if (isSelect) {
            holder.batch_select_iv.setImageResource(R.drawable.icon_25_select);
        } else {
            holder.batch_select_iv.setImageResource(R.drawable.icon_25_selected);
        }
        getList().get(position).setIsSelect(!isSelect);
    }

    /**
     * Counts people-you-may-know entries from index 1 onward, leaving index 0 out because it is
     * expected to be the title row, and leaves the removed user out of that count. Example:
     * [title, A, B] with both users of that type and B's id gives a count of 1 and index 2, so B
     * is removed; for [title, A] with A's id the count is 0, so A and then the title row are
     * removed.
     */
    private void removeItem(int userId) {
        if (TextUtil.isValidate(getList())) {
            // size is read before any removal, so the loop sees the whole list; when the id
            // appears more than once, only the last match's index is kept and removed.
            int size = getCount();
            boolean hasRemove = false;
            int CurrentPeopleYouMayKnow = 0;
            int CurrentIndex = -1;
            for (int i = 1; i < size; i++) {
                SuggestUserWithSocialEntity suggestUserEntity = getList().get(i);
                if (suggestUserEntity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
                    CurrentPeopleYouMayKnow++;
                    if (suggestUserEntity.getUserId() == userId) {
                        CurrentPeopleYouMayKnow--;
                        CurrentIndex = i;
                    }
                }
            }
            if (CurrentIndex != -1) {
                getList().remove(CurrentIndex);
                hasRemove = true;
            }

            // The title is dropped only when no people-you-may-know entry is left and index 0
            // really is a title row; otherwise the remaining entries get their header and footer
            // flags set again.
            if (CurrentPeopleYouMayKnow == 0 && getList().size() > 0 && getList().get(0).isHeaderText()) {
                getList().remove(0);
                hasRemove = true;
            } else if (CurrentPeopleYouMayKnow > 0) {
                getList().get(1).setIsHeader(true);
                getList().get(CurrentPeopleYouMayKnow - 1).setIsFooter(true);
            }
            // notifyDataSetChanged is posted to the main looper because removeItem runs inside
            // network callbacks.
            if (hasRemove) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }


    /**
     * Sets the following flag on every card whose screen name equals screen_name, skipping title
     * rows and cards without a name, then refreshes the list even when nothing changed. A null
     * screen_name matches no card.
     */
    public void updateItem(String screen_name, boolean is_following) {
        if (TextUtil.isValidate(getList())) {
            int size = getCount();
            for (int i = 0; i < size; i++) {
                SuggestUserWithSocialEntity suggestUserEntity = getList().get(i);
                if (!suggestUserEntity.isHeaderText() && suggestUserEntity.getScreenName() != null && suggestUserEntity.getScreenName().equals(screen_name)) {
                    if (suggestUserEntity.isFollowing() != is_following) {
                        getList().get(i).setFollowing(is_following);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one layout_suggest_user row; it is stored as the row's tag so getView can
     * reuse it when the view is recycled.
     */
    public static class CardViewHolder {
        @InjectView(R.id.top_lightgray_line)
        View top_lightgray_line;
        @InjectView(R.id.header_avatar_sdv)
        SimpleDraweeView header_avatar_sdv;
        /**
         * The id header_screen_name_amtv fills header_screen_name_rtv; the generated injector uses
         * the same pairing.
         */
        @InjectView(R.id.header_screen_name_amtv)
        AMediumTextView header_screen_name_rtv;
        @InjectView(R.id.suggest_from_ltv)
        ARegularTextView suggest_from_ltv;
        @InjectView(R.id.suggest_follow_iv)
        ImageView suggest_follow_iv;
        @InjectView(R.id.no_instrest_iv)
        ImageView no_instrest_iv;
        @InjectView(R.id.batch_select_iv)
        ImageView batch_select_iv;
        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;
        @InjectView(R.id.user_picture_gridview)
        GridView user_picture_gridview;

        /**
         * v must contain every annotated id with a matching view type, or ButterKnife.inject fails
         * while binding the fields.
         */
        public CardViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
