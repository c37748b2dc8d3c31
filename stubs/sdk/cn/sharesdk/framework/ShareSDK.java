// Stand-in for ShareSDK (social sharing, which can't be had here): only the members the app calls.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	/**
	 * Empty here; ShareSDK sets itself up.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}

	public static void logDemoEvent(int event, Platform platform) {
		Log.i("ShareSDK", "event " + event + " on " + platform.getName());
	}
}
