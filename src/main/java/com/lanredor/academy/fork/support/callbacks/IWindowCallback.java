/*
 * Single no-argument done hook with no result, shaped like IComplateCallback.
 */
package com.lanredor.academy.fork.support.callbacks;

public interface IWindowCallback {
    void done();
}
