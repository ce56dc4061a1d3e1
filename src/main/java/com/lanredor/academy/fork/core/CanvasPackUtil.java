/*
 * Converts objects to bytes with Java serialization and back, using in-memory streams only.
 * Neither direction throws on failure; each returns a fallback value instead.
 */
package com.lanredor.academy.fork.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ConcurrentModificationException;

public class CanvasPackUtil {

    private static final String TAG = CanvasPackUtil.class.getSimpleName();

    /**
     * Returns null both for a null object and on failure, such as a non-serializable graph (an
     * IOException), running out of memory, or a collection changed while being written.
     */
    public static byte[] getBytesFromObject(Object obj) {
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        byte[] bytes = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            bytes = bos.toByteArray();
        } catch (IOException | OutOfMemoryError | ConcurrentModificationException e) {
        }
        return bytes;
    }

    /**
     * Null or empty input gives null, but a failed read gives a new plain Object, so callers can
     * tell the two cases apart.
     */
    public static Object getObjectFromBytes(byte[] objBytes) {
        if (objBytes == null || objBytes.length == 0) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        Object object = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(objBytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException | OutOfMemoryError e) {
            object = new Object();

        }
        return object;
    }
}
