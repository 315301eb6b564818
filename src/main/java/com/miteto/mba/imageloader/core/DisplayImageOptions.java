/*
 * Collects display flags in a wrapped Universal Image Loader builder, and on build freezes them
 * into that library's own options object. ImageLoader reads the result through the package-private
 * options field. Flags that no setter touched keep the library's defaults.
 */
package com.miteto.mba.imageloader.core;

import android.graphics.Bitmap;

/**
 * Display options, built into Universal Image Loader's own options.
 */
public final class DisplayImageOptions {

    /**
     * Package-private so that ImageLoader, in the same package, can hand it straight to the
     * library loader.
     */
    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder cacheInMemory() {
            builder.cacheInMemory(true);
            return this;
        }

        public Builder cacheOnDisc() {
            // The "Disc" spelling here maps onto the library's disk cache flag.
            builder.cacheOnDisk(true);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            builder.bitmapConfig(bitmapConfig);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(builder.build());
        }
    }
}
