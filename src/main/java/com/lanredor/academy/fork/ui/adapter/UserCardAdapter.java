/*
 * Shows a list of user cards, each with an avatar, a screen name and, outside mention mode, a
 * follow toggle that calls UserController and reports results through EventBus. getView inflates
 * layout_user_card for new rows and reuses the CardViewHolder stored in the row's tag for recycled
 * ones. It then sets the separator lines by position, loads the avatar, and attaches click
 * handlers whose effect depends on the SearchUserType. Follow callbacks post their view changes to
 * the main looper, update the entity captured at bind time, and post a FollowMessageEvent.
 * updateItem, addFirstItem and removeItem change the backing list from outside and refresh the
 * list.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.table.HistoryUserTable;
import com.lanredor.academy.fork.support.database.task.HistoryUserDbTask;
import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.HistoryUserEvent;
import com.lanredor.academy.fork.support.events.MentionEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.manager.UserMentionManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCardAdapter extends CommenAdapter<UserCardEntity> {
    /**
     * Chooses what a click does: MentionUser records a recent mention and hides the follow icon,
     * SearchUser opens the user's page; any other value makes row clicks do nothing but still
     * shows the follow icon.
     */
    private SearchUserType mSearchUserType;
    /**
     * Read only when a row is first inflated, so it gives transparent rows, white names and dimmed
     * separators for the whole life of the adapter.
     */
    private boolean isFromEdit = false;
    /**
     * Only consulted when a row is clicked in SearchUser mode.
     */
    private boolean isNeedHistory = false;// 搜索用户时,是否添加进历史列表

    public UserCardAdapter(Context context, List<UserCardEntity> userCardEntities, SearchUserType searchUserType) {
        super(context, userCardEntities);
        mSearchUserType = searchUserType;
    }

    public UserCardAdapter(Context context, List<UserCardEntity> userCardEntities, SearchUserType searchUserType, boolean isFromEdit) {
        super(context, userCardEntities);
        mSearchUserType = searchUserType;
        this.isFromEdit = isFromEdit;
    }


    public UserCardAdapter(Context context, List<UserCardEntity> userCardEntities, SearchUserType searchUserType, boolean isFromEdit, boolean isNeedHistory) {
        super(context, userCardEntities);
        mSearchUserType = searchUserType;
        this.isFromEdit = isFromEdit;
        this.isNeedHistory = isNeedHistory;
    }

    /**
     * Uses SearchUser mode with edit styling and history both off.
     */
    public UserCardAdapter(Context context, List<UserCardEntity> userCardEntities) {
        this(context, userCardEntities, SearchUserType.SearchUser);
    }

    /**
     * Chains to the three-argument constructor, so isFromEdit stays false here.
     */
    public UserCardAdapter(Context context, List<UserCardEntity> userCardEntities, boolean isNeedHistory) {
        this(context, userCardEntities, SearchUserType.SearchUser);
        this.isNeedHistory = isNeedHistory;
    }

    /**
     * Holds one row's views, filled by ButterKnife when constructed; getView keeps it in the row
     * view's tag so recycled rows skip the lookups.
     */
    public class CardViewHolder {

        @InjectView(R.id.top_lightgray_line)
        View top_lightgray_line;

        @InjectView(R.id.bottom_lightgray_line)
        View bottom_lightgray_line;

        @InjectView(R.id.header_avatar_sdv)
        SimpleDraweeView header_avatar_sdv;

        @InjectView(R.id.header_screen_name_amtv)
        AMediumTextView header_screen_name_rtv;

        @InjectView(R.id.header_following_status_iv)
        ImageView header_following_status_iv;

        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;

        public CardViewHolder(View view) {
            ButterKnife.inject(CardViewHolder.this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CardViewHolder holder;
        // Styling that depends only on isFromEdit is applied once here, because a recycled row
        // keeps whatever was set when it was inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card, viewGroup, false);
            holder = new CardViewHolder(convertView);
            if (isFromEdit) {
                convertView.setBackgroundColor(getContext().getResources().getColor(R.color.colorTransparent));
                holder.header_screen_name_rtv.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                holder.top_lightgray_line.setAlpha(0.3f);
                holder.bottom_lightgray_line.setAlpha(0.3f);
            } else {
                convertView.setBackgroundResource(R.drawable.listview_selecter);
            }

            FontsUtil.applyAMediumFont(getContext(), holder.header_screen_name_rtv);
            // Starting with a placeholder tag means the first comparison against a real avatar URL
            // differs and triggers a load; afterwards the tag holds the last URL loaded into this
            // view.
            holder.header_avatar_sdv.setTag("header_avatar_sdv");
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // The first row's top line spans the full width and later rows indent it by 50dp; only the
        // last row shows its bottom line, at full width. With three rows, row 0 has a top margin
        // of 0, rows 1 and 2 are indented, and only row 2 shows a bottom line.
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) holder.top_lightgray_line.getLayoutParams();
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) holder.bottom_lightgray_line.getLayoutParams();
        if (position == 0) {
            topLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            topLayoutParams.setMargins(DensityUtil.get50DP(), 0, 0, 0);
        }

        if (position == this.getCount() - 1) {
            holder.bottom_lightgray_line.setVisibility(View.VISIBLE);
            bottomLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            holder.bottom_lightgray_line.setVisibility(View.GONE);
            bottomLayoutParams.setMargins(DensityUtil.get50DP(), 0, 0, 0);
        }

        // The entity is captured as final so every listener created in this bind acts on this
        // position's entity.
        final UserCardEntity userCardEntity = this.getList().get(position);
        // In search mode the history record is inserted only when findFirst reports no entry for
        // the screen name, but HistoryUserEvent is posted either way.
        final View.OnClickListener userListen = v -> {
            if (mSearchUserType == SearchUserType.MentionUser) {
                UserMentionManager.addRecentlyUserMentionWithModel(userCardEntity);
                EventBus.getDefault().post(new MentionEvent(userCardEntity, MentionStatusType.SelectUserScreenName));
            } else if (mSearchUserType == SearchUserType.SearchUser) {
                // getContext() must be an Activity here, otherwise the cast throws
                // ClassCastException; the same holds for every other Activity cast in this class.
                IntentUtil.toUserActivity((Activity) getContext(), userCardEntity.getScreenName());
                if (isNeedHistory) {
                    if (!HistoryUserDbTask.findFirst(userCardEntity.getScreenName())) {
                        HistoryUserDbTask.addOrUpdateTable(new HistoryUserTable(userCardEntity.getScreenName(), userCardEntity.getAvatarUrl(), userCardEntity.isFollowing()));
                    }
                    EventBus.getDefault().post(new HistoryUserEvent());
                }
            }
        };

        // getAvatarUrl must not return null. When the URL matches the tag, the controller is left
        // alone, so rebinding the same user does not restart the image load.
        if (!userCardEntity.getAvatarUrl().equals("")) {
            if (!holder.header_avatar_sdv.getTag().equals(userCardEntity.getAvatarUrl())) {
                holder.header_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(userCardEntity.getAvatarUrl(), holder.header_avatar_sdv, new BaseControllerListener<>()));
                holder.header_avatar_sdv.setTag(userCardEntity.getAvatarUrl());
            }
        } else {
            // Clearing the controller and tag means a recycled row shows no previous user's avatar
            // and the next real URL always differs from the tag.
            holder.header_avatar_sdv.setController(null);
            holder.header_avatar_sdv.setTag("");
        }
        holder.header_screen_name_rtv.setText(userCardEntity.getScreenName());
        // The same listener is set on the name, the avatar and the whole row, so a click on any of
        // them has the same effect.
        holder.header_screen_name_rtv.setOnClickListener(userListen);
        holder.header_avatar_sdv.setOnClickListener(userListen);
        convertView.setOnClickListener(userListen);

        // The follow icon is hidden in mention mode and on the signed-in user's own card;
        // otherwise its image and tint reflect isFollowing.
        if (mSearchUserType == SearchUserType.MentionUser) {
            holder.header_following_status_iv.setVisibility(View.GONE);
        } else {
            if (userCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                holder.header_following_status_iv.setVisibility(View.GONE);
            } else {
                holder.header_following_status_iv.setVisibility(View.VISIBLE);
            }
            if (userCardEntity.isFollowing()) {
                holder.header_following_status_iv.setImageResource(R.drawable.icon_25_followed);
                ColorFilterUtil.setDrawableColorFilterLightgray(holder.header_following_status_iv);
            } else {
                holder.header_following_status_iv.setImageResource(R.drawable.icon_25_follow);
                ColorFilterUtil.setDrawableColorFilterDarkergray(holder.header_following_status_iv);
            }

            // The listener is replaced on every bind, so a recycled icon acts on the entity of its
            // current position.
            holder.header_following_status_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a login only an alert is shown, and neither the icon nor the entity
                    // changes.
                    if (!App.isLogin()) {
                        AppMessage.makeAlertText((Activity) getContext(), getContext().getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    } else {
                        // The icon is hidden and the progress bar shown until a callback restores
                        // them; the callbacks act on the holder and icon captured here.
                        final View view = v;
                        v.setVisibility(View.GONE);
                        holder.loading_pb.setVisibility(View.VISIBLE);
                        // The current isFollowing value picks the request: unfollow when
                        // following, follow otherwise.
                        if (userCardEntity.isFollowing()) {
                            UserController.unfollowUser(userCardEntity.getScreenName(), new IControllerCallback<AffirmBean>() {
                                @Override
                                public void success(AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                                    // The view only changes when the response bean is valid and
                                    // its status is true.
                                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                        // Posting to the main looper lets the view changes run on
                                        // the UI thread, whatever thread delivers the callback.
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            holder.loading_pb.setVisibility(View.GONE);
                                            view.setVisibility(View.VISIBLE);
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_follow);
                                            ColorFilterUtil.setDrawableColorFilterDarkergray((ImageView) view);
                                            // Updates the entity captured when the row was bound,
                                            // even if the list changed during the request.
                                            userCardEntity.setIsFollowing(false);

                                            // Broadcasts the new unfollowed state with the avatar
                                            // and screen name, so other subscribers can update.
                                            EventBus.getDefault().post(new FollowMessageEvent(false, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                        });
                                    }
                                }

                                @Override
                                public void error(ErrorBean error) {
                                    super.error(error);
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        holder.loading_pb.setVisibility(View.GONE);
                                        // A not-followed-before error is handled like a successful
                                        // unfollow: the icon, entity and event all move to the
                                        // unfollowed state. Any other code shows the error tip and
                                        // leaves the state unchanged.
                                        if (error.error_code == Constants.not_followed_before_code_204) {
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_follow);
                                            ColorFilterUtil.setDrawableColorFilterDarkergray((ImageView) view);
                                            userCardEntity.setIsFollowing(false);

                                            EventBus.getDefault().post(new FollowMessageEvent(false, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                        } else {
                                            ErrorMsgUtil.NetErrorTip((Activity) getContext(), error);
                                        }
                                        // Runs for every error code, so the icon always reappears
                                        // once the progress bar is hidden.
                                        view.setVisibility(View.VISIBLE);
                                    });
                                }

                                @Override
                                public void failure(VolleyError error) {
                                    // On a network failure the icon is restored with its old image
                                    // and the entity is not changed.
                                    super.failure(error);
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        holder.loading_pb.setVisibility(View.GONE);
                                        view.setVisibility(View.VISIBLE);
                                    });

                                    // Unlike the view changes, the tip is shown directly from the
                                    // callback without posting to the main looper.
                                    ErrorMsgUtil.NetErrorTip((Activity) getContext());
                                }
                            });
                        } else {
                            // A follow request also passes the avatar URL, which an unfollow does
                            // not.
                            UserController.followUser(userCardEntity.getScreenName(), userCardEntity.getAvatarUrl(), new IControllerCallback<AffirmBean>() {
                                @Override
                                public void success(AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            view.setVisibility(View.VISIBLE);
                                            holder.loading_pb.setVisibility(View.GONE);
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_followed);
                                            ColorFilterUtil.setDrawableColorFilterLightgray((ImageView) view);
                                            // The entity is updated together with the icon, so the
                                            // next tap sends an unfollow and later binds draw the
                                            // followed image.
                                            userCardEntity.setIsFollowing(true);

                                            EventBus.getDefault().post(new FollowMessageEvent(true, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                        });
                                    }
                                }

                                @Override
                                public void error(ErrorBean error) {
                                    super.error(error);
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        holder.loading_pb.setVisibility(View.GONE);
                                        // An already-followed error is handled like a successful
                                        // follow; any other code shows the error tip.
                                        if (error.error_code == Constants.already_followed_code_203) {
                                            ((ImageView) view).setImageResource(R.drawable.icon_25_followed);
                                            ColorFilterUtil.setDrawableColorFilterLightgray((ImageView) view);
                                            userCardEntity.setIsFollowing(true);

                                            EventBus.getDefault().post(new FollowMessageEvent(true, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                        }else{
                                            ErrorMsgUtil.NetErrorTip((Activity) getContext(), error);
                                        }
                                        view.setVisibility(View.VISIBLE);
                                    });
                                }

                                @Override
                                public void failure(VolleyError error) {
                                    // On a network failure the icon is restored and the entity is
                                    // not changed, as in the unfollow branch.
                                    super.failure(error);
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        holder.loading_pb.setVisibility(View.GONE);
                                        view.setVisibility(View.VISIBLE);
                                    });
                                    ErrorMsgUtil.NetErrorTip((Activity) getContext());
                                }
                            });
                        }
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * Every entry with the matching screen name whose state differs is updated, so duplicates all
     * change. For example, with entries a(false), b(true), a(false), calling updateItem("a", true)
     * sets both a entries to true. The list is refreshed even when nothing changed, and nothing
     * happens when the list fails TextUtil.isValidate.
     */
    public void updateItem(String screen_name, boolean is_following) {
        if (TextUtil.isValidate(this.getList())) {
            final int size = this.getCount();
            for (int i = 0; i < size; i++) {
                final UserCardEntity userCardEntity = this.getList().get(i);
                if (userCardEntity.getScreenName().equals(screen_name) && userCardEntity.isFollowing() != is_following) {
                    this.getList().get(i).setIsFollowing(is_following);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * List.add appends the new followed entry at the end. Nothing is added while the list is
     * empty.
     */
    public void addFirstItem(String avatar, String screen_name) {
        if(this.getList().size()>0) {
            this.getList().add(new UserCardEntity(avatar, screen_name, true));
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first entry with the screen name is removed. The break stops the for-each right
     * after removal, so the iterator never advances over the changed list, which fail-fast lists
     * such as ArrayList would reject with ConcurrentModificationException.
     */
    public void removeItem(String screen_name) {
        if (TextUtil.isValidate(this.getList())) {
            for (UserCardEntity userCardEntity : this.getList()) {
                if (userCardEntity.getScreenName().equals(screen_name)) {
                    this.getList().remove(userCardEntity);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
