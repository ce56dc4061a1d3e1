package com.lanredor.academy.fork.support.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool whose queue orders PriorityRunnable tasks; tasks go in through execute, unwrapped.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * The queue must hold Comparable elements. submit would wrap each task in a FutureTask, which
     * the priority queue cannot compare.
     */
    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
