package com.lanredor.academy.fork.support.thread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The general background pool: a PriorityThreadPoolExecutor like LimitPriorityThreadPoolManager's,
 * kept apart from it so that sticker downloads and other work do not wait on each other.
 */
public class PriorityThreadPoolManager {

    private static final int CPUCount = Runtime.getRuntime().availableProcessors();
    /**
     * Four processors give four core threads. Priority only decides among tasks waiting in the
     * queue while every core thread is busy.
     */
    private static final PriorityThreadPoolExecutor sExecutor = new PriorityThreadPoolExecutor(
            Math.max(2, CPUCount), CPUCount * 2 + 1, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    public static void execute(PriorityRunnable priorityRunnable) {
        sExecutor.execute(priorityRunnable);
    }
}
