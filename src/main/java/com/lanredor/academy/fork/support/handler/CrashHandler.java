package com.lanredor.academy.fork.support.handler;

import android.content.Context;
import android.os.Process;

import com.lanredor.academy.fork.support.callbacks.IAppCrashCallback;

/**
 * Installed as the process-wide default handler, so any uncaught exception on any thread ends the
 * app through handleException.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance;

    private IAppCrashCallback appCrashCallback;

    private CrashHandler() {}

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Replaces whatever default handler was set before; that handler is not kept or called.
     */
    public void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleException(e);
    }

    public void setAppCrashCallback(IAppCrashCallback appCrashCallback) {
        this.appCrashCallback = appCrashCallback;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // The callback runs before the process is killed, so it must finish synchronously to have
        // any effect.
        if (appCrashCallback != null) {
            appCrashCallback.onAppCrash();
        }
        // Killing the process means this method never returns normally; the return value is only
        // reached for a null throwable.
        Process.killProcess(Process.myPid());
        System.exit(0);

        return true;

    }
}
