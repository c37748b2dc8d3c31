/*
 * Shows what an order costs and loads the user's coupons by phone number. Picking a coupon lowers
 * the amount to pay. The pay button stores the order number, type and coupon in WL preferences and
 * the order's name and amount on the application, then sends a WeChat PayReq. onResume closes the
 * screen once the application's matching success flag is 1. tPrice stays as received, while amount
 * and xxqid follow the latest coupon click and are read by pay.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.XXQEntity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 支付: shows the order's name and amount, lets the user pick one of their usable coupons and a
 * way to pay, and sends the payment. The price screens and ToPayActivity start it with tPrice,
 * orderNo, ordername and type (1 deposit, 2 payment); WXPayEntryActivity gets the answer.
 */
public class PayMainActivity extends BaseActivity {

	/**
	 * The stored phone is URL-encoded and appended directly after phone=.
	 */
	private static final String couponUrl = "http://service.example/app/login.do?method=findCouponByTel&phone=";
	static String userLocString = "http://service.example/app/login.do?method=updateUserGps&longitude={0}&latitude={1}&phone={2}";

	private String tPrice, orderNo, ordername, type;
	/** What the user pays: tPrice less the chosen coupon's value. */
	private String amount;
	private final ArrayList<XXQEntity> coupons = new ArrayList<XXQEntity>();
	/**
	 * Holds the chosen coupon's uid, or -1 while none is picked. pay() saves it to preferences
	 * either way.
	 */
	private int xxqid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_main);
		tPrice = getIntent().getStringExtra("tPrice");
		orderNo = getIntent().getStringExtra("orderNo");
		ordername = getIntent().getStringExtra("ordername");
		type = getIntent().getStringExtra("type");
		// Until a coupon is picked, the amount to pay is the full price.
		amount = tPrice;
		((TextView) findViewById(R.id.ordername)).setText(ordername);
		((TextView) findViewById(R.id.total_price)).setText("￥" + tPrice);
		findViewById(R.id.payfor_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.sure_topay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pay();
			}
		});
		final ListView couponList = (ListView) findViewById(R.id.choosexxqListview);
		couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				xxqid = coupons.get(position).getUid();
				// BigDecimal keeps the subtraction exact: a tPrice of 99.50 less a 10 coupon gives
				// 89.50. Each click starts again from tPrice, so picking another coupon replaces
				// the first and coupons never stack. tPrice must be a decimal string.
				amount = new BigDecimal(tPrice).subtract(new BigDecimal(coupons.get(position).getCoupon())).toPlainString();
				((TextView) findViewById(R.id.total_price)).setText("￥" + amount);
				((TextView) findViewById(R.id.xxqmoney)).setText("已选优惠券:" + coupons.get(position).getCoupon() + "元");
			}
		});
		// Without a stored phone, no coupons load, the list stays empty and the full price stands.
		String phone = getSharedPreferences("WL", MODE_PRIVATE).getString("username", null);
		if (phone == null) {
			return;
		}
		new HttpUtils().send(HttpRequest.HttpMethod.GET, couponUrl + URLEncoder.encode(phone), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONArray rows = new JSONObject(responseInfo.result).getJSONArray("k");
					ArrayList<String> values = new ArrayList<String>();
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						// Only rows with state 1 are kept, and values gets one label per kept
						// coupon. List positions therefore line up with coupons, which the click
						// handler relies on.
						if (row.optInt("state") == 1) {
							XXQEntity coupon = new XXQEntity();
							coupon.setUid(row.optInt("uid"));
							coupon.setState(row.optInt("state"));
							coupon.setCoupon(row.optInt("coupon"));
							coupons.add(coupon);
							values.add(coupon.getCoupon() + "元优惠券");
						}
					}
					((TextView) findViewById(R.id.xxqcount)).setText("可用优惠券" + coupons.size() + "张");
					couponList.setAdapter(new ArrayAdapter<String>(PayMainActivity.this,
							android.R.layout.simple_list_item_1, values));
				} catch (JSONException e) {
					// A malformed reply stops parsing. Coupons added so far stay in the list, but
					// no adapter is set, so none are shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Once its payment has gone through, this screen closes and leaves the flag to the screen beneath
	 * it: a deposit's (type 1) isSuccess to ToPayActivity, a payment's isPaySuccess to the price screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if ("1".equals(type) ? myApplication.getIsSuccess() == 1 : myApplication.getIsPaySuccess() == 1) {
			finish();
		}
	}

	/** Keeps what WXPayEntryActivity reads, then sends the payment with the chosen way. */
	private void pay() {
		// Only the WeChat option is accepted. With it unchecked, a toast is shown and nothing is
		// stored or sent.
		if (!((RadioButton) findViewById(R.id.rad_weixin)).isChecked()) {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("WL", MODE_PRIVATE).edit();
		// commit() writes synchronously, so the order, type and coupon are stored before the
		// request goes out.
		editor.putString("order", orderNo).putString("type", type).putInt("xxqid", xxqid).commit();
		// A ServiceEntity is reused to carry the order name and the amount after any coupon to the
		// application.
		ServiceEntity order = new ServiceEntity();
		order.setType(ordername);
		order.setPrice(amount);
		myApplication.setOrder(order);
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		// The order number goes as prepayId and the type (1 or 2) rides along in extData.
		req.prepayId = orderNo;
		req.extData = type;
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").sendReq(req);
	}

	/** Sends the user's position to the back-end, as GuanjiaLoginActivity.updateGJrInfo does for a manager. */
	public static void updateUserInfo(double longitude, double latitude, String phone) {
		// MessageFormat fills {0}, {1} and {2} with longitude, latitude and phone. Passing strings
		// avoids its number formatting, which would turn 121.4737 into 121.474.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, MessageFormat.format(userLocString, String.valueOf(longitude), String.valueOf(latitude), phone),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
