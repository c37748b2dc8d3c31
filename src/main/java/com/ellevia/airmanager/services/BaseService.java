/*
 * Provides the shared plumbing for the weather services: UpdateServiceAsyncDatas runs a subclass's
 * GetAndDeserializeData on a new thread, then posts a message so ResponseDatasCallBack runs on the
 * looper of the thread that built the service. The four URL builders join a prefix, the
 * coordinates and the non-empty request fields into a query, then append a key that CryptoCMA.sign
 * returns for everything before it. The setValue overloads format numbers for display.
 */
package com.ellevia.airmanager.services;

import android.os.Handler;
import android.os.Message;

import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.framework.UpdateViewAdapter;
import com.ellevia.airmanager.services.crypto.CryptoCMA;
import com.ellevia.airmanager.util.utility;

import java.util.HashMap;

public abstract class BaseService {
	public abstract void GetAndDeserializeData();

	public abstract void PreLoadData();

	public abstract Boolean ResponseDatasCallBack();

	public BaseActivity ViewActivity;

	protected String ServiceName;

	public final String DataServicesIPUrl = "http://api.weather-data.example:8080/";

	public float Longitude;
	public float Latitude;

	public String Pre_URL = "";

	public String Pre_U = "";

	public String t24 = "";
	public String time24 = "";

	public String d7 = "";
	public String c5 = "";
	public String day = "";
	public String hours = "";

	public String App_ID = "";

	public String RegularKey = "YOUR_REGULAR_KEY";

	/**
	 * Date feeds only GenerateUrlFromKey, while lowercase date feeds GenerateFourUrlKey and
	 * GenerateSevenDayUrlKey; setting the wrong one leaves the parameter out.
	 */
	public String Date = "";
	public String date = "";

	public String Var = "";

	public String Time = "";

	public String Units = "";

	public String MacAddr = "";

	// false:服务不接受经纬度数据
	// true:服务接受经纬度数据
	public boolean IsContainLatLng = true;

	// 所有界面控件的集合
	public HashMap<String, UpdateViewAdapter> ViewAdapter = new HashMap<String, UpdateViewAdapter>();

	// 异步更新线程
	protected Thread getDataThread = null;

	// 异步更新Runable对象
	private Runnable getDataRunnable = new Runnable() {
		// 前台事件更新
		Handler mHandler = new Handler() {
			// The Handler is built during construction with no Looper argument, so this runs on
			// the constructing thread's looper. Only what == 1 triggers rendering, and an
			// exception here becomes a toast.
			public void handleMessage(android.os.Message msg) {
				try {
					switch (msg.what) {
					case 1:
						ResponseDatasCallBack();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				} catch (Exception ex) {
					utility.showText(ViewActivity, ServiceName + " " + "数据前台更新出错");
				}
			}
		};

		@Override
		public void run() {
			try {
				GetAndDeserializeData();
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			} catch (Exception ex) {
			}
		}
	};

	/**
	 * Each call starts a fresh worker and drops the old reference. interrupt only sets a flag, so
	 * an earlier run can still complete and post its own render message.
	 */
	public void UpdateServiceAsyncDatas() {
		try {

			if (getDataThread != null) {
				if (getDataThread.isAlive()) {
					getDataThread.interrupt();
				}
				getDataThread = null;

			}

			getDataThread = new Thread(getDataRunnable);
			getDataThread.start();

		} catch (Exception ex) {
			utility.showText(ViewActivity, ex.getMessage());
		}
	}

	/**
	 * Negative values become "-". Otherwise the text is split at the point, and the fraction is
	 * dropped when the integer part equals the value: 3.0f gives "3", while 2.5f stays "2.5". For
	 * 1.0E10 the integer part is 1, so the full text is returned.
	 */
	protected String setValue(float value) {
		String str = "";
		if (value < 0) {
			str = "-";
		} else {
			String[] parts = (value + "").split("\\.");
			if (parts.length > 1) {
				try {
					int convertvalue = Integer.parseInt(parts[0]);
					if (convertvalue == value) {
						return convertvalue + "";
					}
				} catch (Exception ex) {
				}

			}
			str = value + "";
		}

		return str;
	}

	protected String setValue(int value) {
		String str = "";
		if (value < 0) {
			str = "-";
		} else {

			return value + "";
		}

		return str;
	}

	protected String setValue(double value) {
		String str = "";
		if (value < 0) {
			str = "-";
		} else {
			String[] parts = (value + "").split("\\.");
			if (parts.length > 1) {
				try {
					int convertvalue = Integer.parseInt(parts[0]);
					if (convertvalue == value) {
						return convertvalue + "";
					}
				} catch (Exception ex) {
				}

			}
			str = value + "";
		}

		return str;
	}

	/**
	 * Adds fields in a fixed order and skips empty ones; none may be null, since length() is
	 * called on each. The key covers the text exactly as built, so reordering changes what is
	 * signed. Example: Latitude 30.5, Longitude 120.0, App_ID "A" and Units "m" give Pre_URL +
	 * "lat=30.5&lng=120.0&appid=A&units=m&key=" + signature.
	 */
	public String GenerateUrlFromKey() {
		String postValue = Pre_URL;
		if (this.IsContainLatLng) {
			postValue = postValue + "lat=" + this.Latitude;
			postValue += "&lng=" + this.Longitude + "";
		}
		
		
		if (this.App_ID.length() != 0) {
			postValue += "&" + "appid=" + this.App_ID;
		}
		// 选项
		if (this.Date.length() != 0) {
			postValue += "&date=" + this.Date;
		}
		if (this.Var.length() != 0) {
			postValue += "&var=" + this.Var;
		}
		if (this.Time.length() != 0) {
			postValue += "&time=" + this.Time;
		}
		if (this.Units.length() != 0) {
			postValue += "&units=" + this.Units;
		}
		if(this.hours.length() != 0) {
			postValue+="&hours="+this.hours;
		}
		if(this.day.length() != 0) {
			postValue+="&day="+this.day;
		}
		if(this.c5.length() != 0) {
			postValue+="&c5="+this.c5;
		}
		if(this.t24.length() != 0) {
			postValue+="&t24="+this.t24;
		}
		
		// 扩展MacAddr参数
		if (this.MacAddr.length() != 0) {
			postValue += "&macaddr=" + this.MacAddr;
		}
		// 获取Key值
		String key = CryptoCMA.sign(postValue, RegularKey);
		postValue += "&key=" + key;
		return postValue;
	}

	public String GenerateUrlKey() {
		String postValue = this.Pre_U;
		if (this.IsContainLatLng) {
			postValue = postValue + "lat=" + this.Latitude;
			postValue += "&lng=" + this.Longitude + "";
		}
		// 获取Key值
		String key = CryptoCMA.sign(postValue, RegularKey);
		postValue += "&key=" + key;
		return postValue;
	}

	/**
	 * Starts from Pre_U. time24 is sent under the name h24, and appid comes after date here.
	 */
	public String GenerateFourUrlKey() {

		String postValue = this.Pre_U;
		if (this.IsContainLatLng) {
			postValue = postValue + "lat=" + this.Latitude;
			postValue += "&lng=" + this.Longitude + "";
		}
		if (time24.length() != 0) {
			postValue += "&h24=" + this.time24;
		}
		if (date.length() != 0) {
			postValue += "&date=" + this.date;
		}
		if (this.App_ID.length() != 0) {
			postValue += "&" + "appid=" + this.App_ID;
		}
		// 获取Key值
		String key = CryptoCMA.sign(postValue, RegularKey);
		postValue += "&key=" + key;
		return postValue;

	}

	/**
	 * Same shape with d7 in place of h24; FiveDayServices sends its AQI request through this.
	 */
	public String GenerateSevenDayUrlKey() {

		String postValue = this.Pre_U;
		if (this.IsContainLatLng) {
			postValue = postValue + "lat=" + this.Latitude;
			postValue += "&lng=" + this.Longitude + "";
		}
		if (d7.length() != 0) {
			postValue += "&d7=" + this.d7;
		}
		if (date.length() != 0) {
			postValue += "&date=" + this.date;
		}
		if (this.App_ID.length() != 0) {
			postValue += "&" + "appid=" + this.App_ID;
		}
		// 获取Key值
		String key = CryptoCMA.sign(postValue, RegularKey);
		postValue += "&key=" + key;
		return postValue;

	}

}
