/*
 * Turns a SupplementProfileActivity into an OnCheckNameListener whose onCheckName hands isValid
 * straight to the activity's _lambda$volley_phone_sign_up$455. The listener itself keeps no state
 * beyond the activity reference in arg$1.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$$Lambda$6 implements SupplementProfileActivity.OnCheckNameListener {
    private final SupplementProfileActivity arg$1;

    private SupplementProfileActivity$$Lambda$6(SupplementProfileActivity supplementProfileActivity) {
        this.arg$1 = supplementProfileActivity;
    }

    private static SupplementProfileActivity.OnCheckNameListener get$Lambda(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$6(supplementProfileActivity);
    }

    /**
     * Produces a new listener bound to the given activity on each call, matching get$Lambda.
     */
    public static SupplementProfileActivity.OnCheckNameListener lambdaFactory$(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$6(supplementProfileActivity);
    }

    @LambdaForm$Hidden
    public void onCheckName(boolean isValid) {
        this.arg$1._lambda$volley_phone_sign_up$455(isValid);
    }
}
