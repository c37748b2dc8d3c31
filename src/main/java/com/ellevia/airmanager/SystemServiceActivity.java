/*
 * Shows a two-page swipeable screen, the news page at index 0 and the YijianFragment page at index
 * 1, with a RadioGroup of tabs above it. Tab clicks move the ViewPager, and every page change
 * restyles the tabs, so the two stay in step. The fragment list order, the RadioGroup child order
 * and the fixed count of two must all agree. The stored login phone number is read once in
 * onCreate and given to the YijianFragment.
 */
package com.ellevia.airmanager;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ellevia.airmanager.fagment.AboutFragment;
import com.ellevia.airmanager.fagment.NewsFagment;
import com.ellevia.airmanager.fagment.WalletFragment;
import com.ellevia.airmanager.fagment.YijianFragment;

import java.util.ArrayList;

/**
 * @类名 :系统服务
 * 
 */
public class SystemServiceActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private MyAdater adater;
	private WalletFragment fragment;
	private WalletFragment fragment2;
	private WalletFragment fragment3;

	private ArrayList<Fragment> fragmentlists;
	private RadioGroup sservice;
	private RadioButton newnotification;
	private RadioButton about;
	private RadioButton yijian;
	private SharedPreferences sp;
	private String phonenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_service);

		// 获得控件
		viewPager = (ViewPager) findViewById(R.id.viewpager3);
		sservice = (RadioGroup) findViewById(R.id.sservice);
		newnotification = (RadioButton) findViewById(R.id.newnotification);
		yijian = (RadioButton) findViewById(R.id.yijian);
		// 添加点击事件
		newnotification.setOnClickListener(this);
		yijian.setOnClickListener(this);
		// Reads the saved "username" from the private "WL" preferences. It is null if none was
		// ever saved, and that value goes to the YijianFragment as it is.
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		phonenum = sp.getString("username", null);
		// The listener is attached only after setCurrentItem(0), so the first tab's selected style
		// has to be set here by hand.
		newnotification.setTextColor(Color.rgb(255, 87, 90));
		newnotification.setBackgroundResource(R.drawable.tab_line);
		// 创建fragment集合

		fragmentlists = new ArrayList<Fragment>();

		NewsFagment news = new NewsFagment();
		AboutFragment about = new AboutFragment();
		YijianFragment yijian = new YijianFragment(phonenum);

		// Insertion order fixes the page indexes: news is 0 and YijianFragment is 1. onClick and
		// onPageSelected depend on this order.
		fragmentlists.add(news);
		fragmentlists.add(yijian);

		adater = new MyAdater(getSupportFragmentManager());
		viewPager.setAdapter(adater);// 设置适配器
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);// 设置滑动监听
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 重置所有标签样式
		for (int i = 0; i < 2; i++) {
			RadioButton rb = (RadioButton) sservice.getChildAt(i);
			rb.setTextColor(Color.rgb(0, 0, 0));
			// Alpha 0 makes the background fully transparent, which clears the tab_line underline
			// from the earlier selection.
			rb.setBackgroundColor(Color.argb(0, 11, 0, 0));
		}
		// 高亮当前页面
		RadioButton currentradio = (RadioButton) sservice
				.getChildAt(position);
		currentradio.setTextColor(Color.rgb(255, 87, 90));
		currentradio.setBackgroundResource(R.drawable.tab_line);

	}

	@Override
	public void onClick(View v) {
		// This only moves the pager. The tab restyling follows from the onPageSelected callback.
		switch (v.getId()) {
		case R.id.newnotification:
			viewPager.setCurrentItem(0);
			break;
		case R.id.yijian:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	/**
	 * The public View parameter lets this be bound as a click handler. It simply closes the
	 * screen.
	 */
	public void toback(View v) {
		finish();
	}

	class MyAdater extends FragmentPagerAdapter {

		public MyAdater(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances that were built ahead of time. FragmentPagerAdapter asks for
			// an item only when that page's fragment is not already held by the manager.
			return fragmentlists.get(position);
		}

		@Override
		public int getCount() {
			// This count must not exceed the size of fragmentlists, or getItem would throw
			// IndexOutOfBoundsException.
			return 2;
		}
	}

}
