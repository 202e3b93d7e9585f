/*
 * Instance form of Base64 encoding that turns the given bytes into one line with no line breaks.
 */
package com.prirarix.spl.youxin.util;

import android.util.Base64;

public class Base64Codec {

	/** Base64 without line breaks. */
	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
