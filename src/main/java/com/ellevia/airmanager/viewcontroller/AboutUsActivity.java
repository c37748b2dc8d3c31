/*
 * Shows a screen with a back control that finishes it, and fills a text view with the app's
 * version name from the package manager.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;

/**
 * About us: the app's version, and back.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_activity);
		findViewById(R.id.aboutus_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If the package lookup throws NameNotFoundException, the stack trace is printed and the
		// version text keeps whatever the layout gave it.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.aboutus_version)).setText("版本号:" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
