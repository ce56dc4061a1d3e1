/*
 * Single no-argument callback that an implementer runs on completion.
 */
package com.lanredor.academy.fork.core;

public interface IDataCacheCallback {
    void completeBlock();
}
