package com.miteto.mba.imageloader.core.assist;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Load events for one displayImage call, given the target view.
 */
public interface ImageLoadingListener {

    void onLoadingStarted(ImageView imageView);

    void onLoadingFailed(FailReason failReason, ImageView imageView);

    void onLoadingComplete(Bitmap loadedImage, ImageView imageView);

    void onLoadingCancelled(ImageView imageView);
}
