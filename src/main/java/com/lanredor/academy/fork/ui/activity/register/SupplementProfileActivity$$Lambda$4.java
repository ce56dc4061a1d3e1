/*
 * Implements OnCheckNameListener for a SupplementProfileActivity by forwarding the name-check
 * result, as the boolean isValid, straight into that activity's _lambda$volley_weixin_sign_up$450.
 * The activity reference in arg$1 is set once in the private constructor and never changes.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$$Lambda$4 implements SupplementProfileActivity.OnCheckNameListener {
    private final SupplementProfileActivity arg$1;

    private SupplementProfileActivity$$Lambda$4(SupplementProfileActivity supplementProfileActivity) {
        this.arg$1 = supplementProfileActivity;
    }

    private static SupplementProfileActivity.OnCheckNameListener get$Lambda(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$4(supplementProfileActivity);
    }

    /**
     * Builds a separate listener per call, bound to the activity passed in, identical to what
     * get$Lambda returns.
     */
    public static SupplementProfileActivity.OnCheckNameListener lambdaFactory$(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$4(supplementProfileActivity);
    }

    @LambdaForm$Hidden
    public void onCheckName(boolean isValid) {
        this.arg$1._lambda$volley_weixin_sign_up$450(isValid);
    }
}
