package com.lanredor.academy.fork.support.enums;

public enum SuggestUserType {
    // 0:find friend
    // 1:people you may know
    // 2:popular users
    // 3:search history

    FIND_FRIEND,
    /**
     * Order follows the numbered list above, so ordinal() gives the same index 0 to 3.
     */
    PEOPLE_YOU_MAY_KNOW,
    POPULAR_USERS,
    SEARCH_HISTORY_USER
}
