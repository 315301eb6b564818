package com.syritec.kaonaer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

/**
 * Robolectric's runner, with the backend replacement started and the app's server setting pointed at it first, and
 * each test ended as the app's process would end (AppTestLifecycle).
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		Backend.start();
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return AppTestLifecycle.class;
	}
}
