/*
 * Shows notification cards in a RecyclerView, with one header row before and one footer row after
 * the card entities held by the base adapter. Each card row's position is shifted down by one to
 * index the card list. The inner holder binds each card row: it picks an icon from the
 * notification type, reloads the avatar and photo images only when their URL changes, and shows
 * either a photo or a follow toggle. Tapping the toggle sends a follow or unfollow request; the
 * callbacks update the entity, repaint the button on the main thread and post a
 * FollowMessageEvent. updateItem copies a follow state change onto matching people cards and
 * redraws the list.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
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
import butterknife.Optional;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.FooterViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NotificationCardRecyclerAdapter extends BaseCardRecyclerAdapter<NotificationEntity> {

    public NotificationCardRecyclerAdapter(Activity activity, List<NotificationEntity> cardEntities) {
        super(activity, cardEntities);
    }

    @Override
    public int getItemCount() {
        // Two rows are added for the header and footer, so an empty card list still yields 2 rows
        // and 5 cards yield 7.
        return getCards().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and the last position is the footer; with 3 cards, positions 1
        // to 3 are normal rows and position 4 is the footer.
        if (position == 0)
            return HeaderType;
        else if (position == getItemCount() - 1)
            return FooterType;
        else {
            return NormalType;
        }
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HeaderType) {
            return new HeaderViewHolder(getHeaderView());
        } else if (viewType == FooterType) {
            return new FooterViewHolder(getFooterView());
        } else if (viewType == NormalType) {
            // Inflated with attachToRoot false, so RecyclerView adds the row itself while the
            // parent's layout params still apply.
            View notificationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification, parent, false);
            NotificationViewHolder notificationViewHolder = new NotificationViewHolder(notificationView);
            return notificationViewHolder;
        }
        // This return is reached only for a view type other than the three that getItemViewType
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Binding is delegated to the holder, so header, footer and card rows each fill their own
        // views from the position.
        holder.onBindViewHolder(position);
    }

    /**
     * Holds one card row's views, injected in the constructor, plus the entity of the card it last
     * showed.
     */
    class NotificationViewHolder extends ABRecyclerViewHolder {

        @Optional @InjectView(R.id.notification_layout_rl) View notification_layout_rl;
        @InjectView(R.id.top_lightgray_line) View top_lightgray_line;
        @InjectView(R.id.bottom_lightgray_line) View bottom_lightgray_line;
        @InjectView(R.id.notification_avatar_sdv) SimpleDraweeView notification_avatar_sdv;
        @InjectView(R.id.notification_type_iv) ImageView notification_type_iv;
        @InjectView(R.id.notification_user_status_slv) StaticLayoutView notification_user_status_slv;
        @InjectView(R.id.notification_times_ltv) ARegularTextView notification_times_ltv;
        @InjectView(R.id.notification_photo_sdv) SimpleDraweeView notification_photo_sdv;
        @InjectView(R.id.notification_follow_iv) ImageView notification_follow_iv;

        @InjectView(R.id.loading_pb) ProgressBar loading_pb;

        /**
         * Replaced on every bind; the follow click handler reads this field at click time rather
         * than the captured finalEntity.
         */
        NotificationEntity notificationEntity;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.listview_selecter);
            // Must run before the font and tag calls below, because those calls dereference the
            // injected fields.
            ButterKnife.inject(this, itemView);
            FontsUtil.applyARegularFont(getActivity(), notification_times_ltv);

            // Each image view's tag starts as a string that is not a URL, so the first bind sees a
            // mismatch and loads its image; after that, the tag holds the last URL loaded.
            notification_avatar_sdv.setTag("notification_avatar_sdv");
            notification_photo_sdv.setTag("notification_photo_sdv");
        }

        @Override
        public void onBindViewHolder(int position) {
            // position 0 is the header row
            int index = position - 1;

            if (index < 0 && index >= getCards().size())
                return;

            // Assumes that a normal row's position maps into the card list: position 1 reads card
            // 0.
            notificationEntity = getCards().get(index);

            RelativeLayout.LayoutParams lp_bottom_line = (RelativeLayout.LayoutParams) bottom_lightgray_line.getLayoutParams();
            // Only the first card shows the top divider, so the list has one line above its first
            // card, and each card below it has only its bottom line.
            if (index == 0) {
                top_lightgray_line.setVisibility(View.VISIBLE);
            } else {
                top_lightgray_line.setVisibility(View.GONE);
            }

            // The card whose index equals getItemCount() - 1 - getExtraFooterCount() gets a
            // full-width bottom line; every other card's line is inset on the left by
            // DensityUtil.get50DP().
            if (index == getItemCount() - 1 - getExtraFooterCount()) {
                lp_bottom_line.setMargins(0, 0, 0, 0);
            } else {
                lp_bottom_line.setMargins(DensityUtil.get50DP(), 0, 0, 0);
            }

            String avatarUrl = notificationEntity.getAvatarUrl();
            // getAvatarUrl must not return null, since equals is called on it. An empty URL clears
            // the controller and the tag; otherwise the image is rebuilt only when the URL differs
            // from the tag, so a recycled holder showing the same avatar does not reload it.
            if (!avatarUrl.equals("") ) {
                if(!notification_avatar_sdv.getTag().equals(avatarUrl)){
                    notification_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(avatarUrl, notification_avatar_sdv, new BaseControllerListener<>()));
                    notification_avatar_sdv.setTag(avatarUrl);
                }
            } else {
                notification_avatar_sdv.setController(null);
                notification_avatar_sdv.setTag("");
            }

            // Type codes map to icons: 3 like, 1 comment, 2 fork, 5 and 6 mention, and 0 and 4 a
            // people icon chosen by gender (0 female, anything else male); any other code leaves
            // the background from the holder's previous bind.
            if (notificationEntity.getNotificationType() == 3) {
                notification_type_iv.setBackgroundResource(R.drawable.icon_20_notification_like);
            } else if (notificationEntity.getNotificationType() == 1) {
                notification_type_iv.setBackgroundResource(R.drawable.icon_20_notification_comment);
            } else if (notificationEntity.getNotificationType() == 2) {
                notification_type_iv.setBackgroundResource(R.drawable.icon_20_notification_fork);
            } else if (notificationEntity.getNotificationType() == 6 || notificationEntity.getNotificationType() == 5) {
                notification_type_iv.setBackgroundResource(R.drawable.icon_20_notification_mention);
            } else if (notificationEntity.getNotificationType() == 0 || notificationEntity.getNotificationType() == 4) {
                if (notificationEntity.getGender() == 0) {
                    notification_type_iv.setBackgroundResource(R.drawable.icon_20_notification_people_female);
                } else {
                    notification_type_iv.setBackgroundResource(R.drawable.icon_20_notification_people_male);
                }
            }

            notification_avatar_sdv.setOnClickListener(notificationEntity.getAvatarListener());

            // The status view receives the entity's prebuilt StaticLayout rather than a string.
            notification_user_status_slv.setLayout(notificationEntity.getContetStaticLayout());

            notification_times_ltv.setText(notificationEntity.getTime());

            // Photo cards show the thumbnail and send taps on the row and on the photo to the
            // photo listener; other cards show the follow button and send row taps to the avatar
            // listener.
            if (notificationEntity.isPhoto()) {
                notification_follow_iv.setVisibility(View.GONE);
                notification_photo_sdv.setVisibility(View.VISIBLE);

                // Uses the same tag check as the avatar but has no empty-URL branch, so the photo
                // URL is loaded whenever it differs from the tag.
                if (!notification_photo_sdv.getTag().equals(notificationEntity.getPhotoUrl())) {
                    notification_photo_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(notificationEntity.getPhotoUrl(), notification_photo_sdv, new BaseControllerListener<>()));
                    notification_photo_sdv.setTag(notificationEntity.getPhotoUrl());
                }

                notification_layout_rl.setOnClickListener(notificationEntity.getPhotoListener());

                notification_photo_sdv.setOnClickListener(notificationEntity.getPhotoListener());

            } else {
                notification_photo_sdv.setVisibility(View.GONE);
                notification_follow_iv.setVisibility(View.VISIBLE);

                // The icon and tint follow the entity's stored state: the followed icon in light
                // gray, or the follow icon in darker gray.
                if (notificationEntity.isFollowing()) {
                    notification_follow_iv.setImageResource(R.drawable.icon_25_followed);
                    ColorFilterUtil.setDrawableColorFilterLightgray(notification_follow_iv);
                } else {
                    notification_follow_iv.setImageResource(R.drawable.icon_25_follow);
                    ColorFilterUtil.setDrawableColorFilterDarkergray(notification_follow_iv);
                }

                notification_layout_rl.setOnClickListener(notificationEntity.getAvatarListener());

                // Captures the card index and entity for the async callbacks; the entity stays the
                // one clicked even if the list changes before a reply comes back.
                final int finalPosition = index;
                final NotificationEntity finalEntity = notificationEntity;
                // Each bind sets a new listener, replacing the one left from the holder's previous
                // card.
                notification_follow_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Hides the button and shows the spinner until the request finishes. Every
                        // success, error and failure path shows the button again.
                        view.setVisibility(View.GONE);
                        loading_pb.setVisibility(View.VISIBLE);
                        // Whether to unfollow or follow, and which screen name to send, come from
                        // the holder's entity field as it stands at click time; the outcome is
                        // written to finalEntity.
                        if (notificationEntity.isFollowing()) {
                            // Each callback posts its view changes to a main-looper Handler, while
                            // the entity update and the EventBus post in success run directly on
                            // the callback's own thread.
                            UserController.unfollowUser(notificationEntity.getScreenName(), new IControllerCallback<AffirmBean>() {
                                @Override
                                public void success(AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                                    // Success counts only when the reply bean passes
                                    // TextUtil.isValidate and its status is true; otherwise the
                                    // button reappears with its old icon and the entity is
                                    // unchanged.
                                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_pb.setVisibility(View.GONE);
                                                view.setVisibility(View.VISIBLE);
                                                ((ImageView) view).setImageResource(R.drawable.icon_25_follow);
                                                ColorFilterUtil.setDrawableColorFilterDarkergray((ImageView) view);
                                            }
                                        });
                                        finalEntity.setFollowing(false);
                                        // The event carries false with the user's avatar URL and
                                        // screen name, so subscribers can reflect the change
                                        // elsewhere.
                                        EventBus.getDefault().post(new FollowMessageEvent(false, finalEntity.getAvatarUrl(), finalEntity.getScreenName()));
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_pb.setVisibility(View.GONE);
                                                view.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void error(final ErrorBean error) {
                                    super.error(error);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading_pb.setVisibility(View.GONE);
                                            // not_followed_before_code_204 is treated as already
                                            // unfollowed: the icon, tint, entity and event change
                                            // exactly as on success. Any other error shows a tip
                                            // and keeps the old icon.
                                            if (error.error_code == Constants.not_followed_before_code_204) {
                                                ((ImageView) view).setImageResource(R.drawable.icon_25_follow);
                                                ColorFilterUtil.setDrawableColorFilterDarkergray((ImageView) view);
                                                finalEntity.setFollowing(false);
                                                EventBus.getDefault().post(new FollowMessageEvent(false, finalEntity.getAvatarUrl(), finalEntity.getScreenName()));
                                            } else {
                                                ErrorMsgUtil.NetErrorTip(getActivity(), error);
                                            }
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }

                                @Override
                                public void failure(VolleyError error) {
                                    // A transport failure only restores the button and shows the
                                    // generic network tip; the follow state is left unchanged.
                                    super.failure(error);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading_pb.setVisibility(View.GONE);
                                            view.setVisibility(View.VISIBLE);
                                            ErrorMsgUtil.NetErrorTip(getActivity());
                                        }
                                    });
                                }
                            });
                        } else {
                            // Unlike unfollowUser, followUser is also given the avatar URL.
                            UserController.followUser(notificationEntity.getScreenName(), notificationEntity.getAvatarUrl(), new IControllerCallback<AffirmBean>() {
                                @Override
                                public void success(AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                                    // Mirrors the unfollow success path, using the followed icon,
                                    // the light gray tint and true.
                                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setVisibility(View.VISIBLE);
                                                loading_pb.setVisibility(View.GONE);
                                                ((ImageView) view).setImageResource(R.drawable.icon_25_followed);
                                                ColorFilterUtil.setDrawableColorFilterLightgray((ImageView) view);
                                            }
                                        });
                                        finalEntity.setFollowing(true);
                                        EventBus.getDefault().post(new FollowMessageEvent(true, finalEntity.getAvatarUrl(), finalEntity.getScreenName()));
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_pb.setVisibility(View.GONE);
                                                view.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void error(final ErrorBean error) {
                                    super.error(error);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading_pb.setVisibility(View.GONE);
                                            // already_followed_code_203 is handled as success: the
                                            // followed icon is shown, the entity is set to true
                                            // and the event is posted.
                                            if (error.error_code == Constants.already_followed_code_203) {
                                                ((ImageView) view).setImageResource(R.drawable.icon_25_followed);
                                                ColorFilterUtil.setDrawableColorFilterLightgray((ImageView) view);
                                                finalEntity.setFollowing(true);
                                                EventBus.getDefault().post(new FollowMessageEvent(true, finalEntity.getAvatarUrl(), finalEntity.getScreenName()));
                                            } else {
                                                ErrorMsgUtil.NetErrorTip(getActivity(), error);
                                            }
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }

                                @Override
                                public void failure(VolleyError error) {
                                    // As with unfollow, a failure restores the button and shows a
                                    // tip without touching the entity or posting an event.
                                    super.failure(error);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading_pb.setVisibility(View.GONE);
                                            view.setVisibility(View.VISIBLE);
                                            ErrorMsgUtil.NetErrorTip(getActivity());
                                        }
                                    });
                                }
                            });
                        }

                    }
                });
            }

        }
    }

    /**
     * Sets the follow flag on each people card (types 0 and 4) whose screen name matches and whose
     * flag differs; nothing happens if getCards() fails TextUtil.isValidate. For example, with
     * three cards for the same name (two of type 0 and one of type 3) and true passed in, only the
     * two type 0 cards change.
     */
    public void updateItem(String screen_name, boolean is_following) {
        if (TextUtil.isValidate(getCards())) {
            int count = getCards().size();
            for (int i = 0; i < count; i++) {
                NotificationEntity notificationEntity = getCards().get(i);
                if ((notificationEntity.getNotificationType() == 0 || notificationEntity.getNotificationType() == 4)
                        && notificationEntity.getScreenName().equals(screen_name)
                        && notificationEntity.isFollowing() != is_following) {
                    getCards().get(i).setFollowing(is_following);
                }
            }
            // Runs even when no card changed, so every visible row is rebound, header and footer
            // included.
            notifyDataSetChanged();
        }
    }
}
