/*
 * Pairs a screen name with an unfollow flag, both fixed at construction and without setters.
 */
package com.lanredor.academy.fork.support.events;

public class UnFollowMessageEvent {

    private boolean isUnFollow;
    private String screenName;

    public UnFollowMessageEvent(boolean isUnFollow, String screenName) {
        this.isUnFollow = isUnFollow;
        this.screenName = screenName;
    }

    public boolean isUnFollow() {
        return isUnFollow;
    }

    public String getScreenName() {
        return screenName;
    }
}
