/*
 * Shows one order passed in the serializable "entity" extra: its info as the title, plus the order
 * number, goods price and customer phone. From here the user can call that phone or close the
 * screen.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellevia.airmanager.viewcontroller.Order;

/**
 * 订单详情
 */
public class GJOderDetailActivity extends Activity {
	private TextView gjorder_title;
	private TextView gjorder_no;
	private TextView gjorder_price;
	private Order order;
	private TextView gjorder_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjoder_detail);
		// The "entity" extra is required, because the fields below and callUser all read this
		// order.
		order = (Order) getIntent().getSerializableExtra("entity");
		gjorder_title = (TextView) findViewById(R.id.gjorder_title);
		gjorder_no = (TextView) findViewById(R.id.gjorder_no);
		gjorder_price = (TextView) findViewById(R.id.gjorder_price);
		gjorder_phone = (TextView) findViewById(R.id.gjorder_phone);
		gjorder_title.setText(order.getInfo());
		gjorder_no.setText("订单号：" + order.getOrderno());
		gjorder_price.setText("商品价格：" + order.getGoodprice());
		gjorder_phone.setText("用户电话：" + order.getPhone());
	}

	public void toback(View view) {
		finish();
	}
	/**
	 * 拨打用户电话
	 * @param view
	 */
	public void callUser(View view){
		// ACTION_CALL dials at once, without the dialer's confirmation, and needs the CALL_PHONE
		// permission.
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+order.getPhone()));
		startActivity(intent);
	}
}
