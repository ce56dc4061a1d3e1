package com.lanredor.academy.fork.support.helper.drag;

/**
 * Simple interface that any {@link android.support.v7.widget.RecyclerView.ViewHolder} can
 * implement in order to receive callbacks from the helper on certain events.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Callback triggered when the {@link android.support.v7.widget.helper.ItemTouchHelper.Callback} has
     * completed the move or swipe behaviors.
     */
    public void onItemClear(boolean flag);

    /**
     * Called when the item is picked up for a drag or swipe, before onItemClear.
     */
    public void onItemSelected();
}
