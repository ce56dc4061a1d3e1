/*
 * Listener whose single no-argument hook, onAppCrash, is fired on crash.
 */
package com.lanredor.academy.fork.support.callbacks;

public interface IAppCrashCallback {
    void onAppCrash();
}
