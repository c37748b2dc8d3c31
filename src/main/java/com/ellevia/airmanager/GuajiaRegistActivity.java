/*
 * Verifies a phone number by SMS through SMSSDK before moving on to registration. onCreate
 * registers an EventHandler that forwards every SDK event into handler. sendSMS requests a code
 * for the entered number with country code "86", and nextstep submits the typed code for the
 * phString stored by sendSMS, so sendSMS must run first. After a completed submission, handler
 * opens GuanjiaRegist2Activity for a result. When that screen, or the login screen opened by
 * guanjia_login, returns, onActivityResult finishes this one.
 */
package com.ellevia.airmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class GuajiaRegistActivity extends BaseActivity {

	private EditText phStringtext;
	private EditText yanzhengma;
	private Button sendcode;
	public String phString;
	public String yanzhengmaString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guajia);
		phStringtext = (EditText) findViewById(R.id.phString);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		sendcode = (Button) findViewById(R.id.sendcode);

		// Packs event, result and data into arg1, arg2 and obj, so the toasts and button text
		// updates happen in handleMessage on the main thread, where handler was created.
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {

				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};

		SMSSDK.registerEventHandler(eh);
	}

	public void sendSMS(View view) {
		phString = phStringtext.getText().toString();
		// Only an empty field is rejected; a string of spaces is still sent.
		if(phString.equals("")){
			Toast.makeText(GuajiaRegistActivity.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
		}else{
			SMSSDK.getVerificationCode("86", phString);
			// The button label shows progress until the SDK reports that the code was sent.
			sendcode.setText("正在发送");
		}
	}

	public void nextstep(View view) {
		yanzhengmaString = yanzhengma.getText().toString();
		if(yanzhengmaString.equals("")){
			Toast.makeText(GuajiaRegistActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
		}else{
			SMSSDK.submitVerificationCode("86", phString, yanzhengmaString);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Any result other than RESULT_COMPLETE is treated as failure: data is cast to
			// Throwable and the same error toast is shown for every event type.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					Intent intent = new Intent(GuajiaRegistActivity.this,
							GuanjiaRegist2Activity.class);
					intent.putExtra("phString", phString);
					startActivityForResult(intent, 1);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(GuajiaRegistActivity.this, "验证码已经发送", Toast.LENGTH_SHORT).show();
					// Restores the button label that sendSMS changed.
					sendcode.setText("获取验证码");
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
					Toast.makeText(GuajiaRegistActivity.this, "获取国家列表成功", Toast.LENGTH_SHORT).show();
					sendcode.setText("获取验证码");
				}
			} else {
				((Throwable) data).printStackTrace();
				Toast.makeText(GuajiaRegistActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		};
	};
	public void toback(View view){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every registered SMSSDK handler, not only the one added in onCreate.
		SMSSDK.unregisterAllEventHandler();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes for any request or result code, so returning from either child screen also
		// closes this one.
		finish();
	}

	public void guanjia_login(View view){
		Intent intent = new Intent(this, GuanjiaLoginActivity.class);
		startActivityForResult(intent, 1);
	}
}
