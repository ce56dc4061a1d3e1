/*
 * Holds one shared Executor instance that every lambdaFactory$ call returns. execute has no queue
 * and no thread hop, so the task finishes before execute returns.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.concurrent.Executor;

final class SupplementProfileActivity$12$$Lambda$3 implements Executor {
    private static final SupplementProfileActivity$12$$Lambda$3 instance = new SupplementProfileActivity$12$$Lambda$3();

    private SupplementProfileActivity$12$$Lambda$3() {
    }

    public static Executor lambdaFactory$() {
        return instance;
    }

    // Runs the task directly on the calling thread.
    @LambdaForm$Hidden
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
