/*
 * Captures a SupplementProfileActivity$12 callback together with a SignUpResponseBean, so a
 * success result can be handed off and processed later. run calls _lambda$success$448 on the
 * callback with the captured bean. Both references are fixed at construction, so run always sees
 * the bean that was passed to the factory.
 */
package com.lanredor.academy.fork.ui.activity.register;

import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

final class SupplementProfileActivity$12$$Lambda$1 implements Runnable {
    private final SupplementProfileActivity$12 arg$1;
    private final SignUpResponseBean arg$2;

    private SupplementProfileActivity$12$$Lambda$1(SupplementProfileActivity$12 callback, SignUpResponseBean signUpResponseBean) {
        this.arg$1 = callback;
        this.arg$2 = signUpResponseBean;
    }

    private static Runnable get$Lambda(SupplementProfileActivity$12 callback, SignUpResponseBean signUpResponseBean) {
        return new SupplementProfileActivity$12$$Lambda$1(callback, signUpResponseBean);
    }

    public static Runnable lambdaFactory$(SupplementProfileActivity$12 callback, SignUpResponseBean signUpResponseBean) {
        return new SupplementProfileActivity$12$$Lambda$1(callback, signUpResponseBean);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$success$448(this.arg$2);
    }
}
