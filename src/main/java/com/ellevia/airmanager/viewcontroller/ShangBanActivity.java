/*
 * Price-estimate screen for the first service in the list passed as the "shangban" extra. Typing
 * an area shows a price range, and the pay button either opens the scan screen with that service
 * entity or goes to login first. Login state is the "username" string in the "WL" shared
 * preferences. It is read in onCreate and again in onResume, so a login finished elsewhere is
 * picked up. A login started here that returns result code 999 for request 888 goes straight on to
 * the scan screen.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;

import java.util.ArrayList;

public class ShangBanActivity extends FragmentActivity implements
		View.OnClickListener {
	
	private EditText shangban_dajia_edit;
	private Button topay_shangban;
 
	// 存贮服务的实体类
	private ArrayList<ServiceEntity> serviceEntities;

	private ServiceEntity entity;

	private TextView shangban_totalprice,shangban_feiyong_textview,shangban_money_icon1;
	private SharedPreferences sp;
	private String phonenum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shang_ban);
		topay_shangban = (Button) findViewById(R.id.topay_shangban);
		shangban_dajia_edit = (EditText) findViewById(R.id.shangban_dajia_edit);
		shangban_totalprice = (TextView) findViewById(R.id.shangban_totalprice);
		shangban_feiyong_textview = (TextView) findViewById(R.id.shangban_feiyong_textview);
		shangban_money_icon1 = (TextView)findViewById(R.id.shangban_money_icon1);
		// 拿到传过来的serviceEntities
		serviceEntities = (ArrayList<ServiceEntity>) getIntent()
				.getSerializableExtra("shangban");
		//判断用户是否已经登录
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
		//拿到上班那项的实体类
		entity = serviceEntities.get(0);
		shangban_dajia_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				topay_shangban.setEnabled(true);
				// An emptied field hides the estimate.
				if (s.length() == 0) {
					shangban_feiyong_textview.setVisibility(View.INVISIBLE);
					shangban_totalprice.setVisibility(View.INVISIBLE);
					shangban_money_icon1.setVisibility(View.INVISIBLE);
				} else {
					shangban_feiyong_textview.setVisibility(View.VISIBLE);
					shangban_totalprice.setVisibility(View.VISIBLE);
					shangban_money_icon1.setVisibility(View.VISIBLE);
					shangban_feiyong_textview.setText("费 用 预 估");
					Integer.parseInt(entity.getYyj());
					// The range runs from area times 15 to area times 50, held in long; for
					// example, an input of 20 shows "300-1000".
					long mianji = Long.parseLong(shangban_dajia_edit.getText().toString());
					shangban_totalprice.setText(String.valueOf(mianji*15)+"-"+String.valueOf(mianji*50));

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

		topay_shangban.setOnClickListener(this);
	}

	public void toback(View view) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		//判断用户是否登录
		if(phonenum==null){
			//跳入登录界面
			Intent intent = new Intent(this,Login1Activity.class);
			// Request code 888 is the one onActivityResult checks, together with result code 999,
			// before continuing to the scan screen.
			startActivityForResult(intent, 888);
		}else{
			toSaoMiaoActivity();
		}
	}

	private void toSaoMiaoActivity(){
		Intent intent = new Intent(this, SaomiaoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on resume so that a username stored by the login screen is seen when the user
		// returns.
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是那个页面的返回
		if (requestCode == 888 && resultCode == 999) {
			// 跳入扫描界面
			toSaoMiaoActivity();
		}
	}
}
