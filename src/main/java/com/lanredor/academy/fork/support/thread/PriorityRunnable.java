package com.lanredor.academy.fork.support.thread;

/**
 * A task for the priority pools; a higher priority is taken from the queue first.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private final int priority;

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityRunnable another) {
        // The arguments are reversed so that priority 5 sorts before priority 1. Equal priorities
        // have no guaranteed order in the queue.
        return Integer.compare(another.priority, priority);
    }
}
