// Stand-in for the Sina Weibo SDK (social sharing, which can't be had here): only the members the app calls.
package com.sina.weibo.sdk.api.share;

/** Weibo's answer: 0 shared, 1 cancelled, 2 failed. */
public class BaseResponse {
	public int errCode;
}
