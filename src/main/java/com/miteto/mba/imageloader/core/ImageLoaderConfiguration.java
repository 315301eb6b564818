/*
 * Mirrors Universal Image Loader's configuration builder: each setter forwards to the wrapped
 * library builder and returns this for chaining. build wraps the finished library configuration,
 * and ImageLoader.init reads it through the package-private field. Memory cache, disk cache and
 * downloader are the library's own types, so TotalSizeLimitedDiscCache and ExtendedImageDownloader
 * plug in directly.
 */
package com.miteto.mba.imageloader.core;

import android.content.Context;

import com.miteto.mba.imageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Loader configuration, built into Universal Image Loader's own configuration.
 */
public final class ImageLoaderConfiguration {

    /**
     * Package-private so that ImageLoader.init can pass it to the library.
     */
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            // The library builder takes the Context in its constructor, so it has to be given up
            // front.
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPriority(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        public Builder memoryCache(MemoryCache memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        public Builder discCache(DiskCache discCache) {
            builder.diskCache(discCache);
            return this;
        }

        public Builder imageDownloader(ImageDownloader imageDownloader) {
            builder.imageDownloader(imageDownloader);
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            // Maps by constant name, FIFO to FIFO and LIFO to LIFO. valueOf throws
            // IllegalArgumentException for a name the library enum lacks, so any constant added
            // here must exist there too. A null argument fails on name().
            builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType
                    .valueOf(tasksProcessingType.name()));
            return this;
        }

        public ImageLoaderConfiguration build() {
            // The library fills in any option left unset with its defaults when it builds.
            return new ImageLoaderConfiguration(builder.build());
        }
    }
}
