/*
 * Supplies a single shared, stateless Executor that every lambdaFactory$ call returns.
 * SupplementProfileActivity$11$1 passes it to the image data source's subscribe, so bitmap
 * callbacks run on whichever thread delivers them.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.concurrent.Executor;

final class SupplementProfileActivity$11$1$$Lambda$1 implements Executor {
    private static final SupplementProfileActivity$11$1$$Lambda$1 instance = new SupplementProfileActivity$11$1$$Lambda$1();

    private SupplementProfileActivity$11$1$$Lambda$1() {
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
