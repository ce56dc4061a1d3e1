/*
 * Holds a PictureFragment$3 callback together with the ErrorBean it received, so the error can be
 * handled later from a posted Runnable.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.bean.error.ErrorBean;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureFragment$3$$Lambda$1 implements Runnable {
    private final PictureFragment$3 callback;
    /**
     * The bean is stored at construction because run takes no arguments. Without it,
     * _lambda$error$540 could not see the error code.
     */
    private final ErrorBean error;

    private PictureFragment$3$$Lambda$1(PictureFragment$3 callback, ErrorBean error) {
        this.callback = callback;
        this.error = error;
    }

    private static Runnable get$Lambda(PictureFragment$3 callback, ErrorBean error) {
        return new PictureFragment$3$$Lambda$1(callback, error);
    }

    public static Runnable lambdaFactory$(PictureFragment$3 callback, ErrorBean error) {
        return new PictureFragment$3$$Lambda$1(callback, error);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.callback._lambda$error$540(this.error);
    }
}
