/*
 * Lists the logged-in user's orders. It reads the phone stored under "username" in the "WL"
 * preferences, fetches that phone's orders, turns each entry of the "k" array into an `Order` and
 * binds the list through `MyAdapter`. The fetch runs in `onCreate` and again in every `onResume`,
 * so the first display requests the list twice. Tapping a row chooses a detail screen from the
 * order's `info` or `cid` and passes the `Order` as "entity".
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.ellevia.airmanager.payallactivity.CanguanActivity1;
import com.ellevia.airmanager.payallactivity.ChejianActivity1;
import com.ellevia.airmanager.payallactivity.JiajuPMActivity;
import com.ellevia.airmanager.payallactivity.NewCarActivity1;
import com.ellevia.airmanager.payallactivity.NewRoomActivity1;
import com.ellevia.airmanager.viewcontroller.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView orderlistview;
	private String phonenum;
	private ArrayList<Order> orderList;
	private SharedPreferences sp;
	/**
	 * The stored phone is appended directly to the end of this URL for each request.
	 */
	private String getOrderList="http://203.0.113.10/xixi/login.do?method=searchOrderNoByPhone&phone=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		orderlistview=(ListView) findViewById(R.id.orderlist);
		orderlistview.setOnItemClickListener(this);
		sp=getSharedPreferences("WL", MODE_PRIVATE);
		phonenum=sp.getString("username", null);
		HttpUtils utils=new HttpUtils();
		getOrderList(utils);
	}
	@Override
	protected void onResume() {
		super.onResume();
		HttpUtils utils=new HttpUtils();
		getOrderList(utils);
	}
	private void getOrderList(HttpUtils utils) {
		// With no connection only a toast is shown, and whatever list is already on screen stays.
		if (NetworkUtils.isConnectInternet(this)) {
			utils.send(HttpRequest.HttpMethod.GET,getOrderList+phonenum, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
						
						}
						@Override
						public void onSuccess(ResponseInfo<String> orderlist) {
							try {
								// Each successful response builds a fresh list that replaces the
								// field the adapter and click handler both read.
								orderList=new ArrayList<Order>();
								final JSONObject jsonObject = new JSONObject(orderlist.result);
								JSONArray jsonArray = jsonObject.getJSONArray("k");
								// Absent keys give `optString` an empty string, so an order with
								// missing fields still shows, with blank text.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									Order order = new Order();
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
									orderList.add(order);
							    }
								// A new adapter is set after every response, which redraws the
								// whole list.
								orderlistview.setAdapter(new MyAdapter());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
		}
		else
		{
			Toast.makeText(this, "请检查网络", Toast.LENGTH_LONG).show();
		}
	}
 
	public void toback(View v) {
		this.finish();
	}

	/**
	 * Reads the outer `orderList` field directly. `getItem` and `getItemId` are not used, because
	 * `onItemClick` indexes `orderList` by position.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderList.size();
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

			// Row views are recycled: the views found on first inflation are kept in the tag, so
			// later binds skip `findViewById`.
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderListActivity.this)
						.inflate(R.layout.orderlist_adapter, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.order_name);
				holder.id = (TextView) convertView
						.findViewById(R.id.order_id);
				holder.time = (TextView) convertView
						.findViewById(R.id.order_date);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(orderList.get(position).getInfo());
			holder.id.setText(orderList.get(position).getOrderno());
			holder.time.setText(orderList.get(position).getOrderdate()+" "
					+orderList.get(position).getOrdertime());
			// Labels rows by their one-based position, so position 0 shows "订单1".
			holder.number.setText("订单"+(position+1));
			return convertView;
		}

	}

	/**
	 * Caches the row's text views so `getView` can rebind a recycled row.
	 */
	class ViewHolder {
		TextView name;
		TextView id;
		TextView time;
		TextView number;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View convertView,
			int position, long id) {
		Log.e("", "----->>"+orderList.get(position).getCid());
		Order order=orderList.get(position);
		Intent intent = null;
		Bundle bundle= new Bundle();
		bundle.putSerializable("entity", order);
		// The checks run in this order and the first match wins. An order with `info` "新车" and
		// `cid` "22" opens `NewCarActivity1`, not `NewRoomActivity1`. `cid` values other than 21
		// to 24 with other `info` leave `intent` null.
		if(order.getInfo().equals("新车"))
		{
			intent = new Intent(this,NewCarActivity1.class);
		}
		else if(order.getInfo().equals("新房")||order.getCid().equals("22"))
		{
			intent = new Intent(this,NewRoomActivity1.class);
		}
		else if(order.getCid().equals("21"))
		{
			intent = new Intent(this,JiajuPMActivity.class);
		}
		else if(order.getCid().equals("23"))
		{
			intent = new Intent(this, CanguanActivity1.class);
			 
		}
		else if(order.getCid().equals("24"))
		{
			intent = new Intent(this,ChejianActivity1.class);
		}
		// Unmatched orders are ignored: nothing opens.
		if (intent == null) {
			return;
		}
		intent.putExtras(bundle);
		startActivity(intent);
	   
	}
	
	

}
