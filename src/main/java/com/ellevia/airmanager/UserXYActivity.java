/*
 * Shows the static user agreement layout, and toback closes the screen when it is bound as a click
 * handler.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * @类名 :用户协议
 * 
 */
public class UserXYActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_xy);
	}
	public void toback(View v) {
		finish();
	}

}
