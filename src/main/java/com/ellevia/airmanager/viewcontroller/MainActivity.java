package com.ellevia.airmanager.viewcontroller;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevia.airmanager.MyApplication;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.gps.GpsInformation;
import com.ellevia.airmanager.gps.GpsService;
import com.ellevia.airmanager.gps.ILocationCallBack;
import com.ellevia.airmanager.graphics.ForeastData;
import com.ellevia.airmanager.graphics.HistoryData;
import com.ellevia.airmanager.graphics.TwentyFourForeastChart;
import com.ellevia.airmanager.graphics.TwentyFourHistoryChart;
import com.ellevia.airmanager.interactionservices.model.UserInformation;
import com.ellevia.airmanager.services.AQIServices;
import com.ellevia.airmanager.services.BaseService;
import com.ellevia.airmanager.services.CurrentDayWeatherForeastServices;
import com.ellevia.airmanager.services.FiveDayServices;
import com.ellevia.airmanager.services.FiveNearestAQIServices;
import com.ellevia.airmanager.services.IManagerTelephoneCallBack;
import com.ellevia.airmanager.services.ITwentyFourFutureWeatherCallBack;
import com.ellevia.airmanager.services.ITwentyFourHistoryAQICallBack;
import com.ellevia.airmanager.services.IWeatherImageCallBack;
import com.ellevia.airmanager.services.ManagerTelephoneService;
import com.ellevia.airmanager.services.RealTimeServices;
import com.ellevia.airmanager.services.SmartHomeAQIServices;
import com.ellevia.airmanager.services.TwentyFourHistoryAQIServices;
import com.ellevia.airmanager.services.TwentyFourHourWeatherServices;
import com.ellevia.airmanager.services.WeatherImageServices;
import com.ellevia.airmanager.services.model.aqi;
import com.ellevia.airmanager.services.model.hourlyforecast;
import com.ellevia.airmanager.services.model.managertelephone;
import com.ellevia.airmanager.soap.interactionservices.StatisticsInstallService;
import com.ellevia.airmanager.soap.interactionservices.StatisticsUseService;
import com.ellevia.airmanager.soap.model.AccessAmountWithLatLon;
import com.ellevia.airmanager.util.configmodel;
import com.ellevia.airmanager.util.utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The main screen: live air and weather data for the device's position, the forecasts and their
 * charts, and the manager's number.
 */
public class MainActivity extends BaseActivity implements ILocationCallBack {

	public UserInformation UserInfo = null;

	/** The number of the manager nearest the device, once ManagerTelephoneService has one. */
	public String ManagerTelephone = null;

	private final List<BaseService> services = new ArrayList<BaseService>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LoginActivity.MAINACTIVITY = this;
		SettingActivity.MAINACTIVITY = this;

		TwentyFourHourWeatherServices hourly = new TwentyFourHourWeatherServices(this);
		hourly.setResponseDatasCallBack(new ITwentyFourFutureWeatherCallBack() {
			public void CallBack(List<hourlyforecast> data) {
				List<ForeastData> points = new ArrayList<ForeastData>();
				Calendar cal = Calendar.getInstance();
				for (hourlyforecast hf : data) {
					ForeastData point = new ForeastData();
					cal.setTimeInMillis(hf.dateTime * 1000L);
					point.Hour = cal.get(Calendar.HOUR_OF_DAY);
					point.DataValue = hf.temp;
					point.ImageID = utility.GetNumberToWeatherIconID(hf.icon);
					points.add(point);
				}
				((ImageView) findViewById(R.id.foreastImageView)).setImageBitmap(
						new TwentyFourForeastChart(MainActivity.this, 2400, 400).updateCanvas(points));
			}
		});
		TwentyFourHistoryAQIServices history = new TwentyFourHistoryAQIServices(this);
		history.setResponseDatasCallBack(new ITwentyFourHistoryAQICallBack() {
			public void CallBack(List<aqi> data) {
				List<HistoryData> points = new ArrayList<HistoryData>();
				Calendar cal = Calendar.getInstance();
				for (aqi reading : data) {
					HistoryData point = new HistoryData();
					if (reading.datetime != null) {
						cal.setTime(reading.datetime);
						point.Hour = cal.get(Calendar.HOUR_OF_DAY);
					}
					point.DataValue = reading.aqi;
					points.add(point);
				}
				((ImageView) findViewById(R.id.ImageView01)).setImageBitmap(
						new TwentyFourHistoryChart(2400, 400).updateCanvas(points));
			}
		});
		WeatherImageServices image = new WeatherImageServices(this);
		image.setResponseDatasCallBack(new IWeatherImageCallBack() {
			public void CallBack(Bitmap data) {
				((ImageView) findViewById(R.id.imgbtn_weather_image)).setImageBitmap(data);
			}
		});
		ManagerTelephoneService telephone = new ManagerTelephoneService(this);
		telephone.setResponseDatasCallBack(new IManagerTelephoneCallBack() {
			public void CallBack(managertelephone data) {
				ManagerTelephone = data.phonenumber;
				((TextView) findViewById(R.id.main_map_telephone)).setText(data.phonenumber);
			}
		});

		services.add(new AQIServices(this));
		services.add(new RealTimeServices(this));
		services.add(new CurrentDayWeatherForeastServices(this));
		services.add(new FiveDayServices(this));
		services.add(hourly);
		services.add(new FiveNearestAQIServices(this));
		services.add(history);
		services.add(image);
		services.add(telephone);
		services.add(new SmartHomeAQIServices(this));
		for (BaseService service : services) {
			service.PreLoadData();
		}

		GpsService gps = new GpsService(this);
		gps.setLocationCallBack(this);
		gps.GetAsyncLocation();
	}

	/**
	 * Reports this start (and the first install) with the fix; with a fix, every service fetches
	 * for it; without one they keep their cached data.
	 */
	@Override
	public void updateLocation(GpsInformation gpsInformation) {
		reportUsage(gpsInformation);
		if (gpsInformation == null) {
			return;
		}
		MyApplication application = (MyApplication) getApplication();
		application.setLongitude(gpsInformation.Longitude);
		application.setLatitude(gpsInformation.Latitude);
		for (BaseService service : services) {
			service.Latitude = (float) gpsInformation.Latitude;
			service.Longitude = (float) gpsInformation.Longitude;
			service.UpdateServiceAsyncDatas();
		}
	}

	private void reportUsage(GpsInformation fix) {
		AccessAmountWithLatLon access = new AccessAmountWithLatLon();
		access.MacAddress = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
		configmodel config = utility.ReadConfig(this);
		access.UserName = UserInfo != null ? UserInfo.UserName : config != null ? config.UserName : "";
		access.AccessTime = new Date();
		if (fix != null) {
			access.Latitude = fix.Latitude;
			access.Longitude = fix.Longitude;
		}
		StatisticsUseService<Boolean> use = new StatisticsUseService<Boolean>(Boolean.class, this);
		use.SetValues(access);
		use.GetServiceAsyncDatas();
		SharedPreferences preferences = getSharedPreferences("WL", 0);
		if (!preferences.getBoolean("installed", false)) {
			StatisticsInstallService<Boolean> install = new StatisticsInstallService<Boolean>(Boolean.class, this);
			install.SetValues(access);
			install.GetServiceAsyncDatas();
			preferences.edit().putBoolean("installed", true).commit();
		}
	}
}
