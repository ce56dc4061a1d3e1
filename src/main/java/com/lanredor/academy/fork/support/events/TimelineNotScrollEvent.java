/*
 * Carries one flag telling whether a dialog is present; the false initializer is always replaced
 * by the constructor argument.
 */
package com.lanredor.academy.fork.support.events;

public class TimelineNotScrollEvent {

    private boolean hasDialog = false;

    public TimelineNotScrollEvent(boolean hasDialog) {
        this.hasDialog = hasDialog;
    }

    public boolean isHasDialog() {
        return hasDialog;
    }

    public void setHasDialog(boolean hasDialog) {
        this.hasDialog = hasDialog;
    }
}
