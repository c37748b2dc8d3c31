// Stand-in for ShareSDK (social sharing, which can't be had here): only the members the app calls.
// A share with text completes; one without text fails.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	/** What is shared. */
	public static class ShareParams {
		public String text;
		public String title;
		public String titleUrl;
		public String url;
		public String imagePath;
		public String filePath;
		public String comment;
		public String site;
		public String siteUrl;
		public int shareType;
	}

	private final String name;
	private PlatformActionListener listener;

	public Platform(Context context, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (params.text != null && params.text.trim().length() > 0) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				} else {
					listener.onError(Platform.this, ACTION_SHARE, new Throwable("nothing to share"));
				}
			}
		});
	}
}
