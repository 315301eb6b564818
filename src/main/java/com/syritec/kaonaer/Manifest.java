/*
 * Declares one constant, the name of the app's JPUSH_MESSAGE custom permission.
 */
package com.syritec.kaonaer;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.syritec.kaonaer.permission.JPUSH_MESSAGE";
	}
}
