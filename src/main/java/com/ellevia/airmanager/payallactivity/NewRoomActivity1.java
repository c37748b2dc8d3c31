/*
 * Collects per-room formaldehyde and VOC readings plus floor area for the order passed in the
 * "entity" extra. Each reading is turned into a unit price from fixed bands, and one price per
 * room is kept in the money list. Each confirm appends a room and each row's delete removes one;
 * both paths go through getAllMoney, which rebuilds the list view and recomputes totalprice. The
 * pay button hands totalprice, the order number and the title to PayMainActivity, and onResume
 * closes this screen once the application flag reports a finished payment.
 */
package com.ellevia.airmanager.payallactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.viewcontroller.Order;
import com.ellevia.airmanager.viewcontroller.PayMainActivity;

import java.util.ArrayList;

public class NewRoomActivity1 extends BaseActivity implements View.OnClickListener {

	Button act_sure,topay_newroom1;
	private ListView moey_list;
	private TextView act_feiyong,money_icon111,act_moeny,service_titles;
	private EditText jiaquanzhi,voczhi,jianzhumj;
	private String jq,voc,mj;
	/**
	 * One entry per room in confirm order; the adapter reads it by position and totalprice is its
	 * sum, so the two stay in step only through getAllMoney.
	 */
	private ArrayList<Integer> money=new ArrayList<Integer>();
	private int price;//每间房价格
	private int totalprice;//总价
	private Order order;
	private LinearLayout linearLayout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_room_activity1);
		
		jiaquanzhi=(EditText)findViewById(R.id.jiaquanzhi);
	    voczhi=(EditText)findViewById(R.id.voczhi);
		jianzhumj=(EditText)findViewById(R.id.jianzhumj);
		act_sure=(Button)findViewById(R.id.act_sure);
		topay_newroom1=(Button)findViewById(R.id.topay_newroom1);
		act_feiyong=(TextView)findViewById(R.id.act_feiyong);
		money_icon111=(TextView)findViewById(R.id.money_icon111);
		act_moeny=(TextView)findViewById(R.id.act_moeny);
		service_titles=(TextView)findViewById(R.id.service_titles);
		moey_list=(ListView)findViewById(R.id.moey_list);
		act_sure.setOnClickListener(this);
		topay_newroom1.setOnClickListener(this);
		// The starting intent must carry an Order under "entity"; with none, order is null and the
		// next line throws.
		order = (Order) getIntent().getSerializableExtra("entity");
		service_titles.setText(order.getInfo());
	}
	
	public void toback(View v){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.act_sure:
			// The three fields are checked only for emptiness, so non-numeric text reaches the
			// parse calls below and throws there.
			jq=jiaquanzhi.getText().toString();
			voc=voczhi.getText().toString();
			mj=jianzhumj.getText().toString();
			if(jq.equals("")){
				Toast.makeText(this, "请填写甲醛值", Toast.LENGTH_LONG).show();
				return;
			}
			if(voc.equals("")){
				Toast.makeText(this, "请填写VOC值", Toast.LENGTH_LONG).show();
				return;
			}
			if(mj.equals("")){
				Toast.makeText(this, "请填写建筑面积", Toast.LENGTH_LONG).show();
				return;
			}
			// jq and voc are reused: after the bands below they hold the unit price as text, not
			// the reading.
			double  jq1=Double.parseDouble(jq);
			Log.e("", "---->>jq1:" + jq1);
			// Each price covers the readings up to its value; anything above 0.29 gets the top unit
			// price of 50.
			if(jq1<=0.10){
				jq="15";
			}else if(jq1<=0.11) {
				jq="16";
			}else if(jq1<=0.12) {
				jq="17";
			}else if(jq1<=0.13) {
				jq="18";
			}else if(jq1<=0.14) {
				jq="19";
			}else if(jq1<=0.15) {
				jq="20";
			}else if(jq1<=0.16) {
				jq="22";
			}else if(jq1<=0.17) {
				jq="24";
			}else if(jq1<=0.18) {
				jq="26";
			}else if(jq1<=0.19) {
				jq="28";
			}else if(jq1<=0.20) {
				jq="30";
			}else if(jq1<=0.21) {
				jq="32";
			}else if(jq1<=0.22) {
				jq="34";
			}else if(jq1<=0.23) {
				jq="36";
			}else if(jq1<=0.24) {
				jq="38";
			}else if(jq1<=0.25) {
				jq="40";
			}else if(jq1<=0.26) {
				jq="42";
			}else if(jq1<=0.27) {
				jq="44";
			}else if(jq1<=0.28) {
				jq="46";
			}else if(jq1<=0.29) {
				jq="48";
			}else{
				jq="50";
			}
			
			double  voc1=Double.parseDouble(voc);
			Log.e("", "---->>voc1:" + voc1);
			// The else branch covers the values from 3.0 up and gives 50.
			if(voc1<0.50){
				voc="15";
			}else if(voc1>=0.50&&voc1<0.60){
				voc="16";
			}else if(voc1>=0.60&&voc1<0.70){
				voc="17";
			}else if(voc1>=0.70&&voc1<0.80){
				voc="18";
			}else if(voc1>=0.80&&voc1<0.90){
				voc="19";
			}else if(voc1>=0.90&&voc1<1.0){
				voc="20";
			}else if(voc1>=1.00&&voc1<1.1){
				voc="21";
			}else if(voc1>=1.10&&voc1<1.2){
				voc="22";
			}else if(voc1>=1.20&&voc1<1.3){
				voc="23";
			}else if(voc1>=1.30&&voc1<1.4){
				voc="24";
			}else if(voc1>=1.40&&voc1<1.5){
				voc="25";
			}else if(voc1>=1.50&&voc1<1.6){
				voc="26";
			}else if(voc1>=1.60&&voc1<1.7){
				voc="27";
			}else if(voc1>=1.70&&voc1<1.8){
				voc="28";
			}else if(voc1>=1.80&&voc1<1.9){
				voc="29";
			}else if(voc1>=1.90&&voc1<2.0){
				voc="30";
			}else if(voc1>=2.00&&voc1<2.1){
				voc="30";
			}else if(voc1>=2.10&&voc1<2.2){
				voc="32";
			}else if(voc1>=2.20&&voc1<2.3){
				voc="34";
			}else if(voc1>=2.30&&voc1<2.4){
				voc="36";
			}else if(voc1>=2.40&&voc1<2.5){
				voc="38";
			}else if(voc1>=2.50&&voc1<2.6){
				voc="40";
			}else if(voc1>=2.60&&voc1<2.7){
				voc="42";
			}else if(voc1>=2.70&&voc1<2.8){
				voc="44";
			}else if(voc1>=2.80&&voc1<2.9){
				voc="46";
			}else if(voc1>=2.90&&voc1<3.0){
				voc="48";
			}else{
				voc="50";
			}
			
			Log.e("", "---->>jq:" + jq+"voc:"+voc);
			//价格为：  单间建筑面（m2）* 甲醛对应单价（元/平米）+ 单间建筑面（m2）* VOC对应单价（元/平米）
			price=Integer.parseInt(jq)*Integer.parseInt(mj)+Integer.parseInt(voc)*Integer.parseInt(mj);
			// Every confirm adds a new room even with identical inputs; an earlier entry is never
			// updated.
			money.add(price);
			getAllMoney();
			break;
			case R.id.topay_newroom1:
			Intent intent= new Intent(this,PayMainActivity.class);
			// Sends the last sum computed by getAllMoney, as a string.
			intent.putExtra("tPrice", totalprice+"");
			intent.putExtra("orderNo", order.getOrderno());
			intent.putExtra("ordername", order.getInfo());
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		}
		
	}
	
	/**
	 * A fresh adapter is set on every call, which also rebinds each row's delete listener to its
	 * current position after a removal.
	 */
	private void getAllMoney(){
		
		Myadater myadater=new Myadater();
		moey_list.setAdapter(myadater);
		myadater.notifyDataSetChanged();
		moey_list.smoothScrollToPosition(moey_list.getCount() - 1);
		
		// Reset before summing so removed rooms drop out; an empty list gives 0.
		totalprice=0;
		for(int i=0;i<money.size();i++){
			totalprice=totalprice+money.get(i);
		}
		act_feiyong.setText("实际费用");
		act_moeny.setText(totalprice+"");
		money_icon111.setVisibility(View.VISIBLE);
		// Enabled after every recompute, including one that leaves the list empty with a total of
		// 0.
		topay_newroom1.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A value of 1 is cleared to 0 before finishing, so one payment result closes this screen
		// only once.
		if(myApplication.getIsPaySuccess()==1){
			myApplication.setIsPaySuccess(0);
			finish();
		}
	}
	/**
	 * Row n shows "房间n:" and the price at money index n-1.
	 */
	class Myadater extends BaseAdapter{

		@Override
		public int getCount() {
			return money.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				convertView=LayoutInflater.from(NewRoomActivity1.this).inflate(R.layout.moneylistadapter, null);
				holder=new ViewHolder();
				holder.roomno=(TextView)convertView.findViewById(R.id.roomno);
				holder.money=(TextView)convertView.findViewById(R.id.money);
				holder.dele=(TextView)convertView.findViewById(R.id.delete);
				convertView.setTag(holder);	
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.roomno.setText("房间"+(position+1)+":");
			holder.money.setText(money.get(position).toString()+"元");
			// The listener captures the position this row was bound for; getAllMoney then rebuilds
			// the adapter, so the remaining rows are renumbered and rebound.
			holder.dele.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					money.remove(position);
					getAllMoney();
				}
				
			});
			return convertView;
		}
		
	}
	/**
	 * Caches the three row views on the recycled convertView, so findViewById runs only when a row
	 * is first inflated.
	 */
	class ViewHolder{
		TextView money,dele,roomno;
	}
}
