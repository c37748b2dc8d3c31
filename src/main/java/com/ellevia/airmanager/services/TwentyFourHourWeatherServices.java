/*
 * Fetches the next-24-hour forecast as XML, strips every class element, maps the rest with XStream
 * into twentyFourForecasts, saves it locally, and then requests hourly AQI values as JSON. When
 * the AQI request succeeds, it posts a message to handler, which pairs the forecast entries with
 * hourlyAQIs in a FutureAdapter on future_listview. hourlyforeastdata and hourlyAQIs are shared
 * between the download method, the asynchronous HTTP callback and the handler. The list is
 * therefore rebuilt only after both downloads have finished.
 */
package com.ellevia.airmanager.services;

import android.annotation.SuppressLint;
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
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.adapter.FutureAdapter;
import com.ellevia.airmanager.adapter.hourlyAQI;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.framework.UpdateViewAdapter;
import com.ellevia.airmanager.services.model.hourlyforecast;
import com.ellevia.airmanager.services.model.twentyFourForecasts;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取未来24小时天气 方法类
 * 
 * 
 */
public class TwentyFourHourWeatherServices extends BaseService {
	private ITwentyFourFutureWeatherCallBack callBack = null;
	@SuppressWarnings("unused")
	private int flag = 0;
	private List<hourlyAQI> hourlyAQIs;

	public twentyFourForecasts hourlyforeastdata = null;

	public TwentyFourHourWeatherServices(BaseActivity va) {
		this.ServiceName = "未来24小时天气预报";
		// The second assignment is the one kept, so the latin name is the key for the local copy.
		this.ServiceName = "TwentyFourHourWeather";
		this.Units = "m";
		this.Pre_URL = "http://api.airdata.example:8080/DS2/hf/get.xml?";
		this.Pre_U = "http://api.airdata.example:8080/AQI/?";
		this.App_ID = "YOUR_APP_ID";

		this.hours = "24";
		this.date = "201403241606";
		this.time24 = "24";
		this.ViewActivity = va;
		// Registers an UpdateViewAdapter for future_listview under the key main_future_listview in
		// the inherited ViewAdapter map.
		ViewAdapter.put("main_future_listview", new UpdateViewAdapter(
				utility.ViewTypeConstants.get("ListView"), "setText",
				this.ViewActivity, R.id.future_listview));

	}

	public void setResponseDatasCallBack(
			ITwentyFourFutureWeatherCallBack callback) {
		this.callBack = callback;
	}

	@Override
	public Boolean ResponseDatasCallBack() {

		Boolean result = false;
		try {

			if (hourlyforeastdata != null) {

				if (callBack != null)
					callBack.CallBack(hourlyforeastdata.twentyFourHoursForecast);
				result = true;
			}

		} catch (Exception ex) {

		}
		return result;
	}

	@Override
	public void GetAndDeserializeData() {
		// Reset so that a failed parse leaves no stale forecast for ResponseDatasCallBack to
		// deliver.
		hourlyforeastdata = null;

		InputStream downloadIS = null;
		String requestURL = this.GenerateUrlFromKey();
		try {

			downloadIS = utility.GetStreamFromUrl(requestURL,
					this.ViewActivity);

			if (downloadIS != null) {

				DocumentBuilderFactory dbfactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = dbfactory.newDocumentBuilder();

				Document doc = null;
				try {

					doc = builder.parse(downloadIS);

				} catch (Exception ex) {
					utility.showText(this.ViewActivity, "获取未来24小时天气预报数据失败！");

					return;
				}

				// The return value is discarded, so this call has no effect on the document.
				doc.getDocumentElement();

				// 去掉所有 class 节点
				NodeList deleteNodes = doc.getElementsByTagName("class");
				
				if (deleteNodes.getLength() > 0) {
					// getElementsByTagName returns a live list that shrinks as nodes are removed.
					// Walking backwards removes each node exactly once: with three nodes, indexes
					// 2, 1 and 0 stay valid. Walking forwards would skip every other one.
					for (int i = deleteNodes.getLength() - 1; i >= 0; i--) {
						Node nd = deleteNodes.item(i);
						nd.getParentNode().removeChild(nd);
					}

				}

				String dataStr = utility.XMLtoStr(doc);

				// Newlines are stripped from the re-serialized XML before XStream reads it.
				dataStr = dataStr.replace("\n", "");
				// 解析xml
				XStream xs = new XStream(new DomDriver());

				// Every type is denied first, then only null, primitives, collections, String,
				// Date and classes under the model package are allowed. Any other type named in
				// the XML makes fromXML fail, and the outer catch reports it.
				xs.addPermission(NoTypePermission.NONE);
				xs.addPermission(NullPermission.NULL);
				xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
				xs.allowTypeHierarchy(Collection.class);
				xs.allowTypes(new Class[] { String.class, Date.class });
				xs.allowTypesByWildcard(new String[] { "com.ellevia.airmanager.services.model.**" });

				xs.autodetectAnnotations(true);
				// The root forecasts element maps to twentyFourForecasts, each hourlyforecast
				// element maps to hourlyforecast, and the entries are gathered into the
				// twentyFourHoursForecast collection without a wrapping element.
				xs.alias("forecasts", twentyFourForecasts.class);
				xs.alias("hourlyforecast", hourlyforecast.class);
				xs.addImplicitCollection(twentyFourForecasts.class, "twentyFourHoursForecast");

				this.hourlyforeastdata = (twentyFourForecasts) xs.fromXML(dataStr);

				// 保存本地
				utility.SerializeDataForClass(this.ViewActivity,
						hourlyforeastdata, this.ServiceName);

				// The AQI request is made only after the forecast has parsed and been saved, so a
				// forecast failure skips it entirely.
				String fourturl = GenerateFourUrlKey();
				Log.e("//////////", fourturl);
				HttpUtils utils = new HttpUtils();
				// send is asynchronous, so this method returns before hourlyAQIs is filled. A
				// failed request is ignored and the list is never rebuilt.
				utils.send(HttpRequest.HttpMethod.GET, fourturl,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								
								// A fresh list is built on each success. Each array element is
								// read as a string and parsed as an int, e.g. "57" becomes 57.
								hourlyAQIs = new ArrayList<hourlyAQI>();
								 String result = responseInfo.result;
								JSONObject object;
								try {
									object = new JSONObject(result);
									JSONArray hourlyAQI = object.getJSONArray("HourlyAQI");
									for (int i = 0; i < hourlyAQI.length(); i++) {
										hourlyAQI hourlyAQIs1 = new hourlyAQI();
										hourlyAQIs1.setHourlyAQI(Integer.parseInt(hourlyAQI.getString(i)));
										hourlyAQIs.add(hourlyAQIs1);
									}
									Message msg = Message.obtain();
									// arg1 equal to 1 is the only value handleMessage acts on.
									msg.arg1=1;
									handler.sendMessage(msg);
									
								} catch (JSONException e) {
									// On malformed JSON no message is posted, so the list view
									// keeps whatever adapter it had.
									e.printStackTrace();
								}
								
							}
						});

			}

		} catch (Exception ex) {
			utility.showText(this.ViewActivity, "未来24小时天气预报数据更新失败！");

		}

	}

	@Override
	public void PreLoadData() {
		// Only the forecast is restored here, not hourly AQI, and it reaches the UI through the
		// callback rather than through handler.
		hourlyforeastdata = (twentyFourForecasts) utility.DeserializeDataForClass(
				this.ViewActivity, twentyFourForecasts.class, this.ServiceName);
		ResponseDatasCallBack();
	}
	@SuppressLint("HandlerLeak") public Handler handler = new Handler(){
		@SuppressLint("HandlerLeak") public void handleMessage(Message msg) {  
			// The adapter is built only when a forecast exists; it combines the forecast entries
			// with the AQI list filled by the success callback.
			if (msg.arg1==1) {

				ListView listView = (ListView) ViewActivity.findViewById(R.id.future_listview);
				if (hourlyforeastdata != null) {
					FutureAdapter adapter = new FutureAdapter(ViewActivity, hourlyforeastdata.twentyFourHoursForecast,hourlyAQIs);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
		
			}
		};
	};
}
