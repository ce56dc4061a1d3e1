/*
 * Carries two selection indexes for the slogan color view, the selected page position and the
 * selected item position. Both are fixed at construction and are passed in that order.
 */
package com.lanredor.academy.fork.support.events;

public class SloganColorViewChangedEvent {

    private int sloganColorPageSelectedPosition;
    private int sloganColorItemSelectedPosition;

    public SloganColorViewChangedEvent(int sloganColorPageSelectedPosition, int sloganColorItemSelectedPosition) {
        this.sloganColorPageSelectedPosition = sloganColorPageSelectedPosition;
        this.sloganColorItemSelectedPosition = sloganColorItemSelectedPosition;
    }

    public int getSloganColorPageSelectedPosition() {
        return sloganColorPageSelectedPosition;
    }

    public int getSloganColorItemSelectedPosition() {
        return sloganColorItemSelectedPosition;
    }
}
