package com.syritec.kaonaer;

import java.lang.reflect.Method;

import org.robolectric.DefaultTestLifecycle;

import com.syritec.kaonaer.base.ConstantUtil;

/**
 * Ends each test as the app's process would end. Robolectric keeps the app's classes loaded between tests, so the
 * cache paths that KaowenAppLication.onCreate prefixes with the cache folder go back to their first values, or the
 * next test's application would prefix them again.
 */
public class AppTestLifecycle extends DefaultTestLifecycle {
	@Override
	public void afterTest(Method method) {
		super.afterTest(method);
		ConstantUtil.CACHE_PATH = "/comboyahcampuseek/afinal";
		ConstantUtil.IMAGES_PATH = "/comboyahcampuseek/images";
	}
}
