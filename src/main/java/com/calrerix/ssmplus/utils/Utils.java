/*
 * One null-or-empty check for strings; text of only spaces counts as not empty.
 */
package com.calrerix.ssmplus.utils;

public class Utils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
