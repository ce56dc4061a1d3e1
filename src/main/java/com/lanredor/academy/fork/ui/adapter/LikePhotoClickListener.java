/*
 * Keeps a timeline card entity and its adapter. On click it asks the adapter to like that entity's
 * photo.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

final class LikePhotoClickListener implements View.OnClickListener {

    private final TimelineCardRecyclerAdapter adapter;

    private final TimeLineCardEntity entity;

    LikePhotoClickListener(TimelineCardRecyclerAdapter adapter, TimeLineCardEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed through so the adapter's likePhoto can act on it.
        adapter.likePhoto(entity, v);
    }
}
