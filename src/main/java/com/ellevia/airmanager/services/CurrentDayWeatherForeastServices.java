/*
 * Fetches the day-1 forecast as XML, maps it with XStream into fiveDayForecasts, and caches it
 * under ServiceName. It then shows the first forecast's minimum and maximum temperature in the
 * view registered as "main_foreast_maxminTemp". PreLoadData renders the cached copy, and a later
 * base-class fetch replaces it.
 */
package com.ellevia.airmanager.services;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.services.model.dayforecast;
import com.ellevia.airmanager.services.model.daynight;
import com.ellevia.airmanager.services.model.fiveDayForecasts;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 当天预报数据 获取和反序列化返回数据
// 实现对界面控件的赋值功能
public class CurrentDayWeatherForeastServices extends BaseService {

	// 预报数据
	public fiveDayForecasts fiveDayForeastDatas = null;

	/**
	 * The later ServiceName assignment is the one kept, and it names the cache entry. The query
	 * then carries lat, lng, appid, units=m and day=1, in that order.
	 */
	public CurrentDayWeatherForeastServices(BaseActivity activity) {
		this.ServiceName = "当天预报数据（最高、最低）";
		this.ServiceName = "currentDayWeatherForeast";
		this.ViewActivity = activity;
		this.Pre_URL = DataServicesIPUrl
				+ "DS2/df/get.xml?";
		
		this.App_ID = "YOUR_APP_ID";
		this.day = "1";
		this.Units="m";

	}

	/**
	 * Uses only the first forecast and writes "-" into blank temperatures, so min "12" and a blank
	 * max show as "12/-℃". An empty list, a missing view key or a null temperature returns false.
	 */
	@Override
	public Boolean ResponseDatasCallBack() {
		try {
			if (this.fiveDayForeastDatas != null) {

				dayforecast forCast = this.fiveDayForeastDatas.ForecastList
			
						.get(0);
				
				if(forCast.minTemp.trim().length()==0) {
					forCast.minTemp="-";
				}
				
				if(forCast.maxTemp.trim().length()==0) {
					forCast.maxTemp="-";
				}
				
				this.ViewAdapter.get("main_foreast_maxminTemp").SetValue(forCast.minTemp+"/"+forCast.maxTemp+"℃");

				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public void GetAndDeserializeData() {
		// Cleared first, so after a failed fetch the render step finds null and returns false.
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

					utility.showText(this.ViewActivity, "获取当天预报数据失败！");
					return;

				}

				// getElementsByTagName returns a live list, so removal runs from the last index
				// down to keep the remaining indices valid.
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

				// The implicit collection gathers each repeated forecast element into
				// ForecastList; day and night both map to daynight.
				xs.alias("forecasts", fiveDayForecasts.class);
				xs.alias("forecast", dayforecast.class);
				xs.alias("day", daynight.class);
				xs.alias("night", daynight.class);
				xs.addImplicitCollection(fiveDayForecasts.class, "ForecastList");
				fiveDayForecasts forecasts = (fiveDayForecasts) xs
						.fromXML(xmlValue);
				this.fiveDayForeastDatas = forecasts;
				utility.SerializeDataForClass(this.ViewActivity,
						forecasts,this.ServiceName);

				

			}
		} catch (Exception ex) {

			utility.showText(this.ViewActivity, "当天预报数据更新失败！");

		}
	}

	@Override
	public void PreLoadData() {

			// Runs on the caller's thread and renders the cached copy at once.
			this.fiveDayForeastDatas = utility.DeserializeDataForClass(this.ViewActivity, fiveDayForecasts.class,
					this.ServiceName);
			this.ResponseDatasCallBack();

	}

}
