/*
 * Adapts a SupplementProfileActivity to Runnable. Each instance holds one activity in arg$1, and
 * run calls that activity's _lambda$initializeViews$442 on whatever thread runs it.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$$Lambda$1 implements Runnable {
    private final SupplementProfileActivity arg$1;

    private SupplementProfileActivity$$Lambda$1(SupplementProfileActivity supplementProfileActivity) {
        this.arg$1 = supplementProfileActivity;
    }

    /**
     * get$Lambda and lambdaFactory$ both build a new wrapper on every call and keep nothing
     * cached, so two calls give two distinct Runnables bound to the given activity.
     */
    private static Runnable get$Lambda(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$1(supplementProfileActivity);
    }

    public static Runnable lambdaFactory$(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$1(supplementProfileActivity);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$initializeViews$442();
    }
}
