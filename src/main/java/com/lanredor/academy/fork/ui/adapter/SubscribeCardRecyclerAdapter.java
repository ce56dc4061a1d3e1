/*
 * Adapts a list of subscription cards to a RecyclerView made of section header rows and channel
 * rows, each row type with its own holder. Each holder reads its card from the shared list by
 * position when it binds. Channel rows show either an unread badge with an arrow or a subscribe
 * toggle. A toggle tap sends a subscribe or unsubscribe request through TagController, then
 * records the result and posts an event on success. Tapping a row opens the tag photos screen,
 * stores a read record and clears badges. It also saves a search history row when history is
 * enabled.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.bean.tag.SubscripbeTagBean;
import com.lanredor.academy.fork.controller.TagController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.table.HistorySubscribeTable;
import com.lanredor.academy.fork.support.database.table.RecordSubscribeTable;
import com.lanredor.academy.fork.support.database.task.HistorySubscribeDbTask;
import com.lanredor.academy.fork.support.database.task.RecordSubscribeDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.HistorySubscribeEvent;
import com.lanredor.academy.fork.support.events.SubscribeTagEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ForkPhotosUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.SubscribeCardEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SubscribeCardRecyclerAdapter extends BaseCardRecyclerAdapter<SubscribeCardEntity> {
    /**
     * These values are compared with each card's own getItemViewType. onCreateViewHolder only
     * tests for the header value, so every other type becomes a content row.
     */
    public static final int ITEM_TYPE_HEADER_TITLE = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    /**
     * When true, a row tap stores the channel in the history table and posts
     * HistorySubscribeEvent. Only the three-argument constructor sets it.
     */
    public boolean isNeedHistory = false;

    /**
     * Tab index handed to the tag photos screen on every row tap. It is read at tap time, so
     * changing it needs no rebind.
     */
    private int tagPhotosDefaultTab = 0;

    public SubscribeCardRecyclerAdapter(Activity activity, List<SubscribeCardEntity> envelopeEntityList) {
        super(activity, envelopeEntityList);
    }

    public SubscribeCardRecyclerAdapter(Activity activity, List<SubscribeCardEntity> cards, boolean isSearchHistory) {
        super(activity, cards);
        this.isNeedHistory = isSearchHistory;
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card decides its own row type, so a card's type must match the holder that will read
        // it.
        return getCards().get(position).getItemViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 0 inflates the header layout. Any other value, such as 1 or 7, inflates the content
        // layout.
        return type == ITEM_TYPE_HEADER_TITLE ?
                new SubscribeSectionHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subscribe_section_header, parent, false)) :
                new SubscribeContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subscribe_content, parent, false));
    }

    public void setTagPhotosDefaultTab(int tab) {
        this.tagPhotosDefaultTab = tab;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Binding is delegated so that each holder pulls its own card from getCards by position
        // and keeps it for later clicks and callbacks.
        holder.onBindViewHolder(position);
    }

    class SubscribeSectionHeaderViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.section_header_title_artv)
        ARegularTextView section_header_title_artv;

        SubscribeCardEntity subscribeCardEntity;

        public SubscribeSectionHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The font is applied once, when the holder is created, because a holder is reused
            // across many positions.
            FontsUtil.applyARegularFont(getActivity(), section_header_title_artv);
        }

        @Override
        public void onBindViewHolder(int position) {
            subscribeCardEntity = getCards().get(position);
            // Header types other than 1 to 4, for example 0, leave the title empty.
            String title = "";
            if (subscribeCardEntity.getSectionHeaderType() == 3) {
                title = getActivity().getString(R.string.TEXT_SUGGESTIONS);
            } else if (subscribeCardEntity.getSectionHeaderType() == 4) {
                title = getActivity().getString(R.string.TEXT_SEARCH_RECENT);
            } else if (subscribeCardEntity.getSectionHeaderType() == 2) {
                title = getActivity().getString(R.string.TEXT_RECOMMENDED);
            } else if (subscribeCardEntity.getSectionHeaderType() == 1) {
                title = getActivity().getString(R.string.TEXT_SUBSCRIPTION);
            }
            section_header_title_artv.setText(title);
        }
    }

    /**
     * Row for one channel. The whole item view is its click target. The toggle has a separate
     * listener that setSubscribeStatus or setSubscribedStatus sets again on each bind.
     */
    class SubscribeContentViewHolder extends ABRecyclerViewHolder implements View.OnClickListener {

        @InjectView(R.id.bottom_line_iv)
        View bottom_line_iv;
        @InjectView(R.id.cover_photo_sdv)
        SimpleDraweeView cover_photo_sdv;

        @InjectView(R.id.name_label_amtv)
        AMediumTextView name_label_amtv;

        @InjectView(R.id.detail_label_artv)
        ARegularTextView detail_label_artv;

        @InjectView(R.id.badge_label_artv)
        ARegularTextView badge_label_artv;

        @InjectView(R.id.arrow_iv)
        ImageView arrow_iv;

        @InjectView(R.id.subscribe_button_layout_rl)
        View subscribe_button_layout_rl;

        @InjectView(R.id.subscribe_layout_ll)
        View subscribe_layout_ll;

        @InjectView(R.id.subscribe_icon_iv)
        ImageView subscribe_icon_iv;

        @InjectView(R.id.subscribe_status_artv)
        ARegularTextView subscribe_status_artv;

        /**
         * The card this holder last bound. Every bind replaces it, and markSubscribed compares a
         * request's card against it to detect reuse.
         */
        SubscribeCardEntity subscribeCardEntity;

        public SubscribeContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            FontsUtil.applyAMediumFont(getActivity(), name_label_amtv);
            FontsUtil.applyARegularFont(getActivity(), detail_label_artv);
            FontsUtil.applyARegularFont(getActivity(), badge_label_artv);
            FontsUtil.applyARegularFont(getActivity(), subscribe_status_artv);

            TintColorUtil.tintDrawable(getActivity(), arrow_iv, R.color.colorLightGray);
            TintColorUtil.tintDrawable(getActivity(), subscribe_icon_iv, R.color.colorBlack);

            // The toggle width comes only from the unsubscribed label as measured with the status
            // text paint, plus dip2px(10) and dip2px(30). If the label measures 80 and those calls
            // return 20 and 60, the width is 160. The subscribed label then shares that width, and
            // the cast to int drops any fraction.
            float with = subscribe_status_artv.getPaint().measureText(getActivity().getString(R.string.BUTTON_SUBSCRIBE));
            float subscribe_layout = with + DensityUtil.dip2px(10) + DensityUtil.dip2px(30);
            subscribe_button_layout_rl.getLayoutParams().width = (int)(subscribe_layout);
            itemView.setBackgroundResource(R.drawable.listview_selecter);
            itemView.setOnClickListener(SubscribeContentViewHolder.this);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onBindViewHolder(int position) {
            subscribeCardEntity = getCards().get(position);
            // When either the card or its channel is null, nothing below runs and the reused views
            // keep whatever the previous binding set.
            ChannelBean channelBean = subscribeCardEntity == null ? null : subscribeCardEntity.getChannelBean();
            if (channelBean != null) {
                // The last item's divider spans the full width. Every other divider is indented by
                // dip2px(17) on the left.
                if (subscribeCardEntity.isLastItem()) {
                    bottom_line_iv.setPadding(0, 0, 0, 0);
                } else {
                    bottom_line_iv.setPadding(DensityUtil.dip2px(17), 0, 0, 0);
                }
                cover_photo_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(subscribeCardEntity.getPhotoUrl(),
                        cover_photo_sdv, new BaseControllerListener<>()));

                name_label_amtv.setText(subscribeCardEntity.getChannelBean().name);

                // A count of 0 makes the detail line INVISIBLE, which keeps its space so rows line
                // up. Its text is still set, to the formatted count followed by the participants
                // label.
                if (channelBean.participate_count != 0) {
                    detail_label_artv.setVisibility(View.VISIBLE);
                } else {
                    detail_label_artv.setVisibility(View.INVISIBLE);
                }
                detail_label_artv.setText(String.format("%1$s %2$s", ForkPhotosUtil.formatNumber(channelBean.participate_count),
                        getActivity().getString(R.string.TEXT_PARTICIPANTS)));

                // Content type 1 shows an unread photo badge with an arrow and hides the toggle.
                // Any other type hides both and shows the toggle. The badge is GONE when the count
                // is 0, but its text is still set, for example to "0".
                if (subscribeCardEntity.getContentType() == 1) {
                    if (subscribeCardEntity.getPhotosCount() != 0) {
                        badge_label_artv.setVisibility(View.VISIBLE);
                    } else {
                        badge_label_artv.setVisibility(View.GONE);
                    }
                    badge_label_artv.setText(String.valueOf(subscribeCardEntity.getPhotosCount()));
                    arrow_iv.setVisibility(View.VISIBLE);
                    subscribe_button_layout_rl.setVisibility(View.GONE);
                } else {
                    badge_label_artv.setVisibility(View.GONE);
                    arrow_iv.setVisibility(View.GONE);
                    subscribe_button_layout_rl.setVisibility(View.VISIBLE);

                    // The button state follows the card's flag, and each status method writes that
                    // flag back.
                    if (subscribeCardEntity.isSubscripbe()) {
                        setSubscribedStatus();
                    } else {
                        setSubscribeStatus();
                    }
                }
            }
        }

        /**
         * Writes false into the card so the model and the button agree, and rebinds the tap to
         * subscribe(true). The black icon and label invite a subscription.
         */
        final void setSubscribeStatus() {
            subscribeCardEntity.setSubscripbe(false);
            subscribe_layout_ll.setVisibility(View.VISIBLE);
            subscribe_layout_ll.setBackgroundResource(R.drawable.subscribe_backgroup_corner);
            subscribe_layout_ll.setOnClickListener(v -> subscribe(true));

            subscribe_icon_iv.setVisibility(View.VISIBLE);
            subscribe_status_artv.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
            subscribe_status_artv.setText(getActivity().getString(R.string.BUTTON_SUBSCRIBE));
        }

        /**
         * Writes true into the card, hides the icon, greys the label and rebinds the tap to
         * subscribe(false).
         */
        final void setSubscribedStatus() {
            subscribeCardEntity.setSubscripbe(true);
            subscribe_layout_ll.setVisibility(View.VISIBLE);
            subscribe_layout_ll.setBackgroundResource(R.drawable.subscribed_backgroup_corner);
            subscribe_layout_ll.setOnClickListener(v -> subscribe(false));

            subscribe_icon_iv.setVisibility(View.GONE);
            subscribe_status_artv.setTextColor(getActivity().getResources().getColor(R.color.colorGray));
            subscribe_status_artv.setText(getActivity().getString(R.string.BUTTON_SUBSCRIBED));
        }

        /**
         * The button is hidden while the request runs, which stops repeated taps. Success and
         * error callbacks post the state change to the main looper. failure() and an error other
         * than 201 or 304 show the button again.
         */
        private void subscribe(boolean subscribed) {
            subscribe_layout_ll.setVisibility(View.GONE);
            // The card is captured here because the holder may be bound to another card before the
            // response arrives. Callbacks use this copy, not the field.
            final SubscribeCardEntity entity = subscribeCardEntity;
            if (subscribed) {
                TagController.subscribeTagWithTagName(subscribeCardEntity.getChannelBean().name, new IControllerCallback<SubscripbeTagBean>() {
                    @Override
                    public void success(SubscripbeTagBean subscripbeTagBean, String originJson, long id, boolean allDone) {
                        super.success(subscripbeTagBean, originJson, id, allDone);
                        // The read record is written and the event posted before the button state
                        // is changed on the main looper.
                        recordSubscribe(entity);
                        EventBus.getDefault().post(new SubscribeTagEvent());
                        new Handler(Looper.getMainLooper()).post(() -> markSubscribed(entity, true));
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        // already subscribed: treat as success
                        if (errorBean.error_code == Constants.already_liked_code_201) {
                            recordSubscribe(entity);
                            EventBus.getDefault().post(new SubscribeTagEvent());
                            new Handler(Looper.getMainLooper()).post(() -> markSubscribed(entity, true));
                        } else {
                            new Handler(Looper.getMainLooper()).post(() -> subscribe_layout_ll.setVisibility(View.VISIBLE));
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        new Handler(Looper.getMainLooper()).post(() -> subscribe_layout_ll.setVisibility(View.VISIBLE));

                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            } else {
                // Unsubscribing posts the event but writes no read record, unlike the subscribe
                // path.
                TagController.unSubscribeTagWithTagName(subscribeCardEntity.getChannelBean().name, new IControllerCallback<AffirmBean>() {
                    @Override
                    public void success(AffirmBean affirmBean, String originJson, long id, boolean allDone) {
                        super.success(affirmBean, originJson, id, allDone);
                        EventBus.getDefault().post(new SubscribeTagEvent());
                        new Handler(Looper.getMainLooper()).post(() -> markSubscribed(entity, false));
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        // already unsubscribed: treat as success
                        if (errorBean.error_code == Constants.item_not_exist_code_304) {
                            EventBus.getDefault().post(new SubscribeTagEvent());
                            new Handler(Looper.getMainLooper()).post(() -> markSubscribed(entity, false));
                        } else {
                            new Handler(Looper.getMainLooper()).post(() -> subscribe_layout_ll.setVisibility(View.VISIBLE));
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        new Handler(Looper.getMainLooper()).post(() -> subscribe_layout_ll.setVisibility(View.VISIBLE));
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }

        /**
         * Records the card currently bound to this holder. onClick uses this form.
         */
        final void recordSubscribe() {
            recordSubscribe(subscribeCardEntity);
        }

        /**
         * Deleting first keeps one record per channel name. The new row stores the name with the
         * channel's photos_count at that moment.
         */
        private void recordSubscribe(SubscribeCardEntity entity) {
            // subscribeAll 不记录
            if (!entity.isSubscribeAll()) {
                RecordSubscribeDbTask.deleteTable(entity.getChannelBean().name);

                RecordSubscribeTable recordSubscribeTable = new RecordSubscribeTable(
                        entity.getChannelBean().name, entity.getChannelBean().photos_count);
                RecordSubscribeDbTask.addOrUpdateTable(recordSubscribeTable);
            }
        }

        /**
         * If the holder now shows another card, only the captured card's flag is updated, so its
         * next bind draws the right state. For example, a request started on card A whose holder
         * was reused for card B sets A's flag and leaves B's button alone. Otherwise the visible
         * button is redrawn, which also sets the flag.
         */
        private void markSubscribed(SubscribeCardEntity entity, boolean subscribed) {
            if (subscribeCardEntity != entity) {
                entity.setSubscripbe(subscribed);
            } else if (subscribed) {
                setSubscribedStatus();
            } else {
                setSubscribeStatus();
            }
        }

        @Override
        public void onClick(View v) {
            // Navigation happens first, passing the channel name, photo URL, the subscribe-all
            // flag and the current default tab.
            IntentUtil.toTagPhotosActivity(getActivity(), subscribeCardEntity.getChannelBean().name,
                    subscribeCardEntity.getPhotoUrl(), subscribeCardEntity.isSubscribeAll(), tagPhotosDefaultTab);

            // For a subscribe-all card this writes nothing, because recordSubscribe skips such
            // cards.
            recordSubscribe();
            if (subscribeCardEntity.isSubscribeAll()) {
                // 一键更新, 全部订阅列表进行清理
                for (SubscribeCardEntity cardEntity : getCards()) {
                    // For a subscribe-all tap, every channel card with section header type 0 and
                    // content type 1 gets its read record rewritten and its photo count set to 0.
                    // Counts of 5, 0 and 2 all become 0, and notifyDataSetChanged then rebinds
                    // every row so their badges disappear.
                    if (cardEntity.getSectionHeaderType() == 0 && cardEntity.getContentType() == 1) {

                        RecordSubscribeDbTask.deleteTable(cardEntity.getChannelBean().name);
                        RecordSubscribeTable recordSubscribeTable = new RecordSubscribeTable(
                                cardEntity.getChannelBean().name, cardEntity.getChannelBean().photos_count);
                        RecordSubscribeDbTask.addOrUpdateTable(recordSubscribeTable);
                        cardEntity.setPhotosCount(0);
                    }
                }
                notifyDataSetChanged();
            } else {
                // For a single channel, only this card is zeroed, and its badge is hidden directly
                // without a rebind.
                subscribeCardEntity.setPhotosCount(0);
                badge_label_artv.setVisibility(View.GONE);
            }

            if (isNeedHistory) {
                // A history row is added only when none exists yet for this name. The event is
                // posted either way, so listeners refresh even on a repeat tap.
                if (!HistorySubscribeDbTask.findFirst(subscribeCardEntity.getChannelBean().name)) {
                    HistorySubscribeTable historyTable = new HistorySubscribeTable(subscribeCardEntity.getChannelBean().name,
                            subscribeCardEntity.getChannelBean().cover, subscribeCardEntity.getChannelBean().participate_count);
                    HistorySubscribeDbTask.addOrUpdateTable(historyTable);
                }
                EventBus.getDefault().post(new HistorySubscribeEvent());
            }
        }
    }

}
