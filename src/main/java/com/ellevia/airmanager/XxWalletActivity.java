/*
 * Shows a two-page pager holding a WalletFragment and an XxquanFragment built from the stored
 * login phone, with two radio buttons acting as tabs. Tapping a button moves the pager through
 * onClick. Every page change, whether from a swipe or a tap, runs onPageSelected to restyle the
 * tabs. The fragment list order, getCount and the radio group's child order must match, since the
 * same position indexes all three.
 */
package com.ellevia.airmanager;

import android.annotation.SuppressLint;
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

import com.ellevia.airmanager.fagment.WalletFragment;
import com.ellevia.airmanager.fagment.XxquanFragment;

import java.util.ArrayList;

public class XxWalletActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup xxwallet;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentlists;
	private MyAdater adater;
	private SharedPreferences sp;
	private String phonenum;

	private RadioButton yue;
	private RadioButton xxq;
	private WalletFragment fragment;
	private WalletFragment fragment2;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xx_wallet);

		// 获取手机号
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
		viewPager = (ViewPager) findViewById(R.id.viewpager2);
		xxwallet = (RadioGroup) findViewById(R.id.xxwallet);
		yue = (RadioButton) findViewById(R.id.yue);
		xxq = (RadioButton) findViewById(R.id.xxq);

		yue.setOnClickListener(this);
		xxq.setOnClickListener(this);

		// 设置第一个radiobutton的文本色和背景
		yue.setTextColor(Color.rgb(255, 87, 90));
		yue.setBackgroundResource(R.drawable.tab_line);
		// The list is filled before the adapter is created because getItem reads it directly by
		// position.
		fragmentlists = new ArrayList<Fragment>();
		// 两个页面
		fragment = new WalletFragment();
		// The coupon page receives the phone read from prefs "WL" at creation, which is null when
		// no one is logged in.
		XxquanFragment fragment2 = new XxquanFragment(phonenum);

		fragmentlists.add(fragment);
		fragmentlists.add(fragment2);

		adater = new MyAdater(getSupportFragmentManager());
		viewPager.setAdapter(adater);
		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(this);
	}

	// 适配器（fragments页面要实现页面顺序的变化）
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
			// Fixed at 2, so adding a page means changing this count as well as the list.
			return 2;
		}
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
		// 找到所有的按钮，将文字设置为黑色
		for (int i = 0; i < 2; i++) {
			RadioButton radioButton = (RadioButton) xxwallet.getChildAt(i);
			radioButton.setTextColor(Color.rgb(0, 0, 0));
			radioButton.setBackgroundColor(Color.argb(0, 11, 0, 0));

		}
		// 将选中按钮内容设置为那种颜色
		RadioButton radioButton = (RadioButton) xxwallet.getChildAt(position);

		radioButton.setTextColor(Color.rgb(255, 87, 90));
		radioButton.setBackgroundResource(R.drawable.tab_line);

	}

	public void toback(View view) {
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		viewPager.setCurrentItem(checkedId);
		Log.i("NewRoomCarActivity", "-------->>" + checkedId);

	}

	@Override
	public void onClick(View v) {
		// Clicks only move the pager; the highlight then follows from onPageSelected.
		switch (v.getId()) {
		case R.id.yue:
			viewPager.setCurrentItem(0);
			break;
		case R.id.xxq:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

}
