/*
 * Wraps Universal Image Loader's LruDiskCache behind the DiskCache interface, and each method
 * forwards its call unchanged to the one cache opened in the constructor. Opening the cache can
 * throw a checked IOException. The constructor rethrows it unchecked, so code that builds a
 * configuration need not catch it.
 */
package com.miteto.mba.imageloader.cache.disc.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disc cache in cacheDir holding at most maxCacheSize bytes, dropping the least recently used
 * files first. Backed by Universal Image Loader's LruDiskCache.
 */
public class TotalSizeLimitedDiscCache implements DiskCache {

    /**
     * Set once in the constructor and never replaced, so every call made over the object's life
     * reaches the same cache.
     */
    private final LruDiskCache cache;

    public TotalSizeLimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxCacheSize) {
        try {
            // maxCacheSize becomes the LruDiskCache's byte limit, and fileNameGenerator decides
            // the file name stored for each uri.
            cache = new LruDiskCache(cacheDir, fileNameGenerator, maxCacheSize);
        } catch (IOException e) {
            // A failed open leaves no usable cache, so the error is rethrown unchecked, with
            // cacheDir in the message and the IOException kept as the cause.
            throw new IllegalStateException("cannot open the image cache in " + cacheDir, e);
        }
    }

    @Override
    public File getDirectory() {
        return cache.getDirectory();
    }

    @Override
    public File get(String imageUri) {
        return cache.get(imageUri);
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        return cache.save(imageUri, imageStream, listener);
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        return cache.save(imageUri, bitmap);
    }

    @Override
    public boolean remove(String imageUri) {
        return cache.remove(imageUri);
    }

    @Override
    public void close() {
        // Nothing here reopens the cache, so later calls still go to the closed instance.
        cache.close();
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
