/*
 * Wraps a SupplementProfileActivity$11 callback as a Runnable whose run calls its
 * _lambda$error$446. That callback's error posts one of these to the main looper, so the alert it
 * shows is built on the UI thread.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$11$$Lambda$1 implements Runnable {
    private final SupplementProfileActivity$11 arg$1;

    private SupplementProfileActivity$11$$Lambda$1(SupplementProfileActivity$11 callback) {
        this.arg$1 = callback;
    }

    private static Runnable get$Lambda(SupplementProfileActivity$11 callback) {
        return new SupplementProfileActivity$11$$Lambda$1(callback);
    }

    public static Runnable lambdaFactory$(SupplementProfileActivity$11 callback) {
        return new SupplementProfileActivity$11$$Lambda$1(callback);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$error$446();
    }
}
