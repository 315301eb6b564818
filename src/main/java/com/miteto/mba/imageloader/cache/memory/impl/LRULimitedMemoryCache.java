package com.miteto.mba.imageloader.cache.memory.impl;

/**
 * Memory cache limited to sizeLimit bytes, dropping the least recently used bitmap first.
 */
public class LRULimitedMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache {

    public LRULimitedMemoryCache(int sizeLimit) {
        super(sizeLimit);
    }
}
