package com.miteto.mba.imageloader.core.assist;

/**
 * Order in which queued load tasks run: first in first out, or last in first out.
 */
public enum QueueProcessingType {
    FIFO, LIFO
}
