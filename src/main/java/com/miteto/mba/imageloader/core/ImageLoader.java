/*
 * A process-wide facade over Universal Image Loader's singleton loader. getInstance lazily creates
 * the single wrapper, and the library needs init with a configuration before any display call.
 * Each displayImage overload unwraps this package's options and forwards to the library loader.
 * The listener overload adapts the library's callbacks to this package's ImageLoadingListener. The
 * cache-clearing calls act on the same library singleton, so they affect every caller that uses
 * it.
 */
package com.miteto.mba.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Loads and shows images through Universal Image Loader's own singleton, which init configures.
 */
public class ImageLoader {

    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static ImageLoader instance;

    /**
     * Because the wrapper is itself a singleton, every call here shares the library's single
     * loader.
     */
    private final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
            .getInstance();

    private ImageLoader() {
    }

    /**
     * synchronized so that two threads calling this at the same moment on first use still get the
     * same wrapper.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(ImageLoaderConfiguration configuration) {
        // Only the wrapped library configuration is passed on, so the caches and downloader set in
        // the builder take effect here.
        loader.init(configuration.configuration);
    }

    public void displayImage(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        // options must not be null, because its field is read directly.
        loader.displayImage(uri, imageView, options.options);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
            final ImageLoadingListener listener) {
        // The anonymous listener casts the library's View back to ImageView for each callback and
        // passes on the loaded bitmap unchanged.
        loader.displayImage(uri, imageView, options.options,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadingStarted((ImageView) view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        // The listener expects this package's FailReason subclass, so a new one is
                        // built from the library reason's type and cause.
                        listener.onLoadingFailed(new FailReason(failReason.getType(), failReason.getCause()),
                                (ImageView) view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadingComplete(loadedImage, (ImageView) view);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadingCancelled((ImageView) view);
                    }
                });
    }

    /**
     * Same as displayImage, but the image is drawn cropped to a circle.
     */
    public void displayRoundImage(String uri, ImageView imageView, DisplayImageOptions options) {
        // A fresh builder copies the caller's options and swaps only the displayer, so the options
        // object passed in is left unchanged.
        loader.displayImage(uri, imageView, new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cloneFrom(options.options).displayer(new CircleBitmapDisplayer()).build());
    }

    public void clearDiscCache() {
        // Clears whatever disk cache the configuration set, for example a
        // TotalSizeLimitedDiscCache.
        loader.clearDiskCache();
    }

    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }
}
