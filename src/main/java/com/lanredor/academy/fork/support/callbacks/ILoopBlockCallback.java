/*
 * Per-file callback: loopBlock receives one File and returns a boolean.
 */
package com.lanredor.academy.fork.support.callbacks;

import java.io.File;

public interface ILoopBlockCallback {
    boolean loopBlock(File input);
}
