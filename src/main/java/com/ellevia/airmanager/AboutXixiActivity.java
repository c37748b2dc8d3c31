/*
 * Shows the installed version name of this app's own package behind a fixed prefix. toback closes
 * the screen.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于我们
 */
public class AboutXixiActivity extends Activity {
	private TextView appvesion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_xixi);
		appvesion = (TextView) findViewById(R.id.appvesion);
		PackageManager manager=getPackageManager();
		// If the package lookup fails, the stack trace is printed and the label keeps the text
		// from the layout.
		try {
			PackageInfo info=manager.getPackageInfo(getPackageName(), 0);
			appvesion.setText("版本号:DemoApp" + info.versionName.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void toback(View view) {
		finish();
	}

}
