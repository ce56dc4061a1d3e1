package com.lanredor.academy.fork.support.helper.drag;

public interface ItemTouchHelperAdapter {

    /**
     * Called with both adapter positions while an item is dragged.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called with the adapter position of a swiped-away item.
     */
    void onItemDismiss(int position);
}
