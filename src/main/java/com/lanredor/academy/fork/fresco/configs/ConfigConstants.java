/*
 * Cache limits: 100 MiB on disk, and in memory a quarter of the maximum heap, e.g. 64 MiB for a
 * 256 MiB heap.
 */
package com.lanredor.academy.fork.fresco.configs;

public class ConfigConstants {

    public static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    private static final long MAX_HEAP_SIZE = Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = (int) (MAX_HEAP_SIZE / 4);
}
