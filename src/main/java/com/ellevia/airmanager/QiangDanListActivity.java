/*
 * Shows orders near the current location that can be taken. It requests them using
 * `myApplication`'s coordinates and the phone stored under "gjphone", parses the "N" array into
 * `Order` objects in the HTTP callback, and reports the outcome to `handler` as `what` 1 (orders
 * found) or 0 (none or failure). Tapping an order opens `QiangDansActivity` for a result. Result
 * 222 opens `GJOderDetailActivity` with the accepted order and closes this screen; any other
 * result reloads the list. Leaving through `toback` or the back button restarts
 * `CheckOrderService` with the phone.
 */
package com.ellevia.airmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * 接单
 */
public class QiangDanListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private TextView noorder;
	private ProgressBar loadorder;
	private String phonenum;
	private SharedPreferences sp;
	/**
	 * The placeholders `{0}`, `{1}` and `{2}` are filled in `getOrder` by `MessageFormat`.
	 */
	private String getOrderUrl = "http://api.airmanager.example/xixi/login.do?"
			+ "method=findConditionOrder&longitude={0}&latitude={1}&phone={2}";
	private ListView orderListView;
	private ArrayList<Order> orders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiang_dan);
		orderListView = (ListView) findViewById(R.id.allorders);
		orderListView.setOnItemClickListener(this);
		noorder = (TextView) findViewById(R.id.no_orders);
		loadorder = (ProgressBar) findViewById(R.id.loadorder);
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("gjphone", null);
		// `onResume` also calls `getOrder` right after this, so the first display sends two
		// requests.
		getOrder(myApplication.getLongitude(), myApplication.getLatitude(),phonenum);
	}
	/**
	 * 获取附近订单
	 */
	public void getOrder(double longitude, double latitude,String phone) {
		HttpUtils xUtils = new HttpUtils();
		// The coordinates are passed as strings because `MessageFormat` would format a raw double
		// with at most three decimals and locale grouping. For example, 116.397128 would become
		// "116.397", while `String.valueOf` keeps "116.397128". A null phone is inserted as the
		// text "null".
		xUtils.send(HttpRequest.HttpMethod.GET, MessageFormat.format(getOrderUrl, String.valueOf(longitude), String.valueOf(latitude),phone),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure is shown to the user the same way as an empty result.
						Message message = Message.obtain();
						message.what = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Message message = Message.obtain();
							final JSONObject jsonObject = new JSONObject(responseInfo.result);
							JSONArray jsonArray = jsonObject.getJSONArray("N");
							if (jsonArray.length() > 0) {
								// `orders` is replaced only when the response has entries. An
								// empty result keeps the old list in memory but clears the adapter
								// through `what` 0.
								orders = new ArrayList<Order>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(i);
									Order order = new Order();
									order.setGoodprice(jsonObject2
											.optString("goodprice"));
									order.setPhone(jsonObject2
											.optString("phone"));
									order.setCount(jsonObject2
											.optString("count"));
									order.setOrderflag(jsonObject2
											.optString("orderflag"));
									order.setOrderdate(jsonObject2
											.optString("orderdate"));
									order.setOrderno(jsonObject2
											.optString("orderno"));
									order.setOrdertime(jsonObject2
											.optString("ordertime"));
									order.setPayflag(jsonObject2
											.optString("payflag"));
									order.setOrdermoney(jsonObject2
											.optString("ordermoney"));
									order.setCid(jsonObject2.optString("cid"));
									order.setInfo(jsonObject2.optString("info"));
									orders.add(order);
								}
								// The handler reads the `orders` field rather than `msg.obj`.
								message.obj = orders;
								message.what = 1;
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							;
						}
					}
				});
	}
	/**
	 * 返回
	 * @param v
	 */
	public void toback(View v) {
		restartService();
		this.finish();
	}
	/**
	 * 启动服务
	 */
	private void restartService() {
		// Hands the current phone to `CheckOrderService` every time this screen is left.
		Intent i = new Intent(this, CheckOrderService.class);
		i.putExtra("phone", phonenum);
		startService(i);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Clearing the adapter removes stale rows before the empty-state text is shown.
				orderListView.setAdapter(null);
				noorder.setVisibility(View.VISIBLE);
				// `INVISIBLE` rather than `GONE` keeps the space these views take in the layout.
				loadorder.setVisibility(View.INVISIBLE);
				break;
			case 1:
				orderListView.setAdapter(null);
				orderListView.setAdapter(new MyAdapter());
				loadorder.setVisibility(View.INVISIBLE);
				noorder.setVisibility(View.INVISIBLE);
				break;
			}

		}
	};

	/**
	 * Reads the outer `orders` field, which is only set in `getOrder` when the server returns at
	 * least one order.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(QiangDanListActivity.this)
						.inflate(R.layout.orderlist_adapter, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.order_name);
				holder.id = (TextView) convertView.findViewById(R.id.order_id);
				holder.time = (TextView) convertView
						.findViewById(R.id.order_date);
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(orders.get(position).getInfo());
			holder.id.setText(orders.get(position).getOrderno());
			holder.time.setText(orders.get(position).getOrderdate() + " "
					+ orders.get(position).getOrdertime());
			holder.number.setText("订单" + (position + 1));
			// Every row shows the same fixed state text, since all listed orders are new ones.
			holder.state.setText("新订单");
			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
		TextView id;
		TextView time;
		TextView number;
		TextView state;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The order and the phone go to `QiangDansActivity`, whose result arrives in
		// `onActivityResult` under request code 111.
		Intent intent = new Intent(this, QiangDansActivity.class);
		Bundle b=new Bundle();
		b.putSerializable("order", orders.get(position));
		intent.putExtras(b);
		intent.putExtra("phone", phonenum);
		startActivityForResult(intent, 111);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 111 with result 222 counts as a taken order. Every other combination,
		// including a cancel, reloads the list, and `onResume` then reloads it a second time.
		if(requestCode==111&&resultCode==222){
			Order order =(Order) data.getSerializableExtra("ordersuccess");
			Intent intent = new Intent(this, GJOderDetailActivity.class);
			Bundle bds=new Bundle();
			bds.putSerializable("entity", order);
			intent.putExtras(bds);
			startActivity(intent);
			// Finishing removes this list from the back stack, so back from the detail screen does
			// not return here.
			QiangDanListActivity.this.finish();
		}else{
			getOrder(myApplication.getLongitude(), myApplication.getLatitude(),phonenum);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getOrder(myApplication.getLongitude(), myApplication.getLatitude(),phonenum);
	}
	@Override
	public void onBackPressed() {
		// Restarts the service before the default back handling finishes the activity, the same as
		// `toback` does.
		restartService();
		super.onBackPressed();
	}
}
