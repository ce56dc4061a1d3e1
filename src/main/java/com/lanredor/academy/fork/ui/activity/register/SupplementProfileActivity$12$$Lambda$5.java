/*
 * Another stateless shared Executor that behaves like SupplementProfileActivity$12$$Lambda$3.
 * lambdaFactory$ always returns the same instance, and execute completes the task before
 * returning.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.concurrent.Executor;

final class SupplementProfileActivity$12$$Lambda$5 implements Executor {
    private static final SupplementProfileActivity$12$$Lambda$5 instance = new SupplementProfileActivity$12$$Lambda$5();

    private SupplementProfileActivity$12$$Lambda$5() {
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
