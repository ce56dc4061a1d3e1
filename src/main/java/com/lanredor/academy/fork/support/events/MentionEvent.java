/*
 * Event pairing a UserCardEntity with a MentionStatusType. Both values can be replaced through
 * setters after construction.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;

/**
 * Carries the selected user and the mention view status
 */

public class MentionEvent {

    private UserCardEntity userCardEntity;
    /**
     * The GONE default survives only through the private constructor, because both public
     * constructors assign the status.
     */
    private MentionStatusType mMentionStatusType=MentionStatusType.GONE;


    /**
     * Private, so outside code cannot create an event without choosing a status.
     */
    private MentionEvent() {

    }

    public MentionEvent(UserCardEntity userCardEntity, MentionStatusType mentionStatusType) {
        // This super() call only reaches Object's constructor.
        super();
        this.userCardEntity = userCardEntity;
        this.mMentionStatusType = mentionStatusType;
    }

    public MentionEvent(MentionStatusType mentionStatusType) {
        // Supplies a UserCardEntity built from two empty strings, so events made this way never
        // return null from getUserCardEntity unless the setter later passes null.
        this(new UserCardEntity("", ""), mentionStatusType);
    }

    public UserCardEntity getUserCardEntity() {
        return userCardEntity;
    }

    public void setUserCardEntity(UserCardEntity userCardEntity) {
        this.userCardEntity = userCardEntity;
    }

    public MentionStatusType getMentionStatusType() {
        return mMentionStatusType;
    }

    public void setMentionStatusType(MentionStatusType mentionStatusType) {
        this.mMentionStatusType = mentionStatusType;
    }
}
