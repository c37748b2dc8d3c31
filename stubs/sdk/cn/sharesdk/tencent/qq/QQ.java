// Stand-in for ShareSDK (social sharing, which can't be had here): only the members the app calls.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
