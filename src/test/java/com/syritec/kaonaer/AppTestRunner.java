package com.syritec.kaonaer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Robolectric's runner, with the backend replacement started and the app's server setting pointed at it first. */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		Backend.start();
	}
}
