/*
 * Pairs a user id with a screen name; the no-arg constructor leaves the id at 0 and the name null.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.support.utils.TextUtil;

public class UserEntity {

    private int user_id;

    private String sreen_name;

    public UserEntity() {
    }

    /**
     * A name that TextUtil.isNull flags is stored as the literal text "null".
     */
    public UserEntity(int user_id, String sreen_name) {
        this.user_id = user_id;
        this.sreen_name = TextUtil.isNull(sreen_name) ? "null" : sreen_name;
    }

    public int getUserId() {
        return user_id;
    }

    public String getSreenName() {
        return sreen_name;
    }
}
