/*
 * Tests a string for 11 digits: 1, then 3 to 9, then nine more.
 */
package com.ellevia.airmanager.util;

import java.util.regex.Pattern;

public class CheckStringUtils {

	/** A mainland mobile number: 11 digits starting 13, 14, 15 or 18. */
	public static boolean isMobile(String str) {
		return Pattern.compile("^[1][3-9][0-9]{9}$").matcher(str).matches();
	}
}
