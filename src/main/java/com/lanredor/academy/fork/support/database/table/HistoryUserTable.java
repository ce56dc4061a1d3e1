/*
 * Row mapping for historyUser: a screen name, an avatar and a follow flag stored as an int.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "historyUser")
public class HistoryUserTable {

    /**
     * Column key for the screenName field, whose column is called name.
     */
    public static final String tagNameStr = "name";

    public long id;

    @Column(column = tagNameStr)
    public String screenName;

    @Column(column = "avatar")
    public String avatarUrl;

    /**
     * Stored as 1 or 0 through setFollowing; isFollowing reads it back.
     */
    @Column(column = "following")
    public int following;

    public HistoryUserTable() {

    }

    public HistoryUserTable(String name, String avatarUrl, boolean following) {
        this.screenName = name;
        this.avatarUrl = avatarUrl;
        setFollowing(following);
    }

    public boolean isFollowing() {
        // Any value other than 1, such as 2, reads as not following.
        return following == 1;
    }

    public void setFollowing(boolean following) {
        this.following = following ? 1 : 0;
    }

}
