package com.galvetia.utils;

/**
 * String helpers.
 *
 */
public class StringUtils {

	/**
	 * Whether the string is null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
