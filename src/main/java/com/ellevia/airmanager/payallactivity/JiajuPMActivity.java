/*
 * Screen that computes a price from building area and purification-system count once a calculate
 * button is pressed, then sends it with the order's number and info to PayMainActivity. All three
 * fields must be filled before a price is produced. The pay button is enabled only after a
 * successful calculation. A success flag in myApplication closes the screen on return.
 */
package com.ellevia.airmanager.payallactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.viewcontroller.Order;
import com.ellevia.airmanager.viewcontroller.PayMainActivity;

public class JiajuPMActivity extends BaseActivity implements View.OnClickListener {
	Button act_surej,topay_newroom1j;
	private double price;
	private EditText people,jianzhumjj,taishu;
	private String peonum,mj,sysnum;
	private TextView act_feiyongj,money_icon111j,service_titlesj,act_moenyj;
	private Order order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaju_pm);
		people=(EditText) findViewById(R.id.people);//人数
		jianzhumjj=(EditText) findViewById(R.id.jianzhumjj);//建筑面积
		act_surej=(Button) findViewById(R.id.act_surej);//算价格按钮
		topay_newroom1j=(Button) findViewById(R.id.topay_newroom1j);
		act_feiyongj =(TextView) findViewById(R.id.act_feiyongj);//实际费用
		money_icon111j=(TextView) findViewById(R.id.money_icon111j);//显示那个人民币
		act_moenyj=(TextView) findViewById(R.id.act_moenyj);//显示价格
		taishu=(EditText) findViewById(R.id.taishu);//深度净化系统
		service_titlesj=(TextView) findViewById(R.id.service_titlesj);
		act_surej.setOnClickListener(this);
		topay_newroom1j.setOnClickListener(this);
		order=(Order) getIntent().getSerializableExtra("entity");
		service_titlesj.setText(order.getInfo());
	}

	public void toback(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.act_surej:
			peonum=people.getText().toString();
			mj=jianzhumjj.getText().toString();
			sysnum=taishu.getText().toString();
			// Checks run in a fixed order: area, then residents, then system count. Only the first
			// empty field is reported.
			if(mj.equals("")){
				Toast.makeText(this, "请填写建筑面积", Toast.LENGTH_LONG).show();
			}else if(peonum.equals("")){
				Toast.makeText(this, "请填写常住人口", Toast.LENGTH_LONG).show();
			}else if(sysnum.equals("")){
				Toast.makeText(this, "请填写净化系统的数量", Toast.LENGTH_LONG).show();
			}else{
			// Area in units of 0.01 plus the system count plus 997. Area 120 and 2 systems give
			// 1.2 + 2 + 997 = 1000.2. Both inputs are parsed as int.
			price=0.01*Integer.parseInt(mj)+Integer.parseInt(sysnum)+997;
				act_feiyongj.setText("实际费用");
				act_moenyj.setText(""+price);
				money_icon111j.setVisibility(View.VISIBLE);
				topay_newroom1j.setEnabled(true);
			}
			break;
		case R.id.topay_newroom1j:
			//提交订单
			
			Intent intent=new Intent(this,PayMainActivity.class);
			// The price is a double, so the string carries a decimal point, as in "1000.2" or
			// "1098.0".
			intent.putExtra("tPrice", price+"");
			intent.putExtra("orderNo",order.getOrderno());//订单号
			intent.putExtra("type", "2");//2代表正常的支付
			intent.putExtra("ordername", order.getInfo());
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset to 0 before finishing, so a single payment success closes only the
		// first screen that sees it.
		if(myApplication.getIsPaySuccess()==1){
			 myApplication.setIsPaySuccess(0);
			 finish();
		 }
	}
}
