/*
 * Screen that prices an order from an entered whole number at 100 per unit and opens
 * PayMainActivity with that price and the order's number and info. The Order comes from the
 * serializable 'entity' extra. Typing updates the displayed price and the pay button's state, and
 * a successful payment closes the screen on return.
 */
package com.ellevia.airmanager.payallactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.viewcontroller.Order;
import com.ellevia.airmanager.viewcontroller.PayMainActivity;

public class ChejianActivity1 extends BaseActivity implements
		View.OnClickListener {
	private Button toPay_chejian1;
	private EditText chejian_eidText;
	private TextView chejian_price;
	private TextView chejian_moeyicon;
	private TextView chejiantitle;
	private Order order;
	private long price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chejian_activity1);
		chejian_eidText = (EditText) findViewById(R.id.chejian_edit1);
		toPay_chejian1 = (Button) findViewById(R.id.toPay_chejian1);
		chejian_price = (TextView) findViewById(R.id.chejian_price1);
		chejian_moeyicon = (TextView) findViewById(R.id.chejian_moeyicon1);
		chejiantitle = (TextView) findViewById(R.id.chejiantitle);
		order = (Order) getIntent().getSerializableExtra("entity");
		chejiantitle.setText(order.getInfo());

		chejian_eidText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A cleared field hides the amount and disables payment. Otherwise an entry of 3
				// is parsed as a long and becomes 300 for both the label and price.
				if(s.length()==0){
					chejian_price.setVisibility(View.INVISIBLE);
					chejian_moeyicon.setVisibility(View.INVISIBLE);
					toPay_chejian1.setEnabled(false);
				}else{
					long mianji=Long.parseLong(chejian_eidText.getText().toString());
					chejian_price.setText(String.valueOf(mianji*100));
					chejian_price.setVisibility(View.VISIBLE);
		            price=mianji*100;
					chejian_moeyicon.setVisibility(View.VISIBLE);
					toPay_chejian1.setEnabled(true);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		toPay_chejian1.setOnClickListener(this);
	}

	public void toback(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is registered with this listener, so the default branch does
		// nothing.
		switch (v.getId()) {
		case R.id.toPay_chejian1:
			//跳到新的界面
			Intent intent=new Intent(this,PayMainActivity.class);
			// The stored long goes as a string, so 300 becomes "300". Type "2" matches the
			// normal-order value used by the other pay screens.
			intent.putExtra("tPrice", price+"");
			intent.putExtra("orderNo",order.getOrderno());//订单号
			intent.putExtra("ordername", order.getInfo());
			intent.putExtra("type", "2");//正常的订单
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This shared flag is 1 after a successful payment. Clearing it first keeps the next
		// screen that checks it from closing as well.
		if(myApplication.getIsPaySuccess()==1){
			 myApplication.setIsPaySuccess(0);
			 finish();
		 }
	}
	
}
