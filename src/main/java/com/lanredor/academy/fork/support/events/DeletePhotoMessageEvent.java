package com.lanredor.academy.fork.support.events;

/**
 * Posted after a photo was deleted.
 */
public class DeletePhotoMessageEvent {
    private int photoId;

    /**
     * The id is stored as given, with no check for 0 or negative values.
     */
    public DeletePhotoMessageEvent(int photoId) {
        this.photoId = photoId;
    }

    public int getPhotoId() {
        return photoId;
    }
}
