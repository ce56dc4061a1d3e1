package com.lanredor.academy.fork.support.events;

/**
 * Asks the screens of one flow (named by activityPath) to finish, optionally handing over the picture.
 */
public class FinishActivityMessageEvent {
    private String activityPath;
    private byte[] pictureBytes;

    /**
     * Leaves pictureBytes null, so receivers must handle its absence.
     */
    public FinishActivityMessageEvent(String activityPath) {
        this.activityPath = activityPath;
    }

    public FinishActivityMessageEvent(String activityPath, byte[] pictureBytes) {
        this.activityPath = activityPath;
        this.pictureBytes = pictureBytes;
    }

    public String getActivityPath() {
        return activityPath;
    }

    public byte[] getPictureBytes() {
        // Returns the shared array, not a copy, so a change made by one receiver is seen by all.
        return pictureBytes;
    }
}
