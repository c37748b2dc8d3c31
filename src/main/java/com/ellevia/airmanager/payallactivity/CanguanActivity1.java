/*
 * Screen that prices an order from an entered whole number at 5000 per unit and passes the price,
 * order number and info to PayMainActivity. The Order arrives as the serializable 'entity' extra,
 * and its info is shown as the title. When the screen returns after a successful payment, it
 * finishes itself.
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

public class CanguanActivity1 extends BaseActivity implements View.OnClickListener {
private EditText canguan_eidText;
private   Button toPay_canguan;
private TextView canguan_price,canguan_micon;
private TextView canguantitle;
private Order order;
private long price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_canguan_activity1);
		
		
		canguan_eidText=(EditText) findViewById(R.id.canguan_edit1);
		toPay_canguan=(Button) findViewById(R.id.toPay_canguan1);
		canguan_price=(TextView) findViewById(R.id.canguan_price1);
		canguan_micon=(TextView) findViewById(R.id.canguan_micon1);
		order=(Order) getIntent().getSerializableExtra("entity");
		canguantitle=(TextView) findViewById(R.id.canguantitle);
		canguantitle.setText(order.getInfo());
		canguan_eidText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty input hides the price and disables the pay button. Otherwise the text is
				// parsed as a long, so an entry of 3 shows and stores 15000.
				if(s.length()==0){
					canguan_price.setVisibility(View.INVISIBLE);
					canguan_micon.setVisibility(View.INVISIBLE);
					toPay_canguan.setEnabled(false);
				}else{
					long mianji=Long.parseLong(canguan_eidText.getText().toString());
					canguan_price.setText(String.valueOf(mianji*5000));
					canguan_price.setVisibility(View.VISIBLE);
					canguan_micon.setVisibility(View.VISIBLE);
					price=mianji*5000;
					toPay_canguan.setEnabled(true);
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
		toPay_canguan.setOnClickListener(this);
		
	}
	public void toback(View v) {
		finish();
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(this,PayMainActivity.class);
		// The price is sent as a decimal string, for example "15000". Type "2" is the value these
		// screens send for a normal order payment.
		intent.putExtra("tPrice", price+"");
		intent.putExtra("orderNo",order.getOrderno());
		intent.putExtra("ordername", order.getInfo());
		intent.putExtra("type", "2");
		startActivity(intent);
		
	}
	 @Override
	protected void onResume() {
		super.onResume();
		// The payment flow sets this shared flag to 1. Resetting it to 0 before finishing makes it
		// close this screen only once.
		if(myApplication.getIsPaySuccess()==1){
			 myApplication.setIsPaySuccess(0);
			 finish();
		 }
	}
}
