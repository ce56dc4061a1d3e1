/*
 * Distinguishes three kinds of user search: plain search, recommendations and mention lookup.
 */
package com.lanredor.academy.fork.support.enums;

import java.io.Serializable;

/**
 * Search UserType
 */

public enum SearchUserType implements Serializable {
    SearchUser,
    RecommendUser,
    MentionUser
}
