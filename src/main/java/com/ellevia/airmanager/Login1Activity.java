/*
 * Logs a user in with a phone number and password. `login` validates the input locally, then
 * checks it against the login endpoint on a plain background thread. That thread stores the parsed
 * result in the shared fields `check_state` and `message`, then posts a `what` code to `handler`,
 * which runs on the main thread and dismisses the progress dialog. On success the thread also
 * saves the phone and password to the "WL" preferences and clears the gj* keys, and the handler
 * publishes the phone, returns result 999 and finishes.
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
import com.ellevia.airmanager.util.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Login1Activity extends Activity{

	private EditText username;
	private EditText userpasswrod;
	private EditText useremail;
	private String user_name;
	private String user_pwd;
	private String user_email;
	private EditText userpassword_yonghu;
	private EditText yanzhengma_yonghu;
	private String user_pwdyonghu;
	private String user_yanzhengma;
	private String loginuser;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	ProgressDialog dialog = null;
	/**
	 * Written by the worker thread in `login` and not reset between attempts.
	 */
	boolean check_state=false;
	/**
	 * Holds the server's message, or the local error text when parsing fails. The handler shows it
	 * for `what` 0.
	 */
	String message="";
	/**
	 * `what` 0 means the check failed (show `message`) and 1 means it succeeded. Any other code
	 * only dismisses the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// `dialog` is always assigned in `login` before the worker thread starts, so every
			// message posted from there finds it set.
			dialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(Login1Activity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(Login1Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
				
				// Publishes the logged-in phone through the static field so other screens can read
				// it without going through preferences.
				utility.phone=user_email;
				Intent intent = getIntent();
				// Returns result code 999 on the same Intent that started this screen, so the
				// caller can tell that a login took place.
				setResult(999, intent);
				finish();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		username = (EditText) findViewById(R.id.username);
		userpasswrod = (EditText) findViewById(R.id.userpassword);
		useremail = (EditText) findViewById(R.id.useremail); 
		
		// "WL" is the same preferences file that `OrderListActivity`, `OtherActivity` and
		// `QiangDanListActivity` read "username" from.
		sp=getSharedPreferences("WL", MODE_PRIVATE);
		 editor = sp.edit();
		this.loginuser=sp.getString("username", null);
	 
	}

	public void toback(View v) {
		finish();
	}

	public void login(View v) {
		user_name = username.getText().toString();
		user_pwd = userpasswrod.getText().toString();
		user_email = useremail.getText().toString();

		// The checks run in order (network, empty phone, phone format, empty password). The first
		// one that fails shows a toast and stops.
		if (NetworkUtils.isConnectivity(getApplicationContext())) {
			 
				if(user_email.equals("")){
					Toast.makeText(this,"手机不能为空不能为空", Toast.LENGTH_SHORT).show();
			
				}else if(!Login1Activity.isMobile(user_email)){
					Toast.makeText(this,"不是手机号码", Toast.LENGTH_SHORT).show();
				}
					else if (user_pwd.equals("")) {
						Toast.makeText(this,"密码不能为空", Toast.LENGTH_SHORT).show();
					}  
					  else {
						dialog = ProgressDialog.show(this, null, "正在验证用户...");
						dialog.setCancelable(true);
						new Thread() {
							public void run() {
								// Only the password is URI-encoded. The phone has already passed
								// `isMobile`, so it contains only digits.
								String checkjson = FileUtils.readhttpFile("http://api.airmanager.example/xixi/login.do?method=check&pwd=" + Uri.encode(user_pwd.trim()) + "&phone=" + user_email.trim());
								try {
								
									// Expects a JSON object whose "k" array holds the result as
									// its first entry. A missing key throws `JSONException` and
									// falls through to the network-error path.
									JSONObject object3 = new JSONObject(checkjson).getJSONArray("k").getJSONObject(0);
									 check_state = object3.getBoolean("check_state");
									 message = object3.optString("message");	
									 
									 	 
									if(check_state){
										// Each change is committed on its own, so the new
										// "username" is written before the old gj* entries are
										// removed and the password is stored.
										editor.putString("username",user_email).commit();
										editor.remove("gjimage").commit();
										editor.remove("gjphone").commit();
										editor.remove("gjname").commit();
										editor.remove("gjloc").commit();
										editor.putString("pwd", user_pwd).commit();
										handler.sendEmptyMessage(1);
									}else{								
												handler.sendEmptyMessage(0);						
											 	 } 
								} 
								catch (JSONException e) { 
									e.printStackTrace();
									message="网络出现异常";
									handler.sendEmptyMessage(0);
									 
								}
								 
							};
						}.start();
					}
				 
		  
		} 
		
		else {
			Toast.makeText(getApplicationContext(),"请检查网络连接！", Toast.LENGTH_LONG).show();
		}
	}


	public void regist(View v) {
		
		Intent intent = new Intent(this, RegistActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	
    //电话号码验证
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Requires exactly 11 digits, starting with 1 and followed by a digit from 3 to 9. For
        // example, "13812345678" matches, "12812345678" fails on its second digit, and the
        // 10-digit "1381234567" fails on length.
        p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }
}
