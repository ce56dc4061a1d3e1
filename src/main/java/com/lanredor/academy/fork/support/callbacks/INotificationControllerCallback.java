/*
 * success reports a String type. preHandle receives six ints: current and old visibility, status,
 * normal, like and push.
 */
package com.lanredor.academy.fork.support.callbacks;

public abstract class INotificationControllerCallback {
    public abstract void success(String type);

    public abstract void preHandle(int currentVisibility, int oldVisibility, int status, int normal, int like, int push);
}
