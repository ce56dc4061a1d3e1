/*
 * Event reporting a user's follow state by screen name, using one of the three int constants
 * below.
 */
package com.lanredor.academy.fork.support.events;

/**
 * 时间线关注状态变化的eventbus
 */

public class HandlerTimelineFollowEvent {
    /**
     * FollowMessageEvent only ever produces NoFollowType or FollowedType. FollowingLoadingType has
     * to be passed in explicitly by whoever builds the event.
     */
    public static final int FollowingLoadingType = 1;
    public static final int NoFollowType = 2;
    public static final int FollowedType = 3;

    private int currentHandlerStatus;
    private String screenName;

    public HandlerTimelineFollowEvent(int status, String screenName) {
        this.currentHandlerStatus = status;
        this.screenName = screenName;
    }


    public int getCurrentHandlerStatus() {
        return currentHandlerStatus;
    }

    public String getScreenName() {
        return screenName;
    }
}
