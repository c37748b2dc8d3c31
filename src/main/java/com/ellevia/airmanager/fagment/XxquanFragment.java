/*
 * Shows the coupons of one phone number in a list and offers a button that opens WardActivity.
 * When the view is created and the device is connected, it sends a GET request with the
 * URL-encoded phone number. It then parses the "k" array of the reply, keeps the entries whose
 * state is 1 in xxqEntities, and only after that binds a Myadapter that reads this list. Without a
 * connection, or on a failed or unparsable reply, no adapter is set and the list stays empty.
 */
package com.ellevia.airmanager.fagment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.WardActivity;
import com.ellevia.airmanager.XXQEntity;
import com.ellevia.airmanager.util.NetworkUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment") public class XxquanFragment extends Fragment {
	
	private Button toshare;
	private String xxqUrl="http://service.example/app/login.do?method=findCouponByTel&phone=";
	private ListView xxqlistview;
	private ArrayList<XXQEntity> xxqEntities;
	private String phonenum;
	
	
	public XxquanFragment() {
	}
	
	/**
	 * Puts the phone number into the arguments, which onCreateView reads back. The no-argument
	 * constructor sets no arguments, so getArguments would return null for an instance built that
	 * way.
	 */
	public XxquanFragment(String phonenum) {
		this.phonenum=phonenum;
		Bundle args=new Bundle();
		args.putString("phonenum", phonenum);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		phonenum=getArguments().getString("phonenum");
		final View view = inflater.inflate(R.layout.xixiquan, null);
		toshare=(Button) view.findViewById(R.id.toshare);
		xxqlistview=(ListView) view.findViewById(R.id.xxqListview);
		if(NetworkUtils.isConnectivity(getActivity())){
			HttpUtils xUtils=new HttpUtils();
			xUtils.send(HttpRequest.HttpMethod.GET, xxqUrl+URLEncoder.encode(phonenum),new RequestCallBack<String>() {

				

				@Override
				public void onFailure(HttpException error, String msg) {
		
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> token) {
				
					try {
						JSONObject jsonObject = new JSONObject(token.result);
						JSONArray jsonArray=jsonObject.getJSONArray("k");
						xxqEntities = new ArrayList<XXQEntity>();
						for (int i=0;i<jsonArray.length();i++) {
							XXQEntity xxqEntity=new XXQEntity();
							JSONObject obj=jsonArray.getJSONObject(i);
							// optInt yields 0 for a missing field, so an entry without a state is
							// dropped by the check below.
							xxqEntity.setUid(obj.optInt("uid"));
							xxqEntity.setPhone(obj.optString("phone"));
							xxqEntity.setState(obj.optInt("state"));
							xxqEntity.setCoupon(obj.optInt("coupon")); 
							if(xxqEntity.getState()==1){
								xxqEntities.add(xxqEntity);
							}
							
							
						  }
						
						// The adapter is created only after xxqEntities is assigned, so its
						// getCount never sees null.
						Myadapter adapter=new Myadapter();
						
						xxqlistview.setAdapter(adapter);  
						adapter.notifyDataSetChanged();
						
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
			});
			
		}
		
		
		toshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),WardActivity.class);
				startActivity(intent);
				
			}
		});
		
		
		return view;
	}
	
	
	
	class ViewHolder{
		public TextView money;
		public TextView time;
	}
	class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return xxqEntities.size();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position itself rather than the entity.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		
		@SuppressLint("ResourceAsColor") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // Rows are inflated once and then reused, with their holder kept in the tag.
		    ViewHolder holder = null;
		    if (convertView == null) {
		        holder = new ViewHolder();
		        convertView = LayoutInflater.from(getActivity()).inflate(
		                R.layout.xxqadapter, null);
		        holder.money = (TextView)convertView.findViewById(R.id.xmoney);
		        holder.time = (TextView)convertView.findViewById(R.id.xtime);
		     
		        convertView.setTag(holder);
		    }else{
		        holder=(ViewHolder) convertView.getTag();
		    }
		    // Only the coupon amount is filled in, as an int turned into text.
		    holder.money.setText(xxqEntities.get(position).getCoupon()+"");
		    return convertView;
	

	}
}
	
}
