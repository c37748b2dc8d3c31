/*
 * The two theme choices, whose declaration order fixes their ordinal values.
 */
package com.galsavel.theme;

public enum OnekeyShareTheme {
	/** 经典黑 */
	CLASSIC,
	/** 天空蓝  */
	SKYBLUE
}
