package com.lanredor.academy.fork.fresco.configs.imagepipeline;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lanredor.academy.fork.fresco.configs.ConfigConstants;
import com.lanredor.academy.fork.http.okhttp.OkHttpClientManager;

/**
 * Fresco's image pipeline on the app's shared OkHttp client, with the cache sizes of
 * ConfigConstants.
 */
public class ImagePipelineConfigFactory {

    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";

    /**
     * Built on the first call and reused; later calls get it whatever context they pass.
     */
    private static ImagePipelineConfig sOkHttpImagePipelineConfig;

    public static ImagePipelineConfig getOkHttpImagePipelineConfig(Context context) {
        if (sOkHttpImagePipelineConfig == null) {
            // Arguments in order: max bytes, max entries, eviction queue bytes, eviction queue
            // entries, max entry size. The MAX_VALUE counts leave only the byte sizes as limits.
            final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                    ConfigConstants.MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE,
                    ConfigConstants.MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            // Image downloads go through the app's shared OkHttp client.
            sOkHttpImagePipelineConfig = OkHttpImagePipelineConfigFactory
                    .newBuilder(context, OkHttpClientManager.getInstance().getOkHttpClient())
                    .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                        @Override
                        public MemoryCacheParams get() {
                            return memoryCacheParams;
                        }
                    })
                    .setMainDiskCacheConfig(DiskCacheConfig.newBuilder()
                            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                            .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                            .setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE)
                            .build())
                    .build();
        }
        return sOkHttpImagePipelineConfig;
    }
}
