// Stand-in for ShareSDK (social sharing, which can't be had here): only the members the app calls.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
	public static final int SHARE_TEXT = 1;

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
