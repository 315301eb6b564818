package com.syritec.kaonaer.util.localphoto.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader 的工具方法
 */
public class UniversalImageLoadTool {

	/**
	 * 全局 ImageLoader 是否已经配置（init）过
	 */
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}
}
