/*
 * Sets up the Universal Image Loader singleton once: unless
 * UniversalImageLoadTool.checkImageLoader() returns true, it builds a configuration with an
 * MD5-named disk cache in the app's cache directory and initializes ImageLoader.getInstance() with
 * it.
 */
package com.syritec.kaonaer.util.localphoto.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CheckImageLoaderConfiguration {
	
	 public static void checkImageLoaderConfiguration(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context) ;
		if(UniversalImageLoadTool.checkImageLoader()) {
			return;
		}else {
			// Decoded images are capped at 480x800 in memory with one size kept per image;
			// downloads use a 5 s connect and 30 s read timeout; LIFO makes the most recently
			// requested image load first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(480, 800)
			.threadPriority(Thread.NORM_PRIORITY)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCache(new UnlimitedDiskCache(cacheDir))
			.diskCacheSize(50 * 1024 *1024)
			.diskCacheFileCount(100)
			.imageDownloader(new BaseImageDownloader(context, 5000, 30000))	
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();		
			ImageLoader.getInstance().init(config);
		}
	}
	
}
