/*
 * Reports a scroll or visibility change as a handler type from the five constants, a scroll
 * offset, an input height and a photo id.
 */
package com.lanredor.academy.fork.support.events;

public class ScrollOffsetEvent {

    public static final int ShowWhiteType = 0;
    public static final int HideWhiteType = 1;
    public static final int ScrollType = 2;
    public static final int StopScrollType = 3;
    public static final int HomeType = 4;

    /**
     * Only the scroll offset has a setter; the other values stay as constructed.
     */
    private int ScrollOffset;
    private int HandlerType = ScrollType;

    private int inputHeight;

    private int photoId;


    /**
     * The argument order differs from the field order: handler type, input height, scroll offset,
     * then photo id. Swapping the two middle ints still compiles without any error.
     */
    public ScrollOffsetEvent(int handlerType, int inputHeight, int scrollOffset, int photoId) {
        HandlerType = handlerType;
        this.inputHeight = inputHeight;
        ScrollOffset = scrollOffset;
        this.photoId = photoId;
    }


    public int getScrollOffset() {
        return ScrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        ScrollOffset = scrollOffset;
    }

    public int getHandlerType() {
        return HandlerType;
    }

    public int getInputHeight() {
        return inputHeight;
    }

    public int getPhotoId() {
        return photoId;
    }
}
