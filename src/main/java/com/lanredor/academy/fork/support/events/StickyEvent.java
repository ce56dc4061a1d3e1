package com.lanredor.academy.fork.support.events;

/**
 * Sticky event read by the home screen: 1 after sign-up, 2 after publish.
 */
public class StickyEvent {
    private int type;

    /**
     * Any int is accepted; only 1 and 2 carry a stated meaning.
     */
    public StickyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
