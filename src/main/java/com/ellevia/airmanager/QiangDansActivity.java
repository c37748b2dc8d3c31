/*
 * Shows one order passed in through the launching intent and lets the user claim it with a single
 * POST to the server. initView reads the serialized "order" and the "phone" extra and fills the
 * four text views. onClick shows a progress dialog and sends the claim request, and its callbacks
 * reduce the JSON reply to code 0 or 1, which they post to handler. handler dismisses the dialog,
 * shows a toast and finishes; only on success does it return the order. Code 2, sent by back or
 * toback, just clears the order field, which the display, the request, the call action and the
 * result all share.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ellevia.airmanager.viewcontroller.Order;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiangDansActivity extends Activity implements View.OnClickListener {

	private Button qd_but;
	private TextView qdtitle, qdno, qdprice, qdphone;
	private Order order;
	private Dialog dialog;
	private String phone;
	/**
	 * MessageFormat fills {0} with the order number and {1} with the phone extra when the button
	 * is pressed.
	 */
	private String qd_url = "http://airmanager.example/xixi/login.do?method=updateOrderByGps&"
			+ "orderno={0}&phone={1}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiang_dans);
		initView();
	}

	private void initView() {
		qd_but = (Button) findViewById(R.id.qd_but);
		qdtitle = (TextView) findViewById(R.id.qd_title);
		qdno = (TextView) findViewById(R.id.qd_no);
		qdprice = (TextView) findViewById(R.id.qd_price);
		qdphone = (TextView) findViewById(R.id.qd_phone);
		qd_but.setOnClickListener(this);
		// Both extras must be present, because order is dereferenced right below to fill the
		// views.
		order = (Order) getIntent().getSerializableExtra("order");
		phone = getIntent().getStringExtra("phone");
		qdtitle.setText(order.getInfo());
		qdno.setText("订单号：" + order.getOrderno());
		qdprice.setText("预约金：" + order.getGoodprice());
		qdphone.setText("用户电话：" + order.getPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qd_but:
			dialog = ProgressDialog.show(this, null, "正在玩命抢单中...");
			// Cancelling only hides the dialog; the request keeps running and its outcome still
			// reaches handler.
			dialog.setCancelable(true);
			HttpUtils xUtils = new HttpUtils();
			// Copied into a final local so the anonymous callback can read it for logging.
			final String orderno = order.getOrderno();
			xUtils.send(HttpRequest.HttpMethod.POST,
					MessageFormat.format(qd_url, orderno, phone),
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = Message.obtain();
							message.what = 0;
							handler.sendMessage(message);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("", "--------->>订单号："+orderno+"电话号码："+phone);
							Message message = Message.obtain();
							String result = responseInfo.result;
							try {
								JSONObject obj = new JSONObject(result);
								// The reply must be an object whose array "k" holds the status
								// object first; any missing piece throws JSONException, which is
								// reported as failure.
								JSONArray array = obj.getJSONArray("k");
								JSONObject object = array.getJSONObject(0);
								String state = object.optString("message");
								try {
									// Holds the reply for three seconds before posting it, so the
									// progress dialog stays up at least that long after the server
									// answers.
									Thread.sleep(3000);
									
									// Only an exact match with the success text counts; any other
									// text, including the empty string optString gives when
									// "message" is absent, maps to failure.
									if (state.equals("抢单成功")) {
										message.what = 1;
										Log.e("", "抢单成功了");
									} else {
										message.what = 0;
										Log.e("", "抢单失败了");
									}
									handler.sendMessage(message);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0);
							}
						}
					});
			break;
		default:
			break;
		}
	}

	public void callUser(View view) {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + order.getPhone()));
		startActivity(intent);
	}

	public void toback(View view) {
		Message message = Message.obtain();
		message.what = 2;
		handler.sendMessage(message);
		this.finish();
	}

	/**
	 * Codes are 1 for success, 0 for failure and 2 for leaving without claiming; it is created on
	 * the main thread, so the UI work here runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Intent intent = getIntent();
			if (what == 1) {
				dialog.dismiss();
				Toast.makeText(QiangDansActivity.this, "恭喜抢单成功！现在可以上门服务了", Toast.LENGTH_LONG)
						.show();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ordersuccess", order);
				intent.putExtras(bundle);
				// The caller receives the launching intent with the order added under
				// "ordersuccess".
				setResult(222, intent);
				finish();
			} else if (what == 0) {
				dialog.dismiss();
				Toast.makeText(QiangDansActivity.this, "很遗憾，抢单失败！", Toast.LENGTH_LONG).show();
				finish();
				order = null;
			} else if (what == 2) {
				Toast.makeText(QiangDansActivity.this, "这个不适合，看看其他的吧！", Toast.LENGTH_LONG).show();
				order = null;
			}
		};
	};

	/**
	 * Code 2 is only queued here, so its toast appears after the back handling has already started
	 * finishing the activity.
	 */
	public void onBackPressed() {
		Message message = Message.obtain();
		message.what = 2;
		handler.sendMessage(message);
		super.onBackPressed();
	};
}
