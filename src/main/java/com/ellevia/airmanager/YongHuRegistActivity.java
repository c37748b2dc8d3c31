/*
 * Verifies a phone number by SMS before registration. sendSMS asks SMSSDK to text a code to the
 * number with country code 86, and nextstep submits the typed code. The SDK reports each step to
 * the EventHandler registered in onCreate, which forwards it through handler to the main thread. A
 * completed submission opens RegistActivity with the phone, and this screen finishes when that
 * activity returns.
 */
package com.ellevia.airmanager;

import android.app.Activity;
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

public class YongHuRegistActivity extends Activity {
	/**
	 * 用户注册页面 设计 。用户手机号码正确性检验
	 */
	private EditText yanzhengma;
	private EditText phStringtext;
	public String phString;
	public String yanzhengmaString;
	private Button sendcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yonghu);
		phStringtext = (EditText) findViewById(R.id.phString);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		sendcode = (Button) findViewById(R.id.sendcode);
		// 短信SDK回调，转发到主线程处理
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Packs event, result and payload into a Message so the UI work runs on the thread
				// that created handler, not on the SDK's callback thread.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * Created during construction, so it already exists when onCreate registers the callback that
	 * uses it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// On any failure the payload is cast to Throwable and logged, and the same code-error
			// toast appears whichever step failed.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Intent intent = new Intent(YongHuRegistActivity.this,
							RegistActivity.class);
					// phString holds the number captured by the last sendSMS call, not a fresh
					// read of the input field.
					intent.putExtra("phString", phString);
					startActivityForResult(intent, 1);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(YongHuRegistActivity.this, "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					sendcode.setText("获取验证码");
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
					Toast.makeText(YongHuRegistActivity.this, "获取国家列表成功",
							Toast.LENGTH_SHORT).show();
					sendcode.setText("获取验证码");
				}
			} else {
				((Throwable) data).printStackTrace();
				Toast.makeText(YongHuRegistActivity.this, "验证码错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 发送验证码
	public void sendSMS(View v) {
		phString = phStringtext.getText().toString();
		// An empty field never reaches the SDK; any non-empty text is sent with no further format
		// check.
		if (!phString.equals("")) {
			SMSSDK.getVerificationCode("86", phString);
			sendcode.setText("正在发送");
		} else {
			Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	// 点击下一步
	public void nextstep(View v) {
		// 判断验证码是否为空
		yanzhengmaString = yanzhengma.getText().toString();
		if (!yanzhengmaString.equals("")) {
			// Submits against the phString saved by sendSMS, so if the number field was edited
			// afterwards, the code is checked against the earlier number.
			SMSSDK.submitVerificationCode("86", phString, yanzhengmaString);
		} else {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	// 点击返回
	public void toback(View view) {
		finish();
	}

	// 在onDestroy方法中注销回调接口
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every registered SMSSDK handler, not only the one added in onCreate.
		SMSSDK.unregisterAllEventHandler();
	}
	
	// 跳出来时的活动，然后在这里结束当前页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes on any result from RegistActivity, including a cancel, so the user never
		// returns to this step.
		finish();
	}
	public void guanjia_login(View view){
		 Intent intent = new Intent(this, Login1Activity.class);
		 startActivity(intent);
	}

}
