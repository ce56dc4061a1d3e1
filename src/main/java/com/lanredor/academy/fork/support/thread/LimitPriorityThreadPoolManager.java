/*
 * Keeps one lazily created shared instance that owns a `PriorityThreadPoolExecutor` fed by a
 * `PriorityBlockingQueue`, plus a static table that turns a position into a priority. `execute`
 * sends each task through `getInstance` to that executor. Queued tasks come out in the queue's
 * natural ordering, so the comparison defined on the submitted runnables decides which waiting
 * task runs next.
 */
package com.lanredor.academy.fork.support.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LimitPriorityThreadPoolManager {

    public final static String TAG = LimitPriorityThreadPoolManager.class.getSimpleName();
     static LimitPriorityThreadPoolManager sPriorityThreadPoolManager;
    int CPUCount = Runtime.getRuntime().availableProcessors();
    /**
     * 2 core threads when more than one processor is reported, otherwise 1.
     */
    int corePoolSize = (CPUCount - 1) > 0 ? 2 : 1;
    /**
     * For example, 4 processors give a maximum of 9 threads.
     */
    int maximumPoolSize = CPUCount * 2 + 1;

    public static List<Integer> PriorityList;
    public static final int PriorityNum = 22;

    PriorityThreadPoolExecutor mPriorityThreadPoolExecutor;

    public static LimitPriorityThreadPoolManager getInstance() {
        if (sPriorityThreadPoolManager == null) {
            sPriorityThreadPoolManager = new LimitPriorityThreadPoolManager();
        }
        if (PriorityList == null) {
            PriorityList = new ArrayList<>();
            // Fills the list with 22, 21, …, 1, so index 0 maps to the highest value, 22.
            for (int i = PriorityNum; i > 0; i--) {
                PriorityList.add(i);
            }
        }
        return sPriorityThreadPoolManager;
    }

    public LimitPriorityThreadPoolManager() {
        // A keep-alive of 0 seconds means threads beyond the core size end as soon as they sit
        // idle.
        this.mPriorityThreadPoolExecutor = new PriorityThreadPoolExecutor(corePoolSize, maximumPoolSize, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    }


    public PriorityThreadPoolExecutor getPriorityThreadPoolExecutor() {
        if (mPriorityThreadPoolExecutor == null) {
            this.mPriorityThreadPoolExecutor = new PriorityThreadPoolExecutor(corePoolSize, maximumPoolSize, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        }
        return mPriorityThreadPoolExecutor;
    }


    /**
     * 下载任务优先级
     */
    public static int getPriority(int Location) {
        // Location 0 gives 22 and 21 gives 1; any location of 22 or more falls back to 1, while a
        // negative one throws from `List.get`.
        return Location < PriorityNum ? getInstance().getPriorityList().get(Location) : 1;
    }

    public List<Integer> getPriorityList() {
        if (PriorityList == null) {
            PriorityList = new ArrayList<>();
            for (int i = PriorityNum; i > 0; i--) {
                PriorityList.add(i);
            }
        }
        return PriorityList;
    }

    public static void execute(PriorityRunnable priorityRunnable) {
        LimitPriorityThreadPoolManager.getInstance().getPriorityThreadPoolExecutor().execute(priorityRunnable);
    }


}
