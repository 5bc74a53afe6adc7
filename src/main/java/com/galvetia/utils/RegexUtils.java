package com.galvetia.utils;

import java.util.regex.Pattern;

/**
 * Checks user input against the expected formats; null never matches.
 *
 */
public class RegexUtils {

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean checkMobile(String mobile) {
		return matches("^1\\d{10}$", mobile);
	}

	/**
	 * A password of 6 to 18 characters without whitespace.
	 */
	public static boolean checkPassword(String password) {
		return matches("^\\S{6,18}$", password);
	}

	/**
	 * An ID card number: 15 digits, or 17 digits and a digit or X.
	 */
	public static boolean checkIdCard(String idCard) {
		return matches("^(\\d{15}|\\d{17}[\\dXx])$", idCard);
	}

	/**
	 * Chinese characters only, at least one.
	 */
	public static boolean checkChinese(String chinese) {
		return matches("^[\\u4e00-\\u9fa5]+$", chinese);
	}

	private static boolean matches(String regex, String input) {
		return input != null && Pattern.matches(regex, input);
	}
}
