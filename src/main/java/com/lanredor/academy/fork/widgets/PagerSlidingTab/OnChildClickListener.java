/*
 * Callback contract for a click on a child at a given position.
 */
package com.lanredor.academy.fork.widgets.PagerSlidingTab;

public abstract class OnChildClickListener {

    public abstract boolean onChildClickListener(int position);
}
