package com.syritec.kaonaer;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import android.os.Looper;

/** Waits as a person would: lets the main looper run (and time pass) until the screen shows what is expected. */
public final class Ui {
	/** Runs the main looper, with the clock moving, until the condition holds; fails after about 15 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("the screen never reached the expected state");
	}

	/** Lets the main looper run what is posted, with the clock moved by the given delay. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}
}
