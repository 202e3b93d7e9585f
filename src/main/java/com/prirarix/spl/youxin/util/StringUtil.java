/*
 * Holds string checks for user input: emptiness, blank text, digits, phone numbers and password
 * length. Every check accepts null without throwing.
 */
package com.prirarix.spl.youxin.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * Null, "" or only blanks.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Digits only (at least one).
	 */
	public static boolean isNumeric(String str) {
		// matches tests the whole string, so "12a" fails, and "" fails because + needs at least
		// one digit.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isUserPhoneValidate(String phone) {
		// The whole string must match: "13800000000" passes, while a 12-digit string or one with a
		// leading 0 fails.
		return phone != null && phone.matches("1[0-9]{10}");
	}

	/**
	 * 3 to 16 characters.
	 */
	public static boolean isPasswordValidate(String pass) {
		return pass != null && pass.length() >= 3 && pass.length() <= 16;
	}
}
