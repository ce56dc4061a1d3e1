/*
 * Event describing a follow or unfollow of a user. Building it also broadcasts a matching
 * HandlerTimelineFollowEvent.
 */
package com.lanredor.academy.fork.support.events;

import de.greenrobot.event.EventBus;

public class FollowMessageEvent {
    private boolean isFollow;
    private String avatar;
    private String screenName;

    public FollowMessageEvent(boolean isFollow, String avatar, String screenName) {
        // Posting happens inside the constructor, before the fields below are assigned, so every
        // construction broadcasts even if this event is never posted. True maps to FollowedType
        // (3) and false to NoFollowType (2).
        EventBus.getDefault().post(
                new HandlerTimelineFollowEvent(isFollow ?
                        HandlerTimelineFollowEvent.FollowedType : HandlerTimelineFollowEvent.NoFollowType,
                        screenName));
        this.isFollow = isFollow;
        this.avatar = avatar;
        this.screenName = screenName;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScreenName() {
        return screenName;
    }
}
