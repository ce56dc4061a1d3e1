/*
 * Save lifecycle hooks: start, end with the saved bytes and path, and failure.
 */
package com.lanredor.academy.fork.support.callbacks;

public interface ISavePictureCallback {
    void saveStart();
    void saveEnd(byte[] data, String path);
    void saveFailed();
}
