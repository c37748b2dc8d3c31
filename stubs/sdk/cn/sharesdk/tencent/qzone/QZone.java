// Stand-in for ShareSDK (social sharing, which can't be had here): only the members the app calls.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
