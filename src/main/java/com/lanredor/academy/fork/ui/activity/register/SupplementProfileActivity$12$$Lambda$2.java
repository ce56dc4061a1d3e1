/*
 * Wraps a SupplementProfileActivity$12 callback as a Runnable whose run calls its
 * _lambda$error$449. This lets that error step be handed to a Handler or an Executor instead of
 * being called directly.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$12$$Lambda$2 implements Runnable {
    private final SupplementProfileActivity$12 arg$1;

    private SupplementProfileActivity$12$$Lambda$2(SupplementProfileActivity$12 callback) {
        this.arg$1 = callback;
    }

    private static Runnable get$Lambda(SupplementProfileActivity$12 callback) {
        return new SupplementProfileActivity$12$$Lambda$2(callback);
    }

    public static Runnable lambdaFactory$(SupplementProfileActivity$12 callback) {
        return new SupplementProfileActivity$12$$Lambda$2(callback);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$error$449();
    }
}
