/*
 * Holds the card list, the owning activity, an inflater built from that activity, optional header
 * and footer views, and the view-type codes that card adapters share. A non-null header or footer
 * sets its matching extra count to 1, and a null one is ignored. The base item count is zero, the
 * base holder factory returns null and binding does nothing, so a subclass has to replace these
 * for any row to show.
 */
package com.lanredor.academy.fork.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

/**
 * 卡片列表Adapter的基类,保存header和footer的额外数量
 */
public class BaseCardRecyclerAdapter<V> extends RecyclerView.Adapter<ABRecyclerViewHolder> {

    /**
     * These type codes are static and non-final, so every instance and subclass shares the same
     * values, and the static getters at the end return them.
     */
    protected static int HeaderType = 111;

    protected static int NormalType = 222;

    protected static int FooterType = 333;

    protected static int SuggestFollowType = 444;

    protected final LayoutInflater mLayoutInflater;

    protected OnItemClickListener onItemClickListener;

    private LinearLayout headerViews;

    private View headerView;
    private View footerView;

    /**
     * Counts the positions before the first card. Either header setter sets it to 1, and
     * setExtraHeaderCount can set any value without a view.
     */
    protected int extraHeaderCount = 0;

    protected int extraFooterCount = 0;

    private Activity mActivity;

    private List<V> mCards;

    public BaseCardRecyclerAdapter(final Activity activity, List<V> cards) {
        this.mActivity = activity;
        this.mCards = cards;
        this.mLayoutInflater = LayoutInflater.from(activity);
    }

    public LinearLayout getHeaderViews() {
        return headerViews;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Both header setters share one count, so setting headerViews and headerView together still
     * counts as 1. A null argument leaves the earlier view and count unchanged.
     */
    public void setHeaderViews(LinearLayout headerViews) {
        if (headerViews != null) {
            this.extraHeaderCount = 1;
            this.headerViews = headerViews;
        }
    }

    public void setHeaderView(View headerView) {
        if (headerView != null) {
            this.extraHeaderCount = 1;
            this.headerView = headerView;
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        if (footerView != null) {
            this.extraFooterCount = 1;
            this.footerView = footerView;
        }
    }

    /**
     * This changes the count only, so it can disagree with the header views that are stored.
     */
    public void setExtraHeaderCount(int extraHeaderCount) {
        this.extraHeaderCount = extraHeaderCount;
    }

    public int getExtraFooterCount() {
        return extraFooterCount;
    }

    public int getExtraHeaderCount() {
        return extraHeaderCount;
    }

    /**
     * Because setFooterView ignores null, once a footer is set this stays true.
     */
    public boolean hasFooterView() {
        return footerView != null ? true : false;
    }

    public List<V> getCards() {
        return mCards;
    }

    public void setCards(List<V> cards) {
        this.mCards = cards;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public int getItemCount() {
        // Zero here means the extra header and footer counts add no rows until a subclass returns
        // its own total.
        return 0;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final ABRecyclerViewHolder holder, final int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The listener is only stored here, and any click dispatch takes place in subclass binding
     * code.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static int getHeaderType() {
        return HeaderType;
    }

    public static int getNormalType() {
        return NormalType;
    }

    public static int getFooterType() {
        return FooterType;
    }

    public static int getSuggestFollowType() {
        return SuggestFollowType;
    }
}
