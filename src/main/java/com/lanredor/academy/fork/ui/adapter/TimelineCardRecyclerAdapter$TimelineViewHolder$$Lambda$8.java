/*
 * A click listener that captures a view holder, a TimeLineCardEntity and a TimeLineStoryEntity. On
 * click it hands the card, the story and the clicked view, in that order, to the holder's
 * _lambda$bindContentPhotoViewData$357.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$8 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity cardEntity;
    /**
     * The story is captured alongside the card, but the two are stored independently, so this
     * class does not check that the story belongs to the card.
     */
    private final TimeLineStoryEntity storyEntity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$8(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, TimeLineStoryEntity timeLineStoryEntity) {
        this.holder = timelineViewHolder;
        this.cardEntity = timeLineCardEntity;
        this.storyEntity = timeLineStoryEntity;
    }

    private static View.OnClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, TimeLineStoryEntity timeLineStoryEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$8(timelineViewHolder, timeLineCardEntity, timeLineStoryEntity);
    }

    /**
     * Argument order matters: the card comes before the story, matching both the constructor and
     * the call in onClick.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, TimeLineStoryEntity timeLineStoryEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$8(timelineViewHolder, timeLineCardEntity, timeLineStoryEntity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // A null card or story is forwarded without any checks.
        this.holder._lambda$bindContentPhotoViewData$357(this.cardEntity, this.storyEntity, view);
    }
}
