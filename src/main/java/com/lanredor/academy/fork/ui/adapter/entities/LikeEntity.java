package com.lanredor.academy.fork.ui.adapter.entities;

import android.text.Spannable;
import android.text.StaticLayout;

import java.util.List;

/**
 * The like line of a timeline card: who liked, the measured text, the count, and whether the count
 * is large enough to show only a number.
 */
public class LikeEntity {
    private List<UserEntity> userEntityList;
    private Spannable spannable;
    /**
     * Layout of the like text, built before binding; setLayout lets a caller replace it.
     */
    private StaticLayout layout;
    private int likeNum;
    /**
     * Set by the creator; this class does not derive it from likeNum.
     */
    private boolean isEnoughTen;

    public LikeEntity(List<UserEntity> userEntityList, Spannable spannable, StaticLayout layout, int likeNum, boolean isEnoughTen) {
        this.userEntityList = userEntityList;
        this.spannable = spannable;
        this.layout = layout;
        this.likeNum = likeNum;
        this.isEnoughTen = isEnoughTen;
    }

    public List<UserEntity> getUserEntityList() {
        return userEntityList;
    }

    public StaticLayout getLayout() {
        return layout;
    }

    public void setLayout(StaticLayout layout) {
        this.layout = layout;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isEnoughTen() {
        return isEnoughTen;
    }
}
