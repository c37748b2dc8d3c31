/*
 * Hosts two tabs in a ViewPager: the room fragment is page 0 and the car fragment is page 1. Both
 * are built from the ServiceEntity list passed in the "newroomcar" extra and from the username
 * stored in the "WL" preferences. Tapping the newRoom or newCar button moves the pager, and each
 * page change restyles the two radio buttons so the current one is highlighted. Any activity
 * result delivered here first reaches the fragments through super, then closes this screen.
 */
package com.ellevia.airmanager.viewcontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ellevia.airmanager.R;

import java.util.ArrayList;

public class NewRoomCarActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private RadioButton newroom;
	private RadioButton newcar;
	/**
	 * Filled in onCreate before the adapter is set, since MyAdater reads its pages from this list
	 * by position.
	 */
	private ArrayList<Fragment> fragmentlists;
	private NewRoomFragment fragment;
	private NewCarFragment fragment2;
	private MyAdater adater;
	private ArrayList<ServiceEntity> serviceEntities;

	private String phonenum;

	private SharedPreferences sp;

	@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_room_car);
		sp = getSharedPreferences("WL", Context.MODE_PRIVATE);
		// Read once here with an empty-string default; only this value is handed to the two
		// fragments.
		phonenum = sp.getString("username", "");
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		radioGroup = (RadioGroup) findViewById(R.id.newcarroom_radiogroup);
		newroom = (RadioButton) findViewById(R.id.newRoom);
		newcar = (RadioButton) findViewById(R.id.newCar);
		newroom.setOnClickListener(this);
		newcar.setOnClickListener(this);
		newroom.setTextColor(Color.rgb(255, 87, 90));
		newroom.setBackgroundResource(R.drawable.tab_line);
		// The list must hold at least four entries: index 3 goes to the room page, and indices 0
		// to 2 are used by the car page.
		serviceEntities = (ArrayList<ServiceEntity>) getIntent()
				.getSerializableExtra("newroomcar");
		fragmentlists = new ArrayList<>();
		fragment = new NewRoomFragment(serviceEntities.get(3), phonenum);
		fragment2 = new NewCarFragment(serviceEntities, phonenum);
		fragmentlists.add(fragment);
		fragmentlists.add(fragment2);
		adater = new MyAdater(getSupportFragmentManager());
		viewPager.setAdapter(adater);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp = getSharedPreferences("WL", Context.MODE_PRIVATE);
		// Refreshed with a null default, but the fragments already received the value read in
		// onCreate.
		phonenum = sp.getString("username", null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onPageSelected(int position) {
		// Resets both tabs to black text and a fully transparent background (alpha 0) before
		// highlighting the selected one. Radio group child i must be the button for page i.
		for (int i = 0; i < 2; i++) {
			RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
			rb.setTextColor(Color.rgb(0, 0, 0));
			rb.setBackgroundColor(Color.argb(0, 11, 0, 0));
		}
		RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
		rb.setTextColor(Color.rgb(255, 87, 90));
		rb.setBackgroundResource(R.drawable.tab_line);

	}

	public void toback(View view) {
		finish();
	}

	/**
	 * Serves the two prebuilt fragments by position; getCount is fixed at 2 to match the size of
	 * fragmentlists.
	 */
	class MyAdater extends FragmentPagerAdapter {

		public MyAdater(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentlists.get(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		viewPager.setCurrentItem(checkedId);
		Log.i("NewRoomCarActivity", "-------->>" + checkedId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newRoom:
			viewPager.setCurrentItem(0);
			break;
		case R.id.newCar:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
