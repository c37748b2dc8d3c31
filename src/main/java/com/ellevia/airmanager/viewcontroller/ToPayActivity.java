/*
 * Payment screen for an order. It shows the assigned housekeeper, today's weekday and time, the
 * price from the intent, a map, and a countdown after which the screen closes itself. A Timer
 * posts a tick every second to handler, which counts down the static minute and second, rewrites
 * the label and advances the circular progress. When both reach zero it stops the timer and sends
 * what == 1 to hander1, which finishes. getGuajia loads the housekeeper with an HTTP GET and hands
 * the parsed entity to hander1 for display. onDestroy resets the static counters to -1 so the next
 * instance starts afresh.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.view.CircleProgress;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ToPayActivity extends BaseActivity {
	/**
	 * 管家的名字
	 */
	private TextView guanjia_name;
	/**
	 * 今天的日期和时间
	 */
	private TextView today;
	/**
	 * 价格
	 */
	private TextView jiage_pay;
	/**
	 * 管家星级
	 */
	private RatingBar guanjia_starnum;
	/**
	 * 倒计时
	 */
	private TextView timeer;
	/**
	 * 处理倒计时相应逻辑
	 */
	static final String tag = "tag";
	final static int countInterval = 1000; // 倒计时间隔为1秒

	/**
	 * The pair -1 and -1 means no countdown is running; being static, the values outlive an
	 * instance until onDestroy resets them.
	 */
	static int minute = -1;
	static int second = -1;
	// 文本框显示数字
	TextView timeView;

	/**
	 * 订单号
	 */
	private String orderNo;
	private String type;
	/**
	 * 订单名称
	 */
	private String ordername;
	/**
	 * Price string from the intent, shown as "￥" + tPrice + ".00" and forwarded unchanged to
	 * PayMainActivity.
	 */
	private String tPrice;
	private GuanjiaEntity entity;
	private CircleProgress mCircleProgressBar1;

	Timer timer;
	TimerTask timerTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		guanjia_name = (TextView) findViewById(R.id.guanjia_name);
		today = (TextView) findViewById(R.id.today);
		jiage_pay = (TextView) findViewById(R.id.jiage_pay);
		guanjia_starnum = (RatingBar) findViewById(R.id.guanjia_starnum);
		timeView = (TextView) findViewById(R.id.timeer);
		mCircleProgressBar1 = (CircleProgress) findViewById(R.id.roundBar1);
		//执行倒计时方法
		daojishi();
		
		guanjia_starnum.setRating(2);
		mapView = (MapView) findViewById(R.id.pay_map);
		mapView.onCreate(savedInstanceState);
		init();
		//设置本地的时间
		setDate();
		ordername = this.getIntent().getStringExtra("ordername");
		orderNo = this.getIntent().getStringExtra("orderNo");
		tPrice = this.getIntent().getStringExtra("tPrice");
		//type为空时默认为1
		type = getIntent().getStringExtra("type");
		if(type==null){
			type="1";
		}
		jiage_pay.setText("￥"+tPrice+".00");
		//获取管家信息,订单号为参数
		getGuajia(orderNo);
	}
	/**
	 * 执行倒计时的方法
	 */
	private void daojishi(){
		if (minute == -1 && second == -1) {
			getIntent().getIntegerArrayListExtra(
					"times");
			
			// time is an instance field initialised to 10 before onCreate runs, so a fresh
			// countdown starts at 10 minutes 0 seconds and the label first reads "10:0".
			minute = time;
			second = 0;
		} 
			timeView.setText(minute + ":" + second);
			
			// 这里是用handler来实现倒计时
			timerTask = new TimerTask() {

				public void run() {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			};

			timer = new Timer();

			// With no delay, the first tick runs at once: from 10:0 the handler takes second 0 to
			// 59 and minute to 9, showing "09:59".
			timer.schedule(timerTask, 0, countInterval);

		
		
	}
	int time = 10;
	Handler handler = new Handler() {

		// Runs on the main thread. Once minute is 0, only the seconds are shown, for example "05".
		// At 0 and 0 it cancels the timer instead of counting further.
		public void handleMessage(Message msg) {
			System.out.println("handle!");
			if(minute==0){
				if(second==0){
					if(timer!=null){
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}
					//倒计时结束，通知关闭当前界面
					Message message = Message.obtain();
					message.what = 1;
					hander1.sendMessage(message);
					
				}else{
					second--;
					String id ="";
					if (second>=10) {
						timeView.setText(id + second);
					} else {
						timeView.setText(id + "0" + second);
					}
				}
			}else{
				// 判断秒是多少，得到多少分钟
				if (second == 0) {
					second = 59;
					minute--;
					// 判断分钟是否大于等于10
					if (minute >= 10) {
						timeView.setText(minute + ":" + second);
					} else {
						timeView.setText("0" + minute + ":" + second);
					}
				} else {
					second--;
					if (second >= 10) {
						if (minute >= 10) {
							timeView.setText(minute + ":" + second);
						} else {
							timeView.setText("0" + minute + ":" + second);
						}
					} else {
						if (minute >= 10) {
							timeView.setText(minute + ":" + "0" + second);
						} else {
							timeView.setText("0" + minute + ":" + "0" + second);
						}
					}
				}
			}
			// add() runs on every tick, including the last one before finish.
			add();
				
		}
	};
	
	private int progress = 0;
	private AMap aMap;
	private MapView mapView;

	private Handler hander1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The name is set for both the entity message (what left at 0) and the finish message
			// (what 1); only what 1 closes the screen.
			if (entity != null) {
				guanjia_name.setText(entity.getOwnername());
			}
			if(msg.what==1){
				//如果是1就finish界面
				finish();
			}
			
		}
	};
	
	//执行圆圈跑一圈的动画
	public void add() {
		progress++;
		// progress goes 1 to 600, then wraps to 0, so one lap of the circle takes 601 ticks.
		if (progress > 600) {
			progress = 0;
		}
		mCircleProgressBar1.setMainProgress(progress);
	}

	/**
	 * 设置系统的日期
	 */
	private void setDate() {
		java.util.Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Hour and minute are not padded, so
		// 9:05 is shown as "9:5".
		int i = cal.get(Calendar.DAY_OF_WEEK);
		int j = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);
		String n=null;
		// 匹配周几
		switch (i) {
		case 1:
			n = "日";
			break;
		case 2:
			n = "一";
			break;
		case 3:
			n = "二";
			break;
		case 4:
			n = "三";
			break;
		case 5:
			n = "四";
			break;
		case 6:
			n = "五";
			break;
		case 7:
			n = "六";

			break;
		default:
			break;
		}

		today.setText("今天周"+n+"("+j+":"+m+")");
	}

	public void toback(View view) {
		finish();
	}

	public void topay(View view) {
		Intent intent = new Intent(this,PayMainActivity.class);
		intent.putExtra("tPrice", tPrice);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("type", type);
		intent.putExtra("ordername", ordername);
		// Request code 100 marks the return from the payment screen.
		startActivityForResult(intent, 100);
	}
	
	
	/**
	 * 在这获取管家接口
	 * @param oderNo1 订单号
	 */
	public void getGuajia(String oderNo1) {
		String guanJia = "http://service.example/app/login.do?method=findOwerByNo&longitude=100&latitude=115.907273&"; //上班派管家
		// The order number is appended as the last query parameter as given, without URL encoding.
		String url = guanJia+"orderno="+oderNo1;
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException exception, String message) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// If a key is missing, getString throws before the message is sent, so entity
					// stays partly filled and the name label is left unchanged.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					//获取管家实体类
					entity = new GuanjiaEntity();
					//设置管家实体类属性
					entity.setDistance(jsonObject.getString("distance"));
					entity.setOwnername(jsonObject.getString("ownername"));
					entity.setPhone(jsonObject.getString("phone"));
					//发送消息到handler中做相应操作
					Message message = Message.obtain();
					message.obj = entity;
					hander1.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Fetches the map from the MapView only once; later calls keep the existing instance.
		if (aMap == null) {
			aMap = mapView.getMap();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs each activity lifecycle call passed on to it, which is why onPause,
		// onSaveInstanceState and onDestroy forward theirs as well.
		mapView.onResume();
		// When the shared application flag reads 1, it is set back to 0 and this screen closes.
		if(myApplication.getIsSuccess()==1){
			myApplication.setIsSuccess(0);
			finish();
		}
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
		// Resetting the statics lets the next instance's daojishi start a new countdown instead of
		// continuing the old one.
		minute = -1;
		second = -1;
	}
}
