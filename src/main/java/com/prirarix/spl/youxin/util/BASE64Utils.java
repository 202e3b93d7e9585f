/*
 * Converts between bytes and Base64 text with the platform codec, passing null through unchanged
 * in both directions.
 */
package com.prirarix.spl.youxin.util;

import android.util.Base64;

public class BASE64Utils {

	public static String getBASE64(byte[] b) {
		if (b == null) {
			return null;
		}
		// NO_WRAP produces one line with no line breaks.
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	/**
	 * Decodes to text; "" (or text that is not Base64) gives "".
	 */
	public static String getFromBASE64(String s) {
		if (s == null) {
			return null;
		}
		try {
			// The decoded bytes become text in the platform default charset.
			return new String(Base64.decode(s, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
