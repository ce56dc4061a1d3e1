package com.facebook.imagepipeline.memory;

import com.facebook.common.internal.Preconditions;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host gap (test class path only, ahead of Fresco 0.8.1's imagepipeline jar): the real class keeps its bytes in native
 * memory through the "memchunk" library, which no Linux JVM loads, so a Fresco fetch never finishes under Robolectric.
 * This same-named replacement keeps them in a Java byte array, with the same members and checks.
 */
public class NativeMemoryChunk implements Closeable {

    /**
     * Pretend addresses. Each chunk reserves a range as wide as its size, so pointers are unique,
     * nonzero and ordered by creation. copy relies on that order.
     */
    private static final AtomicLong NEXT = new AtomicLong(1);

    private final long mNativePtr;
    private final int mSize;
    private final byte[] mData;
    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        Preconditions.checkArgument(size > 0);
        mSize = size;
        mData = new byte[size];
        // For example, a first chunk of 100 bytes gets 1 and the next chunk gets 101.
        mNativePtr = NEXT.getAndAdd(size);
        mClosed = false;
    }

    /**
     * This chunk has pointer 0 and size 0, and starts closed, so every read or write on it fails
     * the state check.
     */
    public NativeMemoryChunk() {
        mSize = 0;
        mData = new byte[0];
        mNativePtr = 0;
        mClosed = true;
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public int getSize() {
        return mSize;
    }

    public synchronized int write(int offset, byte[] array, int arrayOffset, int count) {
        Preconditions.checkNotNull(array);
        Preconditions.checkState(!isClosed());
        int n = adjustByteCount(offset, count);
        checkBounds(offset, array.length, arrayOffset, n);
        System.arraycopy(array, arrayOffset, mData, offset, n);
        return n;
    }

    public synchronized int read(int offset, byte[] array, int arrayOffset, int count) {
        Preconditions.checkNotNull(array);
        Preconditions.checkState(!isClosed());
        int n = adjustByteCount(offset, count);
        checkBounds(offset, array.length, arrayOffset, n);
        System.arraycopy(mData, offset, array, arrayOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        Preconditions.checkState(!isClosed());
        Preconditions.checkArgument(offset >= 0 && offset < mSize);
        return mData[offset];
    }

    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        Preconditions.checkNotNull(other);
        // Copying a chunk onto itself is refused, which also keeps first and second distinct
        // below.
        Preconditions.checkArgument(other.mNativePtr != mNativePtr);
        // Both locks are always taken in pointer order, so two copies running in opposite
        // directions cannot deadlock.
        NativeMemoryChunk first = other.mNativePtr < mNativePtr ? other : this;
        NativeMemoryChunk second = first == this ? other : this;
        synchronized (first) {
            synchronized (second) {
                Preconditions.checkState(!isClosed() && !other.isClosed());
                int n = adjustByteCount(offset, count);
                checkBounds(offset, other.mSize, otherOffset, n);
                System.arraycopy(mData, offset, other.mData, otherOffset, n);
            }
        }
    }

    public long getNativePtr() {
        return mNativePtr;
    }

    /**
     * Bytes left from offset, capped at count, and 0 at or past the end. For example, size 10,
     * offset 8, count 5 gives 2.
     */
    private int adjustByteCount(int offset, int count) {
        return Math.min(Math.max(0, mSize - offset), count);
    }

    /**
     * A negative count or offset passes adjustByteCount unchanged and is rejected here, before any
     * arraycopy.
     */
    private void checkBounds(int myOffset, int otherLength, int otherOffset, int count) {
        Preconditions.checkArgument(count >= 0 && myOffset >= 0 && otherOffset >= 0);
        Preconditions.checkArgument(myOffset + count <= mSize && otherOffset + count <= otherLength);
    }
}
