/*
 * Second step of a manager's registration. The phone number arrives in the intent as phString.
 * regist checks that the four fields are filled, builds a POST address with every value in its
 * query string and sends it with xUtils' HttpUtils. The JSON answer decides whether the screen
 * closes with result 1 or shows the server's message.
 */
package com.ellevia.airmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家注册第二步: the phone checked by SMS code (phString), then the manager's name, password,
 * region and ID number are registered on the server.
 */
public class GuanjiaRegist2Activity extends BaseActivity {

	private String registUrl = "http://service.example/app/login.do?method=ownerRegi";
	private EditText name, password, region, idNumber;
	private String phString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanjia2);
		phString = getIntent().getStringExtra("phString");
		name = (EditText) findViewById(R.id.guanjia_name);
		password = (EditText) findViewById(R.id.guanjia_paw);
		region = (EditText) findViewById(R.id.guanjia_quyu);
		idNumber = (EditText) findViewById(R.id.guanjia_cid);
		findViewById(R.id.guanjia_regist).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				regist();
			}
		});
	}

	private void regist() {
		String[] values = { name.getText().toString(), password.getText().toString(), region.getText().toString(),
				idNumber.getText().toString() };
		String[] messages = { "姓名不能为空", "密码不能为空", "区域不能为空", "身份证号不能为空" };
		// The first field that is blank after trimming stops the check and shows its own message;
		// values and messages share indexes, so their orders must match.
		for (int i = 0; i < values.length; i++) {
			if (values[i].trim().equals("")) {
				Toast.makeText(this, messages[i], Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The typed values are URL-encoded so that spaces, ampersands and Chinese text survive in
		// the query; phString goes in as received.
		String url = registUrl + "&phone=" + phString + "&pwd=" + URLEncoder.encode(values[1]) + "&username="
				+ URLEncoder.encode(values[0]) + "&region=" + URLEncoder.encode(values[2]) + "&cid="
				+ URLEncoder.encode(values[3]);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Expects an object whose "k" array holds the result in its first element; a
					// missing key, an empty array or a non-JSON body all land in the JSONException
					// branch.
					JSONObject obj = new JSONObject(responseInfo.result).getJSONArray("k").getJSONObject(0);
					if (obj.getBoolean("check_state")) {
						Toast.makeText(GuanjiaRegist2Activity.this, "注册成功", Toast.LENGTH_SHORT).show();
						// Result 1 with the original intent marks success for the screen that
						// started this one.
						setResult(1, getIntent());
						finish();
					} else {
						Toast.makeText(GuanjiaRegist2Activity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(GuanjiaRegist2Activity.this, "网络出现异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(GuanjiaRegist2Activity.this, "网络出现异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void toback(View view) {
		finish();
	}

	/** 管家协议 */
	public void gjxieyi(View view) {
		startActivity(new Intent(this, GJXYActivity.class));
	}
}
