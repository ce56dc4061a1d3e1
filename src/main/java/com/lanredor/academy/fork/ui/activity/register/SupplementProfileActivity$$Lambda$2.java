/*
 * Adapts a SupplementProfileActivity to IComplateCallback so that code taking that callback can
 * signal completion back into the activity. done() forwards to _lambda$initializeViews$443 on the
 * activity held in arg$1.
 */
package com.lanredor.academy.fork.ui.activity.register;

import com.lanredor.academy.fork.support.callbacks.IComplateCallback;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$$Lambda$2 implements IComplateCallback {
    private final SupplementProfileActivity arg$1;

    private SupplementProfileActivity$$Lambda$2(SupplementProfileActivity supplementProfileActivity) {
        this.arg$1 = supplementProfileActivity;
    }

    private static IComplateCallback get$Lambda(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$2(supplementProfileActivity);
    }

    /**
     * Returns a fresh wrapper bound to the given activity on each call, just as get$Lambda does.
     */
    public static IComplateCallback lambdaFactory$(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$2(supplementProfileActivity);
    }

    @LambdaForm$Hidden
    public void done() {
        this.arg$1._lambda$initializeViews$443();
    }
}
