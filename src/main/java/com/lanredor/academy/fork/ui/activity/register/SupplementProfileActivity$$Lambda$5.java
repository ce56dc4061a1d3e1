/*
 * Connects a name check to one sign-up path. When onCheckName fires, the isValid flag goes
 * unchanged to _lambda$volley_qq_sign_up$452 on the SupplementProfileActivity captured at
 * construction, and that method decides what happens next.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$$Lambda$5 implements SupplementProfileActivity.OnCheckNameListener {
    private final SupplementProfileActivity arg$1;

    private SupplementProfileActivity$$Lambda$5(SupplementProfileActivity supplementProfileActivity) {
        this.arg$1 = supplementProfileActivity;
    }

    private static SupplementProfileActivity.OnCheckNameListener get$Lambda(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$5(supplementProfileActivity);
    }

    /**
     * Every call creates a new listener instance tied to the given activity. get$Lambda does the
     * same.
     */
    public static SupplementProfileActivity.OnCheckNameListener lambdaFactory$(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$5(supplementProfileActivity);
    }

    @LambdaForm$Hidden
    public void onCheckName(boolean isValid) {
        this.arg$1._lambda$volley_qq_sign_up$452(isValid);
    }
}
