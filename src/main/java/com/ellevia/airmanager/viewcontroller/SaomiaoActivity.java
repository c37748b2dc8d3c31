/*
 * Spins a progress image for five seconds, then shows a random count in the guanjia_count text and
 * sends an order request for the received ServiceEntity. A background MyThread posts message 1 to
 * the main-thread handler after the delay. The handler updates the text and calls upGradeDingDan,
 * whose HTTP callback posts message 2 when the server reports check_state true. Message 2 opens
 * ToPayActivity with the order number, and any result from it finishes this screen. onDestroy
 * interrupts the thread, so a pending message 1 is not sent.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaomiaoActivity extends BaseActivity {
	private TextView guanjia_count;
	int count;
	/**
	 * Created on the main thread, so its messages run there and may touch views even when sent
	 * from MyThread or the HTTP callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// A random value in 0..299 is moved into 200..299: 57 becomes 257, 150 becomes
				// 250, and 240 stays as it is. Exactly 100 matches neither branch and stays 100.
				// This local shadows the count field.
				int count = (int) (Math.random() * 300);
				if (count < 200 && count > 100) {
					count += 100;
				} else if (count < 100) {
					count += 200;
				}
				guanjia_count.setText(String.valueOf(count)
						+ "位管家已经收到您的预约请求,正在分配管家...");
				saomiao_progress.setVisibility(View.INVISIBLE);
				upGradeDingDan();
			} else if (msg.what == 2) {
				Intent intent = new Intent(SaomiaoActivity.this,
						ToPayActivity.class);
				// orderNo was set by the upGradeDingDan callback before it sent message 2.
				intent.putExtra("ordername", entity.getType());
				intent.putExtra("orderNo", orderNo);
				intent.putExtra("tPrice", entity.getYyj());
				startActivityForResult(intent, 1);
			}
		};
	};
	private ImageView saomiao_progress;
	private SharedPreferences sp;
	private String phonenum;
	private ServiceEntity entity;
	boolean check_state;
	String orderNo;
	private MyThread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saomiao);
		init();
		thread = new MyThread();
		thread.start();
	}

	private void init() {
		guanjia_count = (TextView) findViewById(R.id.guanjia_count);
		saomiao_progress = (ImageView) findViewById(R.id.saomiao_progress);
		count = DownLoadUtils.getGuajiaCount();
		// The entity extra is read at once; getYyj is logged here and later passed on as the
		// price.
		entity = (ServiceEntity) getIntent().getSerializableExtra("entity");
		Log.e("扫描", "---->>" + entity.getYyj());
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.rote);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			saomiao_progress.startAnimation(operatingAnim);
		}
		sp = getSharedPreferences("WL", Context.MODE_PRIVATE);
		// The username saved in the "WL" preferences is sent with the order; it is null when none
		// was stored.
		phonenum = sp.getString("username", null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		saomiao_progress.clearAnimation();
		// If the thread is still sleeping, the interrupt ends it through the InterruptedException
		// branch without sending a message.
		thread.interrupt();
	}

	public void canel(View view) {
		finish();
	}

	public void toback(View view) {
		finish();
	}

	/**
	 * One-shot timer: it waits 5000 ms and posts message 1 once.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(5000);
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void upGradeDingDan() {
		HttpUtils httpUtils = new HttpUtils();
		// The request carries the username and the entity's linkid as query parameters.
		String url = "http://orders.example/service/login.do?method=insertOrderInfo&username="
				+ phonenum + "&linkid=" + entity.getLinkid();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(SaomiaoActivity.this, "网络出现异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					// Expects an object whose "k" array has a first element with a boolean
					// check_state and a string orderNo. A missing key or a wrong type falls into
					// the JSONException branch, which shows a toast.
					JSONObject json_ = new JSONObject(result);
					JSONArray jsonArray = json_.getJSONArray("k");
					JSONObject json = jsonArray.getJSONObject(0);
					check_state = json.getBoolean("check_state");
					orderNo = json.getString("orderNo");
					// When check_state is false nothing further happens and the screen stays on
					// the count text.
					if (check_state) {
						Message message = Message.obtain();
						message.what = 2;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SaomiaoActivity.this, "网络出现异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
