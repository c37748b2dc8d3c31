/*
 * Polls the server for nearby orders until some arrive, then raises one notification and stops.
 * onStartCommand takes the phone extra and makes the first request. Every failure, empty result or
 * parse error posts message 0, and the handler turns it into another request three seconds later.
 * A non-empty result fills orders and posts message 1. Handling that message shows a notification
 * that opens QiangDanListActivity with those orders, then stops the service. onDestroy drops
 * pending messages, so no request fires after the stop.
 */
package com.ellevia.airmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ellevia.airmanager.viewcontroller.Order;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	申请检查订单服务
 */
public class CheckOrderService extends Service {
	/**
	 * Kept from the start intent so that every retry from the handler reuses the same phone.
	 */
	private String phnonenum;
	private MyApplication myApplication;
	private Notification notification;
	private NotificationManager manager;
	private Intent intent;
	private PendingIntent paIntent;
	/**
	 * Replaced only when a non-empty result arrives. showNotification reads it later, so the
	 * bundle carries the latest list.
	 */
	private ArrayList<Order> orders;
	String getOrderUrl="http://orders.example/app/login.do?method=findConditionOrder&longitude={0}&latitude={1}&phone={2}";
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {
				showNotification("快来抢单吧，迟了就没了哦");
				stopSelf();
				Log.e("", "订单来了");
			} else {
				getOrder(myApplication.getLongitude(),
						myApplication.getLatitude(), phnonenum);
			}
		};
	};

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = (MyApplication) getApplication();
		initNotification();
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		phnonenum = intent.getStringExtra("phone");
		getOrder(myApplication.getLongitude(), myApplication.getLatitude(),
				phnonenum);
		// If the process is killed, the system redelivers this intent, so the phone extra is read
		// again and polling resumes.
		return START_REDELIVER_INTENT;
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	private void initNotification() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "又有订单了";
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	private void showNotification(String contentText) {
		intent = new Intent(this, QiangDanListActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("orders", orders);
		intent.putExtras(bundle);
		// FLAG_UPDATE_CURRENT replaces the extras of any existing pending intent with request code
		// 0, so a tap opens the list built from the newest orders.
		paIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = paIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, "哇塞，又有订单了");
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		// The fixed id 100 makes a later notification replace an earlier one instead of stacking.
		manager.notify(100, notification);
	}

	/**
	 * 获取附近订单信息
	 */
	public void getOrder(double longitude, double latitude, String phone) {
		HttpUtils xUtils = new HttpUtils();
		xUtils.send(HttpRequest.HttpMethod.GET,
				MessageFormat.format(getOrderUrl, String.valueOf(longitude), String.valueOf(latitude), phone),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessageDelayed(0, 3000);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A missing or non-array "N" throws here and is handled as a retry,
							// the same as an empty list.
							JSONArray jsonArray = new JSONObject(responseInfo.result).getJSONArray("N");
							if (jsonArray.length() > 0) {
								orders = new ArrayList<Order>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									Order order=new Order();
									// optString yields an empty string for a missing field, so
									// absent fields don't stop the loop.
									order.setGoodprice(jsonObject2.optString("goodprice"));
									order.setPhone(jsonObject2.optString("phone"));
									order.setCount(jsonObject2.optString("count"));
									order.setOrderflag(jsonObject2.optString("orderflag"));
									order.setOrderdate(jsonObject2.optString("orderdate"));
									order.setOrderno(jsonObject2.optString("orderno"));
									order.setOrdertime(jsonObject2.optString("ordertime"));
									order.setPayflag(jsonObject2.optString("payflag"));
									order.setOrdermoney(jsonObject2.optString("ordermoney"));
									order.setCid(jsonObject2.optString("cid"));
									order.setInfo(jsonObject2.optString("info"));
									orders.add(order);
								}
								handler.sendEmptyMessageDelayed(1, 3000);
							} else {
								handler.sendEmptyMessageDelayed(0, 3000);
							}
						} catch (Exception e) {
							handler.sendEmptyMessageDelayed(0, 3000);
						}
					}
				});
	}
}
