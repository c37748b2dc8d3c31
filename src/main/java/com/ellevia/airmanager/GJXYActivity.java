/*
 * Static screen that shows the activity_gjxy layout; toback finishes it and returns to the
 * previous screen.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class GJXYActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjxy);
	}
	public void toback(View view){
		finish();
	}
}
