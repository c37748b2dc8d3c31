/*
 * Registers an account from a phone number and password. toregist checks the input on the main
 * thread, then a background thread calls the server and parses the JSON reply into check_state and
 * message. handler, back on the main thread, dismisses the progress dialog, shows the server
 * message or a success text, and finishes with result code 1 on success or 0 on failure. The field
 * named useremail holds the phone number and is prefilled from the "phString" extra.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellevia.airmanager.util.FileUtils;
import com.ellevia.airmanager.util.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity {

	private EditText username, userpasswrod, useremail;
	private String user_name, user_email, user_pwd, loginuser, phString;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private StringBuffer sb;
	private Intent intent;
	ProgressDialog dialog = null;
	boolean check_state = false;
	/**
	 * Written by the worker thread before it posts to handler, then read by handler for the
	 * failure toast.
	 */
	String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		intent = getIntent();
		username = (EditText) findViewById(R.id.regist_username);
		userpasswrod = (EditText) findViewById(R.id.regist_userpassword);
		useremail = (EditText) findViewById(R.id.regist_useremail);
		phString = getIntent().getStringExtra("phString");
		useremail.setText(phString);
		sb = new StringBuffer();
	}

	public void toback(View view) {
		finish();
	}

	public void toregist(View view) {
		user_name = username.getText().toString();
		user_pwd = userpasswrod.getText().toString();
		user_email = useremail.getText().toString();
		// Checks run in order: connectivity, empty phone, phone format, empty password; only the
		// first one that fails is shown, and no request is sent.
		if (NetworkUtils.isConnectivity(this.getApplicationContext())) {
			if (user_email.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!isMobile(user_email)) {
				Toast.makeText(this, "不是手机号码", Toast.LENGTH_SHORT).show();
			} else if (user_pwd.equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				dialog = ProgressDialog.show(this, null, "正在注册...");
				dialog.setCancelable(true);
				new Thread() {

					@Override
					public void run() {
						// Only the password is URL-encoded; the phone has already passed isMobile,
						// so it is digits only.
						String checkjson = FileUtils
								.readhttpFile("http://airmanager.example/xixi/login.do?method=regi"
										+ "&pwd="
										+ Uri.encode(user_pwd.trim())
										+ "&phone="
										+ user_email.trim());
						try {
							JSONObject obj = new JSONObject(checkjson)
									.getJSONArray("k").getJSONObject(0);
							// getBoolean throws if check_state is missing, so a reply without it
							// falls into the catch and shows the generic network text.
							check_state = obj.getBoolean("check_state");
							message = obj.optString("message");
							if (check_state) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							message = "网络出现异常";
							handler.sendEmptyMessage(0);
						}

					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Accepts exactly 11 digits, starting with 1 and then 3 to 9: 1 followed by 3 and nine more
	 * digits matches, while a leading 12 or a 10-digit string does not.
	 */
	public static boolean isMobile(String mobile) {

		Pattern pattern = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
		Matcher m = pattern.matcher(mobile);
		return m.matches();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every code dismisses the dialog first; both outcomes return the launching intent
			// unchanged as the result data.
			dialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(RegistActivity.this, message, Toast.LENGTH_SHORT).show();
				setResult(0, intent);
				finish();
				break;
			case 1:
				Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				setResult(1, intent);
				finish();
				break;
			}
		};
	};
}
