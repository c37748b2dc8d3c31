/*
 * Shows a live price for a number typed into an edit field and, when the pay button is pressed,
 * passes the first service entity from the "canguan" intent extra on to SaomiaoActivity. If the
 * "WL" preferences hold no "username", the login screen is opened first. onResume reloads that
 * name, so a login made elsewhere takes effect. onActivityResult continues to the scan screen only
 * when the login screen answers request 888 with result 999.
 */
package com.ellevia.airmanager.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;

import java.util.ArrayList;

public class CanGuanActivity extends Activity implements View.OnClickListener{
	
	private EditText canguan_eidText;
	private Button toPay_canguan;
	private ServiceEntity entity;
	private TextView canguan_price;
	private TextView canguan_micon;
	private SharedPreferences sp;
	/**
	 * Holds the stored "username", or null when nobody is logged in; onClick branches on it.
	 */
	private String phonenum;
	private ArrayList<ServiceEntity> serviceEntities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_can_guan);
		canguan_eidText = (EditText) findViewById(R.id.canguan_edit);
		toPay_canguan = (Button) findViewById(R.id.toPay_canguan);
		canguan_price  = (TextView) findViewById(R.id.canguan_price);
        canguan_micon = (TextView) findViewById(R.id.canguan_micon);
        
        serviceEntities=(ArrayList<ServiceEntity>)getIntent().getSerializableExtra("canguan");
        sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
		// The "canguan" extra must be a non-empty list. A missing extra fails here with a
		// NullPointerException, and an empty one with an IndexOutOfBoundsException.
		entity = serviceEntities.get(0);
		
		canguan_eidText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An emptied field hides the price.
				if (s.length()==0) {
					
					canguan_price.setVisibility(View.INVISIBLE);
					canguan_micon.setVisibility(View.INVISIBLE);
				}else {
					
				Integer.parseInt(entity.getPrice());
				// Text that is not a whole number, or exceeds long range, throws
				// NumberFormatException here.
				long mianji = Long.parseLong(canguan_eidText.getText().toString());
				
				// Example: 3 gives 15000.
				canguan_price.setText(String.valueOf(mianji*5000));
				// The price and its currency label become visible together, and they are hidden
				// together in the empty branch above.
				canguan_price.setVisibility(View.VISIBLE);
				canguan_micon.setVisibility(View.VISIBLE);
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
		// This activity is the click listener, so onClick below handles the pay button.
		toPay_canguan.setOnClickListener(this);
	}
	/**
	 * Closes the screen without setting a result.
	 */
	public void toback(View view)
	{
		finish();
	}
	@Override
	public void onClick(View v) {
		// With no stored name, login is started for a result under request code 888, which
		// onActivityResult checks for.
		if (phonenum==null) {
			Intent  intent = new Intent(this, Login1Activity.class);
			startActivityForResult(intent,888);
		}else {

			toSaoMiaoActivity();
		}
	}
	
	/**
	 * Sends only the single chosen entity under the key "entity"; ServiceEntity must be
	 * Serializable for putSerializable.
	 */
	private void toSaoMiaoActivity() {
		Intent intent =  new Intent(this, SaomiaoActivity.class);
		Bundle   bundle = new Bundle();
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so that a name stored by the login screen while this one was
		// paused lets the next click skip the login step.
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 
	 
	 
	   // Only the pair 888/999 goes on to the scan screen; any other outcome, such as backing out
	   // of login, leaves the user here.
	   if (requestCode==888&&resultCode==999) {
	     		 toSaoMiaoActivity();
	        }
	 }


}
