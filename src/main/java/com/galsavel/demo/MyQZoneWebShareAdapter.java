/*
 * Shows the QZone web share page as an untitled dialog and replaces its title text. The theme and
 * window feature go first because a window feature must be requested before content is added.
 */
package com.galsavel.demo;

import android.view.Window;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

import com.ellevia.airmanager.R;

public class MyQZoneWebShareAdapter extends QZoneWebShareAdapter {

	@Override
	public void onCreate() {
		getActivity().setTheme(android.R.style.Theme_Dialog);
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate();

		TitleLayout layout = getTitleLayout();
		layout.getTvTitle().setText(R.string.qzone_customer_share_style);
	}

}
