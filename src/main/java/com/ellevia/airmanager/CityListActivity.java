/*
 * Shows all cities in a list grouped under letter headers, with a side letter bar that jumps to a
 * group and briefly shows the letter in a floating overlay. A worker thread waits until both city
 * maps in Command are set, then hands off to the main thread, where mapUtils builds the rows.
 * Tapping a city stores its code and name in Command as the current city and closes the screen.
 * Tapping a header does nothing.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavel.Command;
import com.galsavel.MyLetterListView;
import com.ellevia.airmanager.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 城市列表
 */
public class CityListActivity extends Activity implements
		MyLetterListView.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {
	/**
	 * Sorted by key, so the rows follow key order.
	 */
	private TreeMap<String, String> cityMap;
	/**
	 * Maps a displayed city name to the code stored when that city is picked.
	 */
	private Map<String,String> codeMap;
	/**
	 * Rows in adapter order. It starts empty, so a letter touch before loading selects row 0.
	 */
	private List<String> list2 = new ArrayList<String>();
	private ListView listView;
	private MyLetterListView myLetterListView;
	private TextView overLay;
	// 城市数据就绪后显示列表
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			//显示城市列表
			mapUtils(cityMap);
		};
	};
	//隐藏中间的字母提示
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				overLay.setVisibility(View.INVISIBLE);
			}
		};
	};

	/**
	 * 创建覆盖层
	 */
	private void initOverlay() {
		overLay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches pass through to the list and letter bar
		// beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overLay, lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		myLetterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		overLay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		initOverlay();
		//开启线程等待城市数据加载完成
		new Thread(new Runnable() {

			@Override
			public void run() {
				while ((Command.cityList==null)||(Command.cityMap==null)) {
				}
				cityMap = Command.cityMap;
				codeMap = Command.cityList;
				// The maps are copied on this worker thread. The message moves list building onto
				// the main thread, which owns the views.
				myHandler.sendEmptyMessage(0);
			}
		}).start();
		myLetterListView.setOnTouchingLetterChangedListener(this);
	}

	/**
	 * 将集合数据进行处理
	 * @param map
	 */
	private void mapUtils(TreeMap<String, String> map) {
		List<String> list1 = new ArrayList<String>();
		list2 = new ArrayList<String>();
		// Each entry adds its key's first letter, uppercased, and then its city name. Sorted keys
		// keep the names grouped under their letter.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			list1.add(entry.getKey().substring(0, 1).toUpperCase());
			list1.add(entry.getValue());
		}
		// Dropping repeats keeps each letter only before its first city. For example, baoding→保定
		// and beijing→北京 give B, 保定, B, 北京, which becomes B, 保定, 北京. Repeated city names also
		// collapse.
		for (String string : list1) {
			if (!list2.contains(string)) {
				list2.add(string);
			}
		}
		listView.setAdapter(new CityListAdapter(list2, this));
	}
	@Override
	public void onTouchingLetterChanged(String s) {
		int flag = 0;
		// If no header matches, flag stays 0 and the list jumps to the top.
		for (int i = 0; i < list2.size(); i++) {
			if (list2.get(i).equals(s)) {
				flag = i;
				break;
			}
		}
		listView.setSelection(flag); // 设置ListView的选中项

		overLay.setText(s);
		overLay.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(1, 1500);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending hide is dropped first. The overlay was added to the window manager directly,
		// so it must also be removed from it here.
		handler.removeMessages(1);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overLay);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView v = (TextView) view.findViewById(R.id.cityTxt);
		String cName = v.getText().toString().trim();
		// Header rows hold a single uppercase letter and are ignored.
		if (!cName.matches("[A-Z]")) {
			Command.setCurrentCityId(codeMap.get(cName),cName);
			finish();
		}
	}
}
