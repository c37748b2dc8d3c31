/*
 * Screen where one of three radio options sets a fixed service fee of 1000, 1500 or 2000, then
 * sends it as a string with the order's number and info to PayMainActivity. The Order is read from
 * the serializable 'entity' extra. Picking an option highlights it in white and reveals the fee
 * views through updateView. A successful payment closes the screen when it resumes.
 */
package com.ellevia.airmanager.payallactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.viewcontroller.Order;
import com.ellevia.airmanager.viewcontroller.PayMainActivity;

public class NewCarActivity1 extends BaseActivity implements View.OnClickListener {
	private RadioButton car1, car2, car3;
	private TextView car_feiyong, car_zongjia;
	private TextView money_icon;
	private Button tocar_pay;
	private String price;
	private Order order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_car_activity1);
		initView();
	}

	private void initView() {
		car_feiyong = (TextView) findViewById(R.id.car_feiyong1);
		money_icon = (TextView) findViewById(R.id.money_icon1);
		car_zongjia = (TextView) findViewById(R.id.car_zongjia1);
		car1 = (RadioButton) findViewById(R.id.car11);
		car2 = (RadioButton) findViewById(R.id.car21);
		car3 = (RadioButton) findViewById(R.id.car31);
		tocar_pay = (Button) findViewById(R.id.car_topay1);
		order=(Order) getIntent().getSerializableExtra("entity");
		car1.setOnClickListener(this);
		car2.setOnClickListener(this);
		car3.setOnClickListener(this);
		tocar_pay.setOnClickListener(this);
	}

	public void toback(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each option sets the shown total and the price string together, so the amount displayed
		// and the amount sent always match.
		case R.id.car11:
			car1.setTextColor(Color.WHITE);
			car2.setTextColor(Color.BLACK);
			car3.setTextColor(Color.BLACK);
			car_zongjia.setText("1000");
			price = "1000";
			// The pay button is enabled through updateView, which the option branches call, so
			// payment follows a selection.
			updateView();
			break;
		case R.id.car21:
			updateView();
			car2.setTextColor(Color.WHITE);
			car3.setTextColor(Color.BLACK);
			car1.setTextColor(Color.BLACK);
			car_zongjia.setText("1500");
			price = "1500";
			break;
		case R.id.car31:
			updateView();
			car3.setTextColor(Color.WHITE);
			car2.setTextColor(Color.BLACK);
			car1.setTextColor(Color.BLACK);
			car_zongjia.setText("2000");
			price = "2000";
			break;
		case R.id.car_topay1:
			//跳转到下一个页面
			Intent intent=new Intent(this,PayMainActivity.class);
			// The price is already a string such as "1500", so it is sent unchanged.
			intent.putExtra("tPrice", price);
			intent.putExtra("orderNo",order.getOrderno());//订单号
			intent.putExtra("type", "2");//2代表正常的支付
			intent.putExtra("ordername", order.getInfo());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * This only shows the fee views and enables payment. It sets no amount, so calling it before
	 * or after the option's text changes gives the same result.
	 */
	private void updateView() {
		tocar_pay.setEnabled(true);
		car_feiyong.setVisibility(View.VISIBLE);
		car_zongjia.setVisibility(View.VISIBLE);
		money_icon.setVisibility(View.VISIBLE);
		car_feiyong.setText("服 务 费");
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The payment flow sets the shared success flag to 1. It is cleared here before the screen
		// closes.
		if(myApplication.getIsPaySuccess()==1){
			 myApplication.setIsPaySuccess(0);
			 finish();
		 }
	}
}
