/*
 * Base holder whose subclasses bind themselves from a position; each construction logs, under tag
 * Adapter, the holder's class name and whether itemView already has a parent.
 */
package com.lanredor.academy.fork.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanredor.academy.fork.support.debug.LogUtil;

public abstract class ABRecyclerViewHolder extends RecyclerView.ViewHolder {
    public ABRecyclerViewHolder(View itemView) {
        super(itemView);
        LogUtil.d("Adapter","Class Name:" + getClass().getSimpleName() +", (itemView.getParent() != null):" + (itemView.getParent() != null));
    }

    public abstract void onBindViewHolder(final int position);
}
