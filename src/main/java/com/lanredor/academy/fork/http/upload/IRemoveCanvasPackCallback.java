/*
 * Single no-argument hook run after a canvas pack is removed.
 */
package com.lanredor.academy.fork.http.upload;

public interface IRemoveCanvasPackCallback {
    public void doSomething();
}
