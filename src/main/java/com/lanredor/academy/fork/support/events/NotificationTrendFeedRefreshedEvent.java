/*
 * Carries a single boolean, fixed at construction with no setter and read back through
 * isDownloaded.
 */
package com.lanredor.academy.fork.support.events;

public class NotificationTrendFeedRefreshedEvent {
    private boolean isDownloaded;

    public NotificationTrendFeedRefreshedEvent(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }
}
