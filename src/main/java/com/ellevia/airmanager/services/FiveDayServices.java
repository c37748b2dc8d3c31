/*
 * Fetches five forecast days as XML, parsed and cached as in the single-day service, then requests
 * daily AQI values as JSON. The two results meet in handler, which pairs ForecastList with the AQI
 * list in a FutureDayAdapter on future_day_listview. ResponseDatasCallBack runs once parsing
 * returns, but it only hands the forecasts to an optional listener. That listener can therefore
 * fire before the AQI response arrives and the list is filled.
 */
package com.ellevia.airmanager.services;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.adapter.DayAilyAQI;
import com.ellevia.airmanager.adapter.FutureDayAdapter;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.services.model.dayforecast;
import com.ellevia.airmanager.services.model.daynight;
import com.ellevia.airmanager.services.model.fiveDayForecasts;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 五天预报数据 获取和反序列化返回数据
// 实现对界面控件的赋值功能
public class FiveDayServices extends BaseService {

	/**
	 * Optional; when null, ResponseDatasCallBack still returns true but notifies no one.
	 */
	private IFiveDayWeatherCallBack callBack = null;

	// 逐五天预报数据
	public fiveDayForecasts fiveDayForeastDatas = null;
	private List<DayAilyAQI> dayAilyAQIs;

	/**
	 * ServiceName "FiveDay" is the value kept, and it names the cache. Pre_URL with day=1,2,3,4,5
	 * serves the forecast request. Pre_U with d7 and date serves the AQI request.
	 */
	public FiveDayServices(BaseActivity activity) {
		this.ServiceName = "五天预报数据";
		this.ServiceName = "FiveDay";
		this.ViewActivity = activity;

		this.Pre_URL = DataServicesIPUrl + "DS2/df/get.xml?";

		this.Pre_U = DataServicesIPUrl + "AQI/?";
		this.App_ID = "YOUR_APP_ID";
		this.day = "1,2,3,4,5";
		this.Units = "m";
		this.d7 = "7";
		this.date = "201403241606";

	}

	public void setResponseDatasCallBack(IFiveDayWeatherCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Returns false when there is no data or no ForecastList. Otherwise it passes the forecasts to
	 * the listener and returns true, without touching the list view.
	 */
	@Override
	public Boolean ResponseDatasCallBack() {
		try {
			if (this.fiveDayForeastDatas != null) {

				if (this.fiveDayForeastDatas.ForecastList == null) {

					return false;
				}
				if (this.callBack != null) {
					this.callBack.CallBack(this.fiveDayForeastDatas);
				}

				java.util.Calendar dt = java.util.Calendar.getInstance();

				java.util.Calendar dt2 = java.util.Calendar.getInstance();

				return true;

			}
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public void GetAndDeserializeData() {
		this.fiveDayForeastDatas = null;
		final String str = this.GenerateUrlFromKey();
		InputStream in = null;
		try {

			in = utility.GetStreamFromUrl(str, this.ViewActivity);

			if (in != null) {

				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 禁止DOCTYPE声明，防止外部实体注入
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = null;
				try {
					document = builder.parse(in);
				} catch (Exception ex) {
					utility.showText(this.ViewActivity, "获取五天预报数据失败！");
					return;

				}

				NodeList deleteNodes = document.getElementsByTagName("class");
				if (deleteNodes.getLength() > 0) {
					int i = 0;
					for (i = deleteNodes.getLength() - 1; i >= 0; i--) {

						Node nd = deleteNodes.item(i);
						Node parentNode = nd.getParentNode();
						parentNode.removeChild(nd);

					}

				}

				String xmlValue = utility.XMLtoStr(document);
				xmlValue = xmlValue.replace("\n", "");

				XStream xs = new XStream(new DomDriver());
				XStream.setupDefaultSecurity(xs);
				xs.allowTypesByWildcard(new String[] { "com.ellevia.airmanager.services.model.**" });
				xs.autodetectAnnotations(true);

				xs.alias("forecasts", fiveDayForecasts.class);
				xs.alias("forecast", dayforecast.class);
				xs.alias("day", daynight.class);
				xs.alias("night", daynight.class);
				xs.addImplicitCollection(fiveDayForecasts.class, "ForecastList");
				fiveDayForecasts forecasts = (fiveDayForecasts) xs
						.fromXML(xmlValue);
				this.fiveDayForeastDatas = forecasts;

				
				utility.SerializeDataForClass(this.ViewActivity, forecasts,
						this.ServiceName);
				
				
				// Sent only after the forecasts are parsed and cached. The response is handled in
				// the callback, so GetAndDeserializeData returns without waiting for it. onFailure
				// does nothing, which leaves the list as it was.
				String aqiUrl = this.GenerateSevenDayUrlKey();
				Log.e("//////////", aqiUrl);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, aqiUrl,

				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A new list per response. A JSON or number error stops the loop and no
						// message is sent, so the list view keeps its old adapter.
						dayAilyAQIs = new ArrayList<DayAilyAQI>();
						String str = responseInfo.result;

						try {
							JSONObject jsonObject = new JSONObject(str);

							JSONArray array = jsonObject
									.getJSONArray("DailyAQI");

							// Each entry is read as a string and parsed as a float:
							// {"DailyAQI":["45","60.5"]} yields 45.0 and 60.5, in order.
							for (int i = 0; i < array.length(); i++) {
								Log.e("-----------------",
										array.length() + "array.length()");
								DayAilyAQI dayAilyAQI = new DayAilyAQI();
								dayAilyAQI.setDailyAQI(Float.parseFloat(array
										.getString(i)));

								Log.e("----------", "---->>"
										+ array.getString(i));
								Log.e("----------", "---->>"
										+ dayAilyAQI.getDailyAQI());

								dayAilyAQIs.add(dayAilyAQI);

							}

							// The handler tests arg1, not what, so this flag selects the list
							// update.
							Message msg = Message.obtain();
							msg.arg1 = 1;
							handler.sendMessage(msg);

						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

			}

		} catch (Exception ex) {

			utility.showText(this.ViewActivity, "五天预报数据更新失败！");

		}

	}

	/**
	 * Built during construction with no Looper argument, so it runs on the constructing thread's
	 * looper. It reads the forecasts and dayAilyAQIs at message time, so the update is skipped if
	 * a later fetch has cleared the forecasts in the meantime.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.arg1 == 1) {

				ListView futureDayListView = (ListView) ViewActivity
						.findViewById(R.id.future_day_listview);
				if (FiveDayServices.this.fiveDayForeastDatas != null) {

					
					FutureDayAdapter lastDayListViewAdapter = new FutureDayAdapter(
							ViewActivity,
							FiveDayServices.this.fiveDayForeastDatas.ForecastList,
							dayAilyAQIs);
				
					futureDayListView.setAdapter(lastDayListViewAdapter);
				}

			}

		};

	};

	private float total_percent = (float) 4.6;


	@Override
	public void PreLoadData() {

		// Only notifies the listener with the cached forecasts; the list view is filled only after
		// a fresh AQI response.
		this.fiveDayForeastDatas = utility.DeserializeDataForClass(
				this.ViewActivity, fiveDayForecasts.class, this.ServiceName);
		this.ResponseDatasCallBack();

	}

}
