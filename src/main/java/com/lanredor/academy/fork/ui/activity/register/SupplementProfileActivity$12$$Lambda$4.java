/*
 * A second Runnable wrapper around a SupplementProfileActivity$12 callback. Like
 * SupplementProfileActivity$12$$Lambda$2, it calls _lambda$error$449 when run, and each
 * lambdaFactory$ call makes a new instance bound to the given callback.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$12$$Lambda$4 implements Runnable {
    private final SupplementProfileActivity$12 arg$1;

    private SupplementProfileActivity$12$$Lambda$4(SupplementProfileActivity$12 callback) {
        this.arg$1 = callback;
    }

    private static Runnable get$Lambda(SupplementProfileActivity$12 callback) {
        return new SupplementProfileActivity$12$$Lambda$4(callback);
    }

    public static Runnable lambdaFactory$(SupplementProfileActivity$12 callback) {
        return new SupplementProfileActivity$12$$Lambda$4(callback);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$error$449();
    }
}
