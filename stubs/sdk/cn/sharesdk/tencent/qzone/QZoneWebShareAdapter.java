// Stand-in for ShareSDK (social sharing, which can't be had here): only the members the app calls.
package cn.sharesdk.tencent.qzone;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

/** Customizes QZone's web share page: the page's activity and its title bar. */
public class QZoneWebShareAdapter {
	private Activity activity;
	private TitleLayout titleLayout;

	public Activity getActivity() {
		return activity;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public void onCreate() {
		if (titleLayout == null) {
			titleLayout = new TitleLayout(activity);
		}
	}
}
