/*
 * Gathers share content into one ShareParams through setters. show then looks up the chosen
 * platform by name, lets the optional callback edit the params and shares them through ShareSDK.
 * All three outcomes go through tell, which posts to the main thread to show a notification with
 * the set icon and title and, unless silent, a toast. setPlatform and setNotification must come
 * before show, since show and tell read those fields.
 */
package com.galsavel.theme;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One-key share: collects the share's content, lets the customize callback adjust it for the
 * platform, shares it there through ShareSDK and reports the result.
 */
public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private boolean silent;
	/**
	 * Also serves as the notification id, so a new result replaces the previous notification shown
	 * under the same icon.
	 */
	private int notifyIcon;
	private String notifyTitle;
	private ShareContentCustomizeCallback customizeCallback;

	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		params.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		params.titleUrl = titleUrl;
	}

	public void setComment(String comment) {
		params.comment = comment;
	}

	public void setText(String text) {
		params.text = text;
	}

	public void setUrl(String url) {
		params.url = url;
	}

	public void setFilePath(String filePath) {
		params.filePath = filePath;
	}

	public void setImagePath(String imagePath) {
		params.imagePath = imagePath;
	}

	public void setSite(String site) {
		params.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		params.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/** Shares to the set platform; the result shows as a notification and, unless silent, a toast. */
	public void show(final Context context) {
		Platform plat = ShareSDK.getPlatform(context, platform);
		if (customizeCallback != null) {
			// The callback edits the same params object that is shared afterwards, so its changes
			// go into this share.
			customizeCallback.onShare(plat, params);
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				tell(context, "分享成功");
			}

			public void onError(Platform platform, int action, Throwable t) {
				tell(context, "分享失败");
			}

			public void onCancel(Platform platform, int action) {
				tell(context, "分享取消");
			}
		});
		plat.share(params);
	}

	private void tell(final Context context, final String result) {
		// Posting to the main looper lets the notification and toast be made from whatever thread
		// reports the outcome.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.notify(notifyIcon, new Notification.Builder(context).setSmallIcon(notifyIcon)
						.setContentTitle(notifyTitle).setContentText(result).setAutoCancel(true).build());
				if (!silent) {
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
