/*
 * Event with an optional flag, which stays false when the no-argument constructor is used.
 */
package com.lanredor.academy.fork.support.events;

/**
 * 批量订阅User的eventbus
 */

public class BatchUserFollowingEvent {

    private boolean isFirstInit = false;

    public BatchUserFollowingEvent() {
    }

    public BatchUserFollowingEvent(boolean isFirstInit) {
        this.isFirstInit = isFirstInit;
    }

    public boolean isFirstInit() {
        return isFirstInit;
    }

    public void setIsFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }
}
