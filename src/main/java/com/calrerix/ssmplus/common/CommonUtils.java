package com.calrerix.ssmplus.common;

public class CommonUtils {
	private static long lastClickTime;

	/**
	 * True when a click comes within half a second of the one before it.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		return timeD >= 0 && timeD < 500;
	}
}
