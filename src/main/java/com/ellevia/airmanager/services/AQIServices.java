/*
 * Fetches real-time air-quality data from a remote endpoint, parses it with Gson into an aqi
 * object, caches it, and pushes its values into views on the main map and air pages. The
 * constructor maps string keys to UpdateViewAdapter instances that pair a view id with a setter;
 * ResponseDatasCallBack looks those keys up and feeds them formatted values. GetAndDeserializeData
 * writes the cache under ServiceName and PreLoadData reads it back under the same name, so the
 * last cached result can fill the views without a network call. AQIData is the state shared
 * between loading and display.
 */
package com.ellevia.airmanager.services;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellevia.airmanager.MyApplication;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.framework.UpdateViewAdapter;
import com.ellevia.airmanager.services.model.aqi;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;

public class AQIServices extends BaseService {

	public AQIServices(BaseActivity activity) {
		ServiceName = "实况AQI";
		ServiceName = "RealTimeAQI";
		Pre_URL = "http://api.aqi-service.example:8080/AQI/?";
		App_ID = "YOUR_APP_ID";

		ViewActivity = activity;
		application = (MyApplication) activity.getApplication();

		// Each entry names the view class, the setter invoked by name, and the target view id;
		// keys must match those used in ResponseDatasCallBack or its get returns null.
		ViewAdapter.put("main_map_circle_aqi", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_map_circle_aqi));
		ViewAdapter.put("main_map_circle_aqicon", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_map_circle_aqicon));
		ViewAdapter.put("main_airpage_tip_content", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_tip_content));
		ViewAdapter.put("main_map_circle_aqiBack", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("LinearLayout"),
				"setBackgroundResource", ViewActivity,
				R.id.main_map_circle_aqiBack));

		ViewAdapter.put("main_image_time", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_image_time));

		ViewAdapter.put("main_airpage_aqi", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_aqi));
		ViewAdapter.put("main_airpage_aqiType", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_aqiType));
		// Targets the same view as main_airpage_aqiType but through setBackgroundResource, so one
		// TextView gets both the category text and a level-based background.
		ViewAdapter.put("main_airpage_aqiType_back",
				new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),
						"setBackgroundResource", ViewActivity,
						R.id.main_airpage_aqiType));
		ViewAdapter.put("main_airpage_pm10", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_pm10));
		ViewAdapter.put("main_airpage_pm2_5", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_pm2_5));
		ViewAdapter.put("main_airpage_no2", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_no2));
		ViewAdapter.put("main_airpage_so2", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_so2));
		ViewAdapter.put("main_airpage_o2", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_o2));
		ViewAdapter.put("main_airpage_co", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_co));
		ViewAdapter.put("main_airpage_aqipublishtime", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("TextView"), "setText",
				ViewActivity, R.id.main_airpage_aqipublishtime));

	}

	/**
	 * Null until a fetch or cache read succeeds; while it is null ResponseDatasCallBack updates
	 * nothing and returns false.
	 */
	public aqi AQIData = null;
	public MyApplication application ;
	@Override
	public Boolean ResponseDatasCallBack() {
		// Any exception in the updates, including a null datetime, skips to false; views set
		// before the failure keep their new values.
		try{
			if (AQIData != null) {

				// Both the background resource and the tip come from the aqi value alone, and
				// resourceid is applied to both the map circle and the category label.
				int resourceid = utility.GetAirLevelForSquare(AQIData.aqi);
				String tip = utility.GetAirTipInfo(AQIData.aqi);
				// 主界面空气质量
				ViewAdapter.get("main_map_circle_aqi").SetValue(
						AQIData.type + "");
				ViewAdapter.get("main_map_circle_aqicon").SetValue(setValue(AQIData.aqi));
				// Also stores the value on the application object, so it is held beyond this
				// service.
				application.setAqi(AQIData.aqi);
				Log.e("util", ">>>>>>>>>>设置app中的数据"+application.getAqi());
				ViewAdapter.get("main_map_circle_aqiBack").SetValue(resourceid);
				// No adapter is registered under this key in the constructor, so the null check
				// keeps the lookup from throwing.
				if (ViewAdapter.get("main_map_circle_tip_content") != null) {
					ViewAdapter.get("main_map_circle_tip_content").SetValue(tip);
				}

				// 空气质量 界面
				ViewAdapter.get("main_airpage_aqi").SetValue(setValue(AQIData.aqi));
				ViewAdapter.get("main_airpage_aqiType").SetValue(AQIData.type);
				ViewAdapter.get("main_airpage_aqiType_back").SetValue(resourceid);
				ViewAdapter.get("main_airpage_tip_content").SetValue(tip);

				ViewAdapter.get("main_airpage_pm10").SetValue(setValue(AQIData.pm10));
				ViewAdapter.get("main_airpage_pm2_5").SetValue(setValue(AQIData.pm2_5));
				ViewAdapter.get("main_airpage_no2").SetValue(setValue(AQIData.no2));
				ViewAdapter.get("main_airpage_so2").SetValue(setValue(AQIData.so2));
				// The o2 view key is filled from the o3_1 field.
				ViewAdapter.get("main_airpage_o2").SetValue(setValue(AQIData.o3_1));
				ViewAdapter.get("main_airpage_co").SetValue(setValue(AQIData.co));

				// Pads to two digits, so day 5 at 9:03 formats as "05日 09:03".
				DecimalFormat df = new DecimalFormat("00");
				Calendar cal = Calendar.getInstance();
				cal.setTime(AQIData.datetime);
				String dayStr = df.format(cal.get(Calendar.DAY_OF_MONTH));
				String hourStr = df.format(cal.get(Calendar.HOUR_OF_DAY));
				String minuteStr = df.format(cal.get(Calendar.MINUTE));

				ViewAdapter.get("main_airpage_aqipublishtime").SetValue( dayStr + "日 " + hourStr + ":" + minuteStr + "发布");
				ViewAdapter.get("main_image_time").SetValue(dayStr + "日 " + hourStr + ":" + minuteStr);//主界面的时间
				return true;
			}
		}catch(Exception e){

		}

		return false;
	}

	@Override
	public void GetAndDeserializeData() {
		// Cleared first so a failed fetch or parse leaves null, and a later callback returns false
		// instead of showing old data.
		AQIData = null;
		String str = GenerateUrlFromKey();
		try {
			// A null stream skips parsing silently, without the error toast.
			InputStream in = utility.GetStreamFromUrl(str, ViewActivity);
			if (in != null) {
				String s;
				try {
					s = utility.ReadStreamToUTF8Text(in);
				} catch (Exception e) {
					utility.showText(ViewActivity, "获取AQI实况数据失败！");
					return;
				}
				// 字段名中的点改为下划线，缺测值"_"改为-1
				String responseText = s.replace("pm2.5", "pm2_5").replace("\"_\"", "\"-1\"");
				// Dates in the response are parsed from a 14-digit year, month, day, hour, minute,
				// second string into aqi.datetime.
				Gson g = new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create();

				AQIData = g.fromJson(responseText, aqi.class);

				// Cached under ServiceName, the same key PreLoadData reads.
				utility.SerializeDataForClass(ViewActivity, AQIData, ServiceName);

			}
		} catch (Exception e) {
			utility.showText(ViewActivity, "实况数据获取及序列化失败！" );
		}

	}

	//预加载缓存
	@Override
	public void PreLoadData() {
		// Reads the cached object under ServiceName, then renders it at once through
		// ResponseDatasCallBack.
		AQIData = (aqi) utility.DeserializeDataForClass(ViewActivity, aqi.class, ServiceName);
		ResponseDatasCallBack();
	}

}
