/*
 * Event carrying one boolean, fixed at construction and exposed through isShow().
 */
package com.lanredor.academy.fork.support.events;

public class CaptureShowMessageEvent {
    private boolean isShow;

    public CaptureShowMessageEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
