/*
 * Takes the result of a suggest-follow request made for one child view of the holder's suggestion
 * group and updates that child on the UI thread. On success, the first returned bean becomes the
 * holder's next cursor and is bound into the child through the group's data-change listener. A
 * null or empty list calls nothingNext for the current bean instead. Each outcome that reaches the
 * UI thread re-enables the child, and failure or error also shows a network alert.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.timeline.SuggestFollowViewGroup;

import java.util.List;

class SuggestFollowCallback extends IControllerCallback<List<SuggestFollowBean>> {

    final TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder;

    final View child;

    /**
     * The bean the child shows now. It is handed to nothingNext when no replacement comes back.
     */
    final SuggestFollowBean bean;

    SuggestFollowCallback(TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder, View child, SuggestFollowBean bean) {
        this.holder = holder;
        this.child = child;
        this.bean = bean;
    }

    @Override
    public void success(final List<SuggestFollowBean> suggestFollowBeanList, String jsonContent, long cursorId, boolean isAllDone) {
        super.success(suggestFollowBeanList, jsonContent, cursorId, isAllDone);
        // UI work is posted through the adapter's activity. Without one, the update is dropped and
        // the child is not re-enabled.
        if (holder.adapter.getActivity() != null) {
            holder.adapter.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (suggestFollowBeanList != null && suggestFollowBeanList.size() > 0) {
                        // Only the first element is used. For example, a list of three beans shows
                        // the first one and stores its id as next_cursor.
                        final SuggestFollowBean nextBean = suggestFollowBeanList.get(0);
                        holder.next_cursor = nextBean.id;
                        // The listener is set before changeData so it is in place when the group
                        // triggers it, and it rebinds the child to nextBean.
                        holder.suggestFollowViewGroup.setOnDataChangingListener(new SuggestFollowViewGroup.OnDataChangingListener() {
                            @Override
                            public void onDataChanging() {
                                holder.bindViewData(child, nextBean);
                            }
                        });
                        holder.suggestFollowViewGroup.changeData(child);
                    } else {
                        holder.nothingNext(child, bean);
                    }
                    holder.handleNoChild();

                    child.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void failure(VolleyError error) {
        super.failure(error);

        if (holder.adapter.getActivity() != null) {
            holder.adapter.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        if (holder.adapter.getActivity() != null) {
            holder.adapter.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    child.setEnabled(true);
                    // Failure uses the same alert text as error(), so a transport failure and a
                    // server error look the same to the user.
                    AppMessage.makeAlertText(holder.adapter.getActivity(), holder.adapter.getActivity().getResources().getString(R.string.ALERT_NETWORK_ERROR)).show();
                }
            });
        }
    }

    @Override
    public void error(final ErrorBean error) {
        super.error(error);
        if (holder.adapter.getActivity() != null) {
            holder.adapter.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    child.setEnabled(true);
                    AppMessage.makeAlertText(holder.adapter.getActivity(), holder.adapter.getActivity().getResources().getString(R.string.ALERT_NETWORK_ERROR)).show();
                }
            });
        }
    }
}
