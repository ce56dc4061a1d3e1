/*
 * Binds a SupplementProfileActivity to its own OnCheckNameListener type. onCheckName passes the
 * isValid flag unchanged to _lambda$volley_weibo_sign_up$447 on the held activity, so the outcome
 * of a name check decides how that sign-up step continues.
 */
package com.lanredor.academy.fork.ui.activity.register;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$$Lambda$3 implements SupplementProfileActivity.OnCheckNameListener {
    private final SupplementProfileActivity arg$1;

    private SupplementProfileActivity$$Lambda$3(SupplementProfileActivity supplementProfileActivity) {
        this.arg$1 = supplementProfileActivity;
    }

    private static SupplementProfileActivity.OnCheckNameListener get$Lambda(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$3(supplementProfileActivity);
    }

    /**
     * Each call yields a new listener bound to the given activity, the same as get$Lambda, and no
     * instance is shared between calls.
     */
    public static SupplementProfileActivity.OnCheckNameListener lambdaFactory$(SupplementProfileActivity supplementProfileActivity) {
        return new SupplementProfileActivity$$Lambda$3(supplementProfileActivity);
    }

    @LambdaForm$Hidden
    public void onCheckName(boolean isValid) {
        this.arg$1._lambda$volley_weibo_sign_up$447(isValid);
    }
}
