/*
 * Casts the application object to MyApplication in onCreate, so subclasses must call
 * super.onCreate before using myApplication, which is null until then.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the order, pay and manager screens: gives them the app's shared state.
 */
public class BaseActivity extends Activity {

	protected MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) getApplication();
	}
}
