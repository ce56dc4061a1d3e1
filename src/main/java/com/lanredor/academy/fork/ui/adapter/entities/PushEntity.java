/*
 * Holds a push notification setting, made of its PushNotificationType and an int value, along with
 * view state for its row: visibility, top margin and a current id. Only the type is fixed after
 * construction; the value and the view state have setters.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.view.View;

import com.lanredor.academy.fork.support.enums.PushNotificationType;

public class PushEntity {
    public static final int None = 0;
    public static final int All = 1;
    public static final int MyFollowing = 2;

    /**
     * Starts as View.GONE until setVisibility changes it.
     */
    private int visibility = View.GONE;
    private int topMargin;
    private int currentId;
    private PushNotificationType pushType;
    private int pushValue;

    public PushEntity(PushNotificationType pushType, int pushValue) {
        this.pushType = pushType;
        this.pushValue = pushValue;
    }

    public PushNotificationType getPushType() {
        return pushType;
    }

    public void setPushValue(int pushValue) {
        this.pushValue = pushValue;
    }

    public int getPushValue() {
        return pushValue;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }
}
