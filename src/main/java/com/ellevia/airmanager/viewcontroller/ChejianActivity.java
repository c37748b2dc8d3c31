/*
 * Shows a live price for a number typed into an edit field and, when the pay button is pressed,
 * passes the first service entity from the "chejian" intent extra on to SaomiaoActivity. A login
 * screen is opened first when no "username" is stored in the "WL" preferences. The stored name is
 * reloaded on every resume. A login result of 999 for request 888 continues straight to the scan
 * screen.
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

public class ChejianActivity extends Activity implements View.OnClickListener{
	
	private EditText chejian_eidText;
	private Button toPay_chejian;
	private ServiceEntity entity;
	private TextView chejian_price;
	private TextView chejian_moeyicon;
	private SharedPreferences sp;
	/**
	 * Null means no logged-in user; onClick uses this to choose between login and the scan screen.
	 */
	private String phonenum;
	private ArrayList<ServiceEntity> serviceEntities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chejian);
		chejian_eidText = (EditText) findViewById(R.id.chejian_edit);
		toPay_chejian = (Button) findViewById(R.id.toPay_chejian);
		chejian_price  = (TextView) findViewById(R.id.chejian_price);
        chejian_moeyicon = (TextView) findViewById(R.id.chejian_moeyicon);
        
        serviceEntities=(ArrayList<ServiceEntity>)this.getIntent().getSerializableExtra("chejian");
        sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
		
		// Needs a non-empty list under "chejian"; without it this line throws a
		// NullPointerException or an IndexOutOfBoundsException.
		entity = serviceEntities.get(0);
		
		chejian_eidText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An emptied field hides the price.
				if (s.length()==0) {
					chejian_price.setVisibility(View.INVISIBLE);
					chejian_moeyicon.setVisibility(View.INVISIBLE);
				}else {
					Integer.parseInt(entity.getPrice());
					// Text that is not a whole number, or exceeds long range, throws
					// NumberFormatException here.
					long mianji = Long.parseLong(chejian_eidText.getText().toString());
					// Example: 3 gives 300.
					chejian_price.setText(String.valueOf(mianji*100));
					// The price and the currency label are shown together here and hidden together
					// when the field is emptied.
					chejian_price.setVisibility(View.VISIBLE);
					chejian_moeyicon.setVisibility(View.VISIBLE);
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
		
		// The activity itself handles the pay button through onClick.
		toPay_chejian.setOnClickListener(this);
	}
	/**
	 * Closes the screen without a result.
	 */
	public void toback(View view)
	{
		finish();
	}
	@Override
	public void onClick(View v) {

		// The login screen is started for a result with code 888, which onActivityResult matches.
		if (phonenum==null) {
			Intent  intent = new Intent(this, Login1Activity.class);
			startActivityForResult(intent,888);
		}else {
			toSaoMiaoActivity();
		}
		
	} 
	/**
	 * Passes only the selected entity, under "entity"; ServiceEntity must be Serializable for this
	 * bundle.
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
		// Refreshed on each resume, so that after a login elsewhere the next click goes straight
		// to the scan screen.
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	 super.onActivityResult(requestCode, resultCode, data);
	   // Any result other than 999 for request 888 keeps the user on this screen.
	   if (requestCode==888&&resultCode==999) {
	     		 toSaoMiaoActivity();
	        }
	 }

}
