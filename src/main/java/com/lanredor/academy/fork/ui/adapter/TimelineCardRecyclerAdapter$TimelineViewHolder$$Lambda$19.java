/*
 * Runnable that holds one TimelineCardRecyclerAdapter and, when run, calls its
 * notifyDataSetChanged so RecyclerView rebinds all visible items.
 */
package com.lanredor.academy.fork.ui.adapter;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$19 implements Runnable {
    private final TimelineCardRecyclerAdapter adapter;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$19(TimelineCardRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    private static Runnable get(TimelineCardRecyclerAdapter adapter) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$19(adapter);
    }

    public static Runnable lambdaFactory$(TimelineCardRecyclerAdapter adapter) {
        return get(adapter);
    }

    /**
     * It holds no other state, so running it twice just repeats the full refresh.
     */
    @Override
    @LambdaForm$Hidden
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
