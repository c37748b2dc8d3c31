/*
 * Builds the home screen. It makes a list of data services and wires four of them to callbacks
 * that draw the forecast and history charts, the weather image and the manager's number. Every
 * service preloads before GpsService is asked for the position. When a fix arrives, updateLocation
 * reports the visit, stores the coordinates on the application and has each service refetch for
 * them. The menu ties buttons and a list to other screens, and the last six list rows first fetch
 * a service catalogue over HTTP. The services list is shared by onCreate and updateLocation.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevia.airmanager.AboutXixiActivity;
import com.ellevia.airmanager.CityListActivity;
import com.ellevia.airmanager.GJOrderListActivity;
import com.ellevia.airmanager.GuajiaRegistActivity;
import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.MyApplication;
import com.ellevia.airmanager.OrderListActivity;
import com.ellevia.airmanager.OtherActivity;
import com.ellevia.airmanager.ShanghuActivity;
import com.ellevia.airmanager.SystemServiceActivity;
import com.ellevia.airmanager.UserOrderListActivity;
import com.ellevia.airmanager.XxWalletActivity;
import com.ellevia.airmanager.YongHuRegistActivity;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The main screen: live air and weather data for the device's position, the forecasts and their
 * charts, and the manager's number; its menu opens the app's other screens.
 */
public class MainActivity extends BaseActivity implements ILocationCallBack {

	/**
	 * Nothing in this class assigns it. While it is null, the chat button reads the username from
	 * the WL preferences and reportUsage reads it from the saved config.
	 */
	public UserInformation UserInfo = null;

	/** The number of the manager nearest the device, once ManagerTelephoneService has one. */
	public String ManagerTelephone = null;

	/**
	 * Holds every service that onCreate preloads and updateLocation refetches. Both loops run in
	 * the order the services are added.
	 */
	private final List<BaseService> services = new ArrayList<BaseService>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LoginActivity.MAINACTIVITY = this;
		SettingActivity.MAINACTIVITY = this;

		TwentyFourHourWeatherServices hourly = new TwentyFourHourWeatherServices(this);
		// Each callback builds its points afresh and replaces the whole picture, so the image
		// always shows only the latest reply.
		hourly.setResponseDatasCallBack(new ITwentyFourFutureWeatherCallBack() {
			public void CallBack(List<hourlyforecast> data) {
				List<ForeastData> points = new ArrayList<ForeastData>();
				Calendar cal = Calendar.getInstance();
				for (hourlyforecast hf : data) {
					ForeastData point = new ForeastData();
					// dateTime is taken as seconds and scaled to milliseconds; multiplying by
					// 1000L makes the product a long, so 3600 becomes 3600000L. The hour is then
					// read in the device's default time zone.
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
				// One Calendar is reused for every reading, and each setTime overwrites it, so no
				// hour carries over between points.
				Calendar cal = Calendar.getInstance();
				for (aqi reading : data) {
					HistoryData point = new HistoryData();
					// A reading without a datetime keeps the Hour a new HistoryData starts with
					// but is still plotted with its value.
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
				// The contact button reads this field and refuses to open chat until this callback
				// has run once.
				ManagerTelephone = data.phonenumber;
				((TextView) findViewById(R.id.main_map_telephone)).setText(data.phonenumber);
			}
		});

		// The callbacks above are attached before any service loads, so the first results of these
		// four already have a receiver.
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
		// Each service loads its starting data before any position is known; updateLocation later
		// refreshes every one of them.
		for (BaseService service : services) {
			service.PreLoadData();
		}

		// The location is requested only after services is filled, because updateLocation walks
		// that list.
		GpsService gps = new GpsService(this);
		gps.setLocationCallBack(this);
		gps.GetAsyncLocation();
		initMenu();
	}

	/**
	 * Each label is index-aligned with MENU_SCREENS: row i opens MENU_SCREENS[i]. Both arrays must
	 * keep the same length (17) and order, and the last six rows must match SERVICE_SCREENS.
	 */
	private static final String[] MENU = { "用户登录", "用户注册", "我的订单", "全部订单", "我的钱包", "系统服务", "其他需求",
			"商户加盟", "城市列表", "管家注册", "管家订单", "新房新车", "餐馆油烟", "车间VOC", "办公室空气", "家居空气", "工业烟气" };
	private static final Class<?>[] MENU_SCREENS = { Login1Activity.class, YongHuRegistActivity.class,
			UserOrderListActivity.class, OrderListActivity.class, XxWalletActivity.class, SystemServiceActivity.class,
			OtherActivity.class, ShanghuActivity.class, CityListActivity.class, GuajiaRegistActivity.class,
			GJOrderListActivity.class, NewRoomCarActivity.class, CanGuanActivity.class, ChejianActivity.class,
			ShangBanActivity.class, JiaJuActivity.class, GongYanActivity.class };
	/** The service screens' extra names and catalogue ids, from the menu's 12th entry on. */
	private static final String[][] SERVICE_SCREENS = { { "newroomcar", "22" }, { "canguan", "23" },
			{ "chejian", "24" }, { "shangban", "25" }, { "jiaju", "21" }, { "gongyan", "26" } };

	/** The main screen's menu: its buttons, and one list for the screens nothing else opens. */
	private void initMenu() {
		// These four buttons open their screen directly, with no extras and no checks.
		openOnClick(R.id.main_login_user, LoginActivity.class);
		openOnClick(R.id.main_menu_settings, SettingActivity.class);
		openOnClick(R.id.main_menu_aboutxixi, AboutXixiActivity.class);
		openOnClick(R.id.main_smarthome_LinearLayout, SmartHomeFurnishingControlActivity.class);
		findViewById(R.id.main_menu_contactus).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a manager number there is no one to chat with, so a toast is shown
				// instead of opening the chat screen.
				if (ManagerTelephone == null) {
					utility.showText(MainActivity.this, "暂无管家");
					return;
				}
				// Prefers the in-memory user. Otherwise it uses the username stored in the WL
				// preferences, or an empty string if none was saved.
				String user = UserInfo != null ? UserInfo.UserName : getSharedPreferences("WL", MODE_PRIVATE).getString("username", "");
				startActivity(new Intent(MainActivity.this, ChatMessageActivity.class).putExtra("loginedUser", user)
						.putExtra("ManageUserName", ManagerTelephone));
			}
		});
		findViewById(R.id.main_menu_quit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView menu = (ListView) findViewById(android.R.id.list);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MENU));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Turns a list position into a SERVICE_SCREENS index. With 17 labels and 6 service
				// rows the offset is 11, so position 11 gives 0 (newroomcar, 22) and position 16
				// gives 5 (gongyan, 26). Positions below 11 go negative and open their screen
				// directly.
				int service = position - (MENU.length - SERVICE_SCREENS.length);
				// The wallet needs a stored username. Without one, the login screen opens in place
				// of the wallet.
				if (MENU_SCREENS[position] == XxWalletActivity.class
						&& getSharedPreferences("WL", MODE_PRIVATE).getString("username", null) == null) {
					startActivity(new Intent(MainActivity.this, Login1Activity.class));
				} else if (service < 0) {
					startActivity(new Intent(MainActivity.this, MENU_SCREENS[position]));
				} else {
					// Service rows wait for the catalogue fetch; their screen starts only once the
					// reply parses.
					openService(MENU_SCREENS[position], SERVICE_SCREENS[service][0], SERVICE_SCREENS[service][1]);
				}
			}
		});
	}

	/**
	 * Binds a click on the given view to starting the given screen with a plain intent.
	 */
	private void openOnClick(int viewId, final Class<?> screen) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}

	/** Opens a service screen with the catalogue's services of its category. */
	private void openService(final Class<?> screen, final String extra, String cid) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Common.getprice + cid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The reply must be a JSON object with an array under k. A missing key or a
					// body that is not JSON throws JSONException, which shows the failure toast,
					// and no screen opens.
					JSONArray rows = new JSONObject(responseInfo.result).getJSONArray("k");
					ArrayList<ServiceEntity> services = new ArrayList<ServiceEntity>();
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						ServiceEntity service = new ServiceEntity();
						// optString gives an empty string for an absent field, so a row missing,
						// say, price still becomes an entry.
						service.setType(row.optString("type"));
						service.setPrice(row.optString("price"));
						service.setYyj(row.optString("yyj"));
						service.setLinkid(row.optString("linkid"));
						services.add(service);
					}
					// The whole list goes as one Serializable extra, keyed by the screen's name
					// such as newroomcar; both ArrayList and ServiceEntity are Serializable.
					startActivity(new Intent(MainActivity.this, screen).putExtra(extra, services));
				} catch (JSONException e) {
					utility.showText(MainActivity.this, "获取服务失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				utility.showText(MainActivity.this, "获取服务失败");
			}
		});
	}

	/**
	 * Reports this start (and the first install) with the fix; with a fix, every service fetches
	 * for it; without one they keep their cached data.
	 */
	@Override
	public void updateLocation(GpsInformation gpsInformation) {
		// This runs before the null check, so a visit is reported even without a fix, just with no
		// coordinates.
		reportUsage(gpsInformation);
		if (gpsInformation == null) {
			return;
		}
		// The fix is stored on the application as well as handed to each service below.
		MyApplication application = (MyApplication) getApplication();
		application.setLongitude(gpsInformation.Longitude);
		application.setLatitude(gpsInformation.Latitude);
		for (BaseService service : services) {
			// The services hold float coordinates, so the doubles are narrowed here and keep about
			// seven significant digits, e.g. 121.473701 becomes about 121.4737.
			service.Latitude = (float) gpsInformation.Latitude;
			service.Longitude = (float) gpsInformation.Longitude;
			service.UpdateServiceAsyncDatas();
		}
	}

	/**
	 * Builds one access record and sends it as a usage report on every call. It also sends it as
	 * an install report the first time, as the WL flag tells.
	 */
	private void reportUsage(GpsInformation fix) {
		AccessAmountWithLatLon access = new AccessAmountWithLatLon();
		access.MacAddress = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
		configmodel config = utility.ReadConfig(this);
		// The name falls back from the in-memory user to the saved config, and then to an empty
		// string when ReadConfig returns null.
		access.UserName = UserInfo != null ? UserInfo.UserName : config != null ? config.UserName : "";
		access.AccessTime = new Date();
		// Without a fix, the record's latitude and longitude keep their defaults.
		if (fix != null) {
			access.Latitude = fix.Latitude;
			access.Longitude = fix.Longitude;
		}
		StatisticsUseService<Boolean> use = new StatisticsUseService<Boolean>(Boolean.class, this);
		use.SetValues(access);
		use.GetServiceAsyncDatas();
		SharedPreferences preferences = getSharedPreferences("WL", MODE_PRIVATE);
		// The install report goes out only while the WL flag installed is false. The flag is
		// committed right after the request starts, without waiting for its result, so later
		// starts never send it again.
		if (!preferences.getBoolean("installed", false)) {
			StatisticsInstallService<Boolean> install = new StatisticsInstallService<Boolean>(Boolean.class, this);
			install.SetValues(access);
			install.GetServiceAsyncDatas();
			preferences.edit().putBoolean("installed", true).commit();
		}
	}
}
