/*
 * Shows one notification-setting row per PushEntity and sends changes to the server. getView
 * labels the row by push type, marks the chosen option with a selected drawable, and shows a
 * spinner when the entity says a change is pending. Tapping an option stores the new value in the
 * entity at once, records the spinner state in the entity so a rebind keeps it, and calls
 * volley_update_push_settings. That method sends the values read from the list by category index
 * together. Its callback then clears the spinner and either refreshes the list or puts back the
 * earlier value.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.http.params.PushNotificationParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.PushEntity;
import com.tencent.android.tpush.XGPushConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushAdapter extends CommenAdapter<PushEntity> {

    /**
     * Fixed list positions of each category; the request reads values by these indexes, so the
     * list must hold the categories in this order and have at least six entries.
     */
    private static final int LikeIndex = 0;
    private static final int CommentIndex = 1;
    private static final int MentionIndex = 2;
    private static final int RepostIndex = 3;
    private static final int NewFollowIndex = 4;
    private static final int RecommendFollowIndex = 5;
    private static final int FromForkIndex = 6;

    /**
     * Display strings are resolved once per adapter instance from App resources.
     */
    private String EVERYONE = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_EVERYONE);
    private String MY_FOLLOWING = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_MY_FOLLOWING);
    private String OFF = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_OFF);
    private String ON = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_ON);

    private String LIKES = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_LIKES);
    private String COMMENTS = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_COMMENTS);
    private String MENTIONS = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_MENTIONS);
    private String REPOSTS = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_REPOSTS);
    private String NEW_FOLLOWS = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_NEW_FOLLOWERS);
    private String RECOMMEND_FOLLOW = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_RECOMMEND_FOLLOW);
    private String FROM_FORK = App.getResource().getString(R.string.TEXT_NOTIFICATION_SETTINGS_FROM_FORK);

    /**
     * Left-hand check icons for selected and unselected options, shared by every row.
     */
    private Drawable selectedDrawable;
    private Drawable noSelectedDrawable;

    public PushAdapter(Context context, List<PushEntity> cards) {
        super(context, cards);

        selectedDrawable = getContext().getResources().getDrawable(R.drawable.icon_25_selected);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set here
        // to the drawable's minimum size.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());

        noSelectedDrawable = getContext().getResources().getDrawable(R.drawable.icon_25_select);
        noSelectedDrawable.setBounds(0, 0, noSelectedDrawable.getMinimumWidth(), noSelectedDrawable.getMinimumHeight());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_push, parent, false);
            holder = new CardViewHolder(convertView);
            // The font is applied to the whole row, and only when the row is first inflated.
            FontsUtil.applyARegularFont(getContext(), convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // Read through getList(), the same list that the click handlers and the request update by
        // position.
        final PushEntity pushEntity = getList().get(position);

        // This first switch only sets the row label for the push type.
        switch (pushEntity.getPushType()) {
            case Like:
                holder.text_state_ltv.setText(LIKES);
                break;

            case Comment:
                holder.text_state_ltv.setText(COMMENTS);
                break;

            case Mention:
                holder.text_state_ltv.setText(MENTIONS);
                break;

            case Fork:
                holder.text_state_ltv.setText(REPOSTS);
                break;

            case Follow:
                holder.text_state_ltv.setText(NEW_FOLLOWS);
                break;

            case Join:
                holder.text_state_ltv.setText(RECOMMEND_FOLLOW);
                break;

            case System:
                holder.text_state_ltv.setText(FROM_FORK);
                break;
        }

        // Like, Comment, Mention and Fork offer three choices (1 everyone, 2 my following, 0 off);
        // Follow, Join and System offer two (1 on, 0 off) and hide the middle button.
        switch (pushEntity.getPushType()) {
            case Like:
            case Comment:
            case Mention:
            case Fork:
                holder.all_arbtn.setText(EVERYONE);

                holder.my_following_arbtn.setVisibility(View.VISIBLE);
                holder.my_following_arbtn.setText(MY_FOLLOWING);

                holder.none_arbtn.setText(OFF);

                // All three start unselected so a recycled row keeps no old check; a value other
                // than 0, 1 or 2 leaves all three unselected.
                holder.all_arbtn.setCompoundDrawables(noSelectedDrawable, null, null, null);
                holder.my_following_arbtn.setCompoundDrawables(noSelectedDrawable, null, null, null);
                holder.none_arbtn.setCompoundDrawables(noSelectedDrawable, null, null, null);

                // Example: a Like entry with value 2 ends with only the my-following button
                // checked.
                if (pushEntity.getPushValue() == 1) {
                    holder.all_arbtn.setCompoundDrawables(selectedDrawable, null, null, null);
                } else if (pushEntity.getPushValue() == 2) {
                    holder.my_following_arbtn.setCompoundDrawables(selectedDrawable, null, null, null);
                } else if (pushEntity.getPushValue() == 0) {
                    holder.none_arbtn.setCompoundDrawables(selectedDrawable, null, null, null);
                }

                break;

            case Follow:
            case Join:
            case System:
                holder.all_arbtn.setText(ON);

                // Hiding this button also changes where the off button's spinner goes in its click
                // handler.
                holder.my_following_arbtn.setVisibility(View.GONE);

                holder.none_arbtn.setText(OFF);

                if (pushEntity.getPushValue() == 1) {
                    holder.all_arbtn.setCompoundDrawables(selectedDrawable, null, null, null);
                    holder.none_arbtn.setCompoundDrawables(noSelectedDrawable, null, null, null);
                } else if (pushEntity.getPushValue() == 0) {
                    holder.all_arbtn.setCompoundDrawables(noSelectedDrawable, null, null, null);
                    holder.none_arbtn.setCompoundDrawables(selectedDrawable, null, null, null);
                }
                break;
        }

        // The cast requires the progress bar's parent to be a RelativeLayout; the click handlers
        // below change this same params object.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.loading_pb.getLayoutParams();

        // Spinner state is kept in the entity, so a row rebound while its request is pending shows
        // the spinner at the saved offset.
        if (pushEntity.getVisibility() == View.VISIBLE) {
            holder.loading_pb.setVisibility(View.VISIBLE);
            layoutParams.topMargin = pushEntity.getTopMargin();
        } else {
            holder.loading_pb.setVisibility(View.GONE);
        }

        holder.all_arbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets step by 50 dip: 12.5 for the first button, 62.5 for the second and 112.5
                // for the third.
                layoutParams.topMargin = DensityUtil.dip2px(12.5F);
                holder.loading_pb.setVisibility(View.VISIBLE);
                getList().get(position).setVisibility(View.VISIBLE);
                getList().get(position).setTopMargin(layoutParams.topMargin);

                // The value before the tap is kept so the error and failure callbacks can restore
                // it.
                int currentPushValue = pushEntity.getPushValue();
                getList().get(position).setPushValue(1);

                // The new value is written to the list before the request, which reads its values
                // from the list by index.
                volley_update_push_settings(holder, position, currentPushValue);
            }
        });

        holder.my_following_arbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutParams.topMargin = DensityUtil.dip2px(62.5F);
                holder.loading_pb.setVisibility(View.VISIBLE);
                getList().get(position).setVisibility(View.VISIBLE);
                getList().get(position).setTopMargin(layoutParams.topMargin);

                int currentPushValue = pushEntity.getPushValue();
                getList().get(position).setPushValue(2);

                volley_update_push_settings(holder, position, currentPushValue);
            }
        });

        holder.none_arbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the middle button gone, the off button sits in the second slot and takes
                // the 62.5 dip offset; with three buttons it takes 112.5.
                if (holder.my_following_arbtn.getVisibility() == View.VISIBLE) {
                    layoutParams.topMargin = DensityUtil.dip2px(112.5F);
                } else {
                    layoutParams.topMargin = DensityUtil.dip2px(62.5F);
                }
                holder.loading_pb.setVisibility(View.VISIBLE);
                getList().get(position).setVisibility(View.VISIBLE);
                getList().get(position).setTopMargin(layoutParams.topMargin);

                int currentPushValue = pushEntity.getPushValue();
                getList().get(position).setPushValue(0);

                volley_update_push_settings(holder, position, currentPushValue);
            }
        });

        return convertView;
    }

    /**
     * Resolves the push token, then sends the settings map built from the list, together with that
     * token, through UserController. The callback clears the pending spinner state and, on error
     * or failure, resets the entity at position to currentPushValue.
     */
    private void volley_update_push_settings(final CardViewHolder holder, final int position, final int currentPushValue) {

        String xg_old_token;

        // A stored token takes precedence. Only when it fails TextUtil.isValidate is a fresh one
        // taken, from MiPushClient on MIUI or from XGPushConfig otherwise, and the result is saved
        // under the same key.
        xg_old_token = SharedPrefUtil.getAppInfoString("xg_old_token");
        if (!TextUtil.isValidate(xg_old_token)) {
            if (App.isMIUI()) {
                xg_old_token = MiPushClient.getRegId(getContext());
            } else {
                xg_old_token = XGPushConfig.getToken(getContext());
            }
        }
        SharedPrefUtil.setAppInfoString("xg_old_token", xg_old_token);

        UserController.updatePushNotificationSetting(PushNotificationParams.getParams(
                PushNotificationParams.getSettingsMap(getList().get(LikeIndex).getPushValue(),
                        getList().get(CommentIndex).getPushValue(),
                        getList().get(MentionIndex).getPushValue(),
                        getList().get(RepostIndex).getPushValue(),
                        getList().get(NewFollowIndex).getPushValue(),
                        getList().get(RecommendFollowIndex).getPushValue(),
                        getList().get(RecommendFollowIndex).getPushValue()), xg_old_token, false),
                new IControllerCallback<List<PushEntity>>() {
                    @Override
                    public void successWithPush(List<PushEntity> pushEntities, boolean isCallByServer, boolean isAllDone) {
                        super.successWithPush(pushEntities, isCallByServer, isAllDone);

                        // Posting to the main looper keeps the view changes on the UI thread,
                        // whichever thread runs the callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                holder.loading_pb.setVisibility(View.GONE);

                                getList().get(position).setVisibility(View.GONE);
                                // Rebinding every row redraws the selections from the updated
                                // entities.
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                holder.loading_pb.setVisibility(View.GONE);

                                getList().get(position).setVisibility(View.GONE);
                                // Puts back the value held before the tap, undoing the change made
                                // in the click handler.
                                getList().get(position).setPushValue(currentPushValue);
                            }
                        });

                        // Runs on the callback's thread, outside the posted runnable, and needs
                        // the adapter's context to be an Activity.
                        ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                holder.loading_pb.setVisibility(View.GONE);

                                getList().get(position).setVisibility(View.GONE);
                                getList().get(position).setPushValue(currentPushValue);
                            }
                        });

                        ErrorMsgUtil.NetErrorTip((Activity) getContext());
                    }

                    // No action here; completion is handled in successWithPush.
                    @Override
                    public void success(List<PushEntity> pushEntities, String callType, long timestamp, boolean isAllDone) {
                    }
                });
    }

    /**
     * Holds the row label, the three option buttons and the progress bar, filled by
     * ButterKnife.inject for each newly inflated row.
     */
    static class CardViewHolder {

        @InjectView(R.id.text_state_ltv)
        ARegularTextView text_state_ltv;

        @InjectView(R.id.all_arbtn)
        ARegularButton all_arbtn;

        @InjectView(R.id.my_following_arbtn)
        ARegularButton my_following_arbtn;

        @InjectView(R.id.none_arbtn)
        ARegularButton none_arbtn;

        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
