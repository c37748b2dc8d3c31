/*
 * Logs a guanjia in by phone and password. guanjia_login checks connectivity and input on the main
 * thread, then a background thread fetches the login reply with FileUtils.readhttpFile and parses
 * it. The thread stores the results in the shared fields message, check_state and guanjia_* and
 * signals handler with 0 for failure or 1 for success. On success the profile is written to the
 * "WL" preferences, including the "gjphone" key that GJOrderListActivity reads. handler then sends
 * a GPS update, starts CheckOrderService with the phone and finishes.
 */
package com.ellevia.airmanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ellevia.airmanager.util.CheckStringUtils;
import com.ellevia.airmanager.util.FileUtils;
import com.ellevia.airmanager.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanjiaLoginActivity extends BaseActivity {
	private EditText guanjia_nameed;
	private EditText guanjia_pwded;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String guanjia_phone;
	private String guanjia_pwd;
	private String guanjia_location;
	private String guanjia_image;
	private String guanjia_name;

	/**
	 * Shown before the worker thread starts and dismissed by handler for every message it
	 * receives.
	 */
	ProgressDialog dialog = null;
	boolean check_state = false;
	/**
	 * Carries the toast text from the worker thread to handler for what 0.
	 */
	String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanjia_login);

		guanjia_nameed = (EditText) findViewById(R.id.guanjia_login_name);
		guanjia_pwded = (EditText) findViewById(R.id.guanjia_login_password);

		sp = getSharedPreferences("WL", MODE_PRIVATE);
		editor = sp.edit();

		
	}

	public void toback(View view) {
		finish();
	}

	public void guanjia_login(View view) {
		guanjia_phone = guanjia_nameed.getText().toString();
		guanjia_pwd = guanjia_pwded.getText().toString();

		// Connectivity is checked first, so the input validation toasts appear only while online.
		if (NetworkUtils.isConnectivity(getApplicationContext())) {
			if (guanjia_phone.equals("")) {
				Toast.makeText(GuanjiaLoginActivity.this, "手机不能为空不能为空", Toast.LENGTH_SHORT)
				.show();
			} else if (!CheckStringUtils.isMobile(guanjia_phone)) {
				Toast.makeText(GuanjiaLoginActivity.this, "不是手机号码", Toast.LENGTH_SHORT)
				.show();
			}else if(guanjia_pwd.equals("")){
				Toast.makeText(GuanjiaLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
				.show();
			}else {
				// The dialog can be cancelled, but the thread keeps running and handler still
				// dismisses the dialog when the reply arrives.
				dialog = ProgressDialog.show(this, null, "正在验证管家...");
				dialog.setCancelable(true);
				new Thread() {

					public void run() {
						// the password may contain characters reserved in URLs
						String pwd;
						try {
							pwd = URLEncoder.encode(guanjia_pwd.trim(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							// If UTF-8 encoding fails, the raw trimmed password is sent instead.
							pwd = guanjia_pwd.trim();
						}
						String checkjson = FileUtils
								.readhttpFile("http://service.example/app/login.do?method=ownerLogin&pwd="
										+ pwd + "&phone="
										+ guanjia_phone.trim());
						try {
							// A plain "false" body means the phone or password was rejected; any
							// other body is parsed as JSON.
							if(checkjson.equals("false")){
								message = "手机号或密码错误";
								handler.sendEmptyMessage(0);
							}else{
								JSONObject json = new JSONObject(checkjson);
								// getJSONArray, getJSONObject and getBoolean throw when the key or
								// element is missing. That lands in the catch block, which reports
								// what 0 with the network error text.
								JSONArray arr = json.getJSONArray("k");
								JSONObject obj = arr.getJSONObject(0);

								check_state = obj.getBoolean("check_state");
								guanjia_image = obj.optString("src");
								guanjia_location = obj.optString("location");
								guanjia_name = obj.optString("username");
								// When check_state is false, this server-supplied text becomes the
								// failure toast.
								message = obj.optString("message");
								if (check_state) {
									// Each value is committed separately. The "username" key is
									// then removed, so only the guanjia keys remain as the stored
									// login.
									editor.putString("gjphone", guanjia_phone).commit();
									editor.putString("gjimage", guanjia_image).commit();
									editor.putString("gjname",guanjia_name).commit();
									editor.putString("gjloc", guanjia_location).commit();
									editor.remove("username").commit();
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(0);
								}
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
			Toast.makeText(getApplicationContext(), "请检查网络连接！", Toast.LENGTH_LONG)
			.show();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// dialog is never null here because messages are sent only from the thread started
			// after the dialog is shown.
			dialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(GuanjiaLoginActivity.this, message, Toast.LENGTH_SHORT)
				.show();
				break;
			case 1:
				Toast.makeText(GuanjiaLoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				// Uses the phone as typed, not trimmed, for the GPS update and the service extra.
				updateGJrInfo(
						myApplication.getLongitude(),myApplication.getLatitude(),guanjia_phone);
				Intent intent = new Intent(GuanjiaLoginActivity.this, CheckOrderService.class);
				intent.putExtra("phone", guanjia_phone);
				startService(intent);
				finish();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Template whose {0}, {1} and {2} are longitude, latitude and phone.
	 */
	static String locString = "http://service.example/app/login.do?method=updateOwerGps&longitude={0}&latitude={1}&phone={2}";
	
	/**
	 * Fire-and-forget POST: both callbacks are empty, so success and failure are ignored. The
	 * coordinates are passed through String.valueOf for the same precision reason as in
	 * GJOrderListActivity.
	 */
	public static void updateGJrInfo(double longtitude , double latitude,String phone){

		HttpUtils xUtils = new HttpUtils();
		xUtils.send(HttpRequest.HttpMethod.POST, MessageFormat.format(locString,String.valueOf(longtitude),String.valueOf(latitude),phone), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
		});
		
	}
}
