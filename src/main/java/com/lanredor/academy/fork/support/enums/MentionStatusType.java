/*
 * Lists the display states of the mention view, carried by MentionEvent.
 */
package com.lanredor.academy.fork.support.enums;

import java.io.Serializable;

/**
 * current mention view status
 */

public enum MentionStatusType implements Serializable{
    GONE,
    VISIBLE,
    SelectUserScreenName
}
