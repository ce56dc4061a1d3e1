/*
 * Runnable that keeps a TimelineCardRecyclerAdapter$TimelineViewHolder$8 instance, a position and
 * a LikePhotoBean, and when run passes the position and the bean to _lambda$success$381.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.bean.photo.LikePhotoBean;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$2 implements Runnable {
    private final TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback;
    private final int position;
    /**
     * Only the reference is stored, so run sees the bean's state at the moment it executes rather
     * than at capture.
     */
    private final LikePhotoBean likePhotoBean;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$2(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position, LikePhotoBean likePhotoBean) {
        this.callback = callback;
        this.position = position;
        this.likePhotoBean = likePhotoBean;
    }

    private static Runnable get$Lambda(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position, LikePhotoBean likePhotoBean) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$2(callback, position, likePhotoBean);
    }

    public static Runnable lambdaFactory$(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position, LikePhotoBean likePhotoBean) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$2(callback, position, likePhotoBean);
    }

    @Override
    public void run() {
        // callback must be non-null, since it is dereferenced here without a check.
        this.callback._lambda$success$381(this.position, this.likePhotoBean);
    }
}
