package com.dorderel.strive.util;

import java.util.regex.Pattern;

public class ExampleUtil {

	/**
	 * JPush's rule for an alias or tag: letters, digits, underscore, Chinese characters and the
	 * characters @!#$&*+=.|
	 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		// The whole string must match, so an empty string fails; null throws.
		return TAG_ALIAS.matcher(s).matches();
	}
}
