package com.miteto.mba.imageloader.core.download;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Fetches images from http(s), files, content, assets and drawables, as Universal Image Loader does.
 */
public class ExtendedImageDownloader extends BaseImageDownloader {

    public ExtendedImageDownloader(Context context) {
        super(context);
    }
}
