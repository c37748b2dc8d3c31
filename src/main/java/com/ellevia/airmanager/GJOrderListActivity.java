/*
 * Shows the orders for the phone number saved under "gjphone" in the "WL" preferences, using the
 * app's current longitude and latitude. onCreate starts an asynchronous GET through getOrderList.
 * Its callback fills orderList and posts a message to handler. On the main thread, handler either
 * reveals ddinfo (what 0) or attaches MyAdapter to the list, and in both cases hides the progress
 * bar. MyAdapter and onItemClick both read the shared orderList, so they depend on a successful
 * response having filled it. Tapping a row passes that Order as the "entity" extra to
 * GJOderDetailActivity.
 */
package com.ellevia.airmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.ellevia.airmanager.viewcontroller.Order;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJOrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * MessageFormat template whose {0}, {1} and {2} are filled with longitude, latitude and phone
	 * by getOrderList.
	 */
	private String getOrderListUrl = "http://service.example/app/login.do?method=findConditionOrder&longitude={0}&latitude={1}&phone={2}";
	private SharedPreferences sp;

	private ArrayList<Order> orderList;
	private ProgressBar gjorder_progress;
	private ListView orderlistview;
	private String phonenum;

	private TextView ddinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjorder_list);

		orderlistview = (ListView) findViewById(R.id.gjorderlist);
		ddinfo = (TextView) findViewById(R.id.gjddinfo);
		gjorder_progress = (ProgressBar) findViewById(R.id.gjorder_progress);
		orderlistview.setOnItemClickListener(this);
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		// This is null when no phone was saved, and MessageFormat then writes the text "null" into
		// the query.
		phonenum = sp.getString("gjphone", null);
		HttpUtils utils = new HttpUtils();
		getOrderList(utils, myApplication.getLongitude(), myApplication.getLatitude(), phonenum);

		Log.e("", "管家订单:经纬度：" + myApplication.getLongitude() + "," + myApplication.getLatitude()
				 + "管家电话:" + phonenum);
	}

	private void getOrderList(HttpUtils utils ,double longtude , double latitude , String phone){
		// When offline, only a toast is shown: no request is sent, so handler gets no message and
		// the progress bar stays visible.
		if (NetworkUtils.isConnectInternet(this)) {

			// The doubles are turned into strings first because MessageFormat would format a
			// Double with locale rules, with grouping and at most three decimals. For example,
			// 116.397128 would become "116.397", while String.valueOf keeps every digit.
			utils.send(HttpRequest.HttpMethod.GET, MessageFormat.format(getOrderListUrl,String.valueOf(longtude),String.valueOf(latitude),phone), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Message message = Message.obtain();
					message.what = 0;
					handler.sendMessage(message);
					Log.e("", "网络请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Message message = Message.obtain();
						// Each successful response builds a new list, replacing any earlier one.
						orderList = new ArrayList<Order>();
						JSONObject jsonObj = new JSONObject(responseInfo.result);
						// If the body has no "Y" array, the result is treated as "no orders" and
						// what 0 is sent.
						JSONArray jsonArray = jsonObj.optJSONArray("Y");
						if(jsonArray != null){

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonobj2 = jsonArray.getJSONObject(i);
								Order order = new Order();
								// optString returns an empty string for a missing key, so absent
								// fields show as blank rather than throwing.
								order.setGoodprice(jsonobj2.optString("goodprice"));
								order.setPhone(jsonobj2.optString("username"));
								order.setCount(jsonobj2.optString("count"));
								order.setOrderflag(jsonobj2.optString("orderflag"));
								order.setOrderdate(jsonobj2.optString("orderdate"));
								order.setOrderno(jsonobj2.optString("orderno"));
								order.setOrdertime(jsonobj2.optString("ordertime"));
								order.setOrderflag(jsonobj2.optString("payflag"));
								order.setOrdermoney(jsonobj2.optString("ordermoney"));

								order.setCid(jsonobj2.optString("cid"));
								order.setInfo(jsonobj2.optString("info"));
								orderList.add(order);

							}

							// The message is sent only after the loop, so the adapter always sees
							// the complete list.
							message.what = 1;
							handler.sendMessage(message);
						}else{
							message.what = 0;
							handler.sendMessage(message);
						}

					} catch (JSONException e) {
						// A body that is not a JSON object, or a non-object element in "Y", only
						// prints the trace and sends no message.
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(GJOrderListActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread even though the HTTP callback posts to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ddinfo.setVisibility(View.VISIBLE);
				break;

			// Every value other than 0, which in practice is 1, means orderList is ready.
			default:
				orderlistview.setAdapter(new MyAdapter());
				break;
			}
			gjorder_progress.setVisibility(View.INVISIBLE);
		};
	};

	public void toback(View view){
		finish();
	}
	class ViewHolder {
		TextView name;
		TextView id;
		TextView time;
		TextView number;
		TextView state;
	}

	/**
	 * Rows map one to one onto orderList indexes. The adapter is set only after orderList is
	 * assigned, so getCount never sees it null.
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
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder = null;
			// A layout is inflated only when no recycled row is passed in. The holder is kept in
			// the view's tag so later calls skip findViewById.
			if (view == null) {
				view = LayoutInflater.from(GJOrderListActivity.this).inflate(
						R.layout.orderlist_adapter, null);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.order_name);
				holder.id = (TextView) view.findViewById(R.id.order_id);
				holder.time = (TextView) view.findViewById(R.id.order_date);
				holder.number = (TextView) view.findViewById(R.id.number);
				holder.state = (TextView) view.findViewById(R.id.state);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.name.setText(orderList.get(position).getInfo());
			holder.id.setText(orderList.get(position).getOrderno());
			// Date and time are joined by one space, so orderdate "d" with ordertime "t" shows "d
			// t".
			holder.time.setText(orderList.get(position).getOrderdate()
					+ " "
					+ orderList.get(position).getOrdertime());
			// The label is 1-based: the row at position 0 shows the prefix followed by 1.
			holder.number.setText("订单" + (position + 1));
			return view;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("", "----->>"+orderList.get(position).getCid());
		// The row position indexes orderList directly because the adapter keeps the list order.
		Order order = orderList.get(position);
		Bundle bundle = new Bundle();
		// putSerializable accepts only a Serializable, so Order must implement it for this to
		// compile.
		bundle.putSerializable("entity", order);
		Intent intent = new Intent(this, GJOderDetailActivity.class);//将当前的Anctivity和跳转到的Anctivity传入Intent对象中。
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
