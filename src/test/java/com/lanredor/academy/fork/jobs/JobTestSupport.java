package com.lanredor.academy.fork.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.helper.UrlHelper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Shared by the job tests: the backend replacement (one per test JVM), waiting for the app's callbacks, a signed-in user. */
public final class JobTestSupport {

    /**
     * One instance for the whole test JVM, only touched under the class lock in server().
     */
    private static BackendServer server;

    /** Starts the backend replacement once, on a free loopback port, and points the app's UrlHelper at it. */
    public static synchronized BackendServer server() {
        // Started on the first call only; later calls and later tests reuse it, so its accounts
        // and posts pile up across tests.
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Set on every call, so UrlHelper points here even when an earlier test started the
        // server.
        UrlHelper.setServer("http://127.0.0.1:" + server.port());
        return server;
    }

    /**
     * Runs the main looper until the condition holds: the app's HTTP callbacks come from OkHttp's threads through the
     * main looper. Counted in steps, since the sandbox's clock only moves when the test moves it.
     */
    public static void waitFor(BooleanSupplier done) {
        // At most 1500 rounds with a 10 ms sleep each, so roughly 15 s of wall time before giving
        // up.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the loop, so a callback queued on the last round still counts before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for the app", done.getAsBoolean());
    }

    /**
     * A new account on the backend replacement, signed up and signed in through the app's own RegisterController as the
     * sign-up screens do it (code sent, then sign-up with that code; the controller saves the session).
     */
    public static SignUpResponseBean signUp(String phone, String screenName, String password) {
        server();
        // Only success is handled; a failed request leaves this null and waitFor times out.
        AtomicReference<Object> sent = new AtomicReference<>();
        RegisterController.sendVerifySMS(RegisterParams.getSendVerifySMSParams(phone, "+86"), new IControllerCallback<AffirmBean>() {
            @Override
            public void success(AffirmBean bean, String json, long cursor, boolean done) {
                sent.set(bean);
            }
        });
        waitFor(() -> sent.get() != null);
        AtomicReference<SignUpResponseBean> result = new AtomicReference<>();
        // Read only after the send has completed; the code is keyed by the country code without
        // "+" followed by the number.
        String code = server.lastCode("86" + phone);
        RegisterController.registerPhoneSignUp(RegisterParams.getPhoneSignUpParams("+86", phone, screenName, password, 1, code),
                new IControllerCallback<SignUpResponseBean>() {
                    @Override
                    public void success(SignUpResponseBean bean, String json, long cursor, boolean done) {
                        result.set(bean);
                    }
                });
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
