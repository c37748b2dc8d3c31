/*
 * Lets a logged-in user submit a free-text request. `submitother` rejects empty text and sends
 * users without a stored phone to `Login1Activity`. Otherwise it URL-encodes the text and POSTs
 * the phone and the text as query parameters, showing a progress dialog until the callback.
 * `onResume` rereads "username", so a login completed in `Login1Activity` counts when the user
 * returns.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherActivity extends Activity {

	private ProgressDialog mLoadingDialog;
	private EditText my_idea;
	private SharedPreferences sp;
	private String phonenum;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);
		
		my_idea=(EditText) findViewById(R.id.myidear);
		sp=getSharedPreferences("WL", MODE_PRIVATE);
		phonenum=sp.getString("username", null);
		 
	}
	public void toback(View v){
		finish();
	}
	/**
	 * With a phone stored but no connection, nothing happens on tap.
	 */
	public void submitother(View v){
		if(my_idea.getText().toString().equals("")){
			Toast.makeText(this, "您还没写需求哦", Toast.LENGTH_LONG).show();
		}else if(phonenum==null){
			Intent intent=new Intent(this,Login1Activity.class);
			// Started without waiting for a result. The phone is picked up by `onResume` once the
			// user comes back.
			startActivity(intent);
		}else{
		if (NetworkUtils.isConnectInternet(this)) {
			
			mLoadingDialog=ProgressDialog.show(this, null, "正在提交...");
			String content=my_idea.getText().toString();
			try {
				// UTF-8 is always supported, so the catch does not run in practice and `content`
				// ends up encoded.
				content=URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		HttpUtils utils = 	new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://api.airmanager.example/xixi/login.do?method=other&phone="+phonenum+"&comment="+content, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(OtherActivity.this, "提交失败，请检查网络", Toast.LENGTH_LONG).show();
				if(mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					JSONObject object2 = new JSONObject(json.result);
					JSONArray j = object2.getJSONArray("k");
					JSONObject object3 = j.getJSONObject(0);
					String check_state = object3.optString("check_state");
					String message = object3.optString("message");
					// `check_state` is compared as text. `optString` turns a JSON boolean true
					// into "true". A value other than "true" or "false" shows no toast, but the
					// dialog is still dismissed below.
					if(check_state.equals("true")){
						Toast.makeText(OtherActivity.this, "感谢您的使用，我们会尽快与您联系！", Toast.LENGTH_LONG).show();
						// The text is cleared only after a confirmed success, so a failed submit
						// keeps it for another try.
						my_idea.setText("");
					}else if(check_state.equals("false")){
						Toast.makeText(OtherActivity.this, "抱歉，提交失败", Toast.LENGTH_LONG).show();
					}
					if(mLoadingDialog.isShowing()){
						mLoadingDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		phonenum=sp.getString("username", null);
	}
}
