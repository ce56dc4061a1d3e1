/*
 * Carries one page position, set by the constructor and never changed afterwards.
 */
package com.lanredor.academy.fork.support.events;

public class StickerPageChangeNodifyEvent {

    private int position;

    public StickerPageChangeNodifyEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
