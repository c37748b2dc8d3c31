/*
 * Shows a service screen whose actions open either an info system screen or, for payment,
 * SaomiaoActivity, each carrying the first ServiceEntity from the "jiaju" intent extra. Payment
 * needs a stored username. Without one, Login1Activity is started for a result, and a reply of 999
 * to request 888 continues straight to SaomiaoActivity.
 */
package com.ellevia.airmanager.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;

import java.util.ArrayList;

public class JiaJuActivity extends Activity {
	private String phonenum;
	private ServiceEntity entity;
	private SharedPreferences sp;
	private ArrayList<ServiceEntity> serviceEntities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jia_ju);
		// A missing extra or an empty list fails only when an action button is tapped, since
		// get(0) runs there.
		serviceEntities=(ArrayList<ServiceEntity>)getIntent().getSerializableExtra("jiaju");
		sp=getSharedPreferences("WL", MODE_PRIVATE);
		phonenum=sp.getString("username", null);
	}
	public void toback(View view){
		finish();
	}
	public void toxXJHXT(View view){
		Intent intent =new Intent(this,XxjhsistemActivity.class);
		entity=serviceEntities.get(0);
		Bundle bundle=new Bundle();
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	public void toJiaJuPay(View view){
		if (phonenum!=null) {
			toSaoMiaoActivity();
		}else {
			Intent intent =new Intent(this,Login1Activity.class);
			startActivityForResult(intent, 888);
		}
	}
	private void toSaoMiaoActivity() {
		Intent intent =new Intent(this,SaomiaoActivity.class);
		entity=serviceEntities.get(0);
		Bundle bundle=new Bundle();
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so a login done elsewhere is seen on the next payment tap.
		sp=getSharedPreferences("WL", MODE_PRIVATE);
		phonenum=sp.getString("username", null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==888&&resultCode==999) {
			toSaoMiaoActivity();
		}
	}

}
