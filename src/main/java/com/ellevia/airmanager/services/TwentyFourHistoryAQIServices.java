/*
 * Downloads the past-24-hour AQI list as JSON, rewrites a few tokens so Gson can map it,
 * deserializes it into a list of aqi, stores it locally under ServiceName and hands it to the
 * registered callback. AQIDatas is the state shared by the three overridden methods. PreLoadData
 * fills it from the local copy and delivers it at once. GetAndDeserializeData replaces it from the
 * network. ResponseDatasCallBack delivers whatever it currently holds.
 */
package com.ellevia.airmanager.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.services.model.aqi;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;
import java.util.List;

/**
 *  获取AQI过去24小时 方法类
 *
 */
public class TwentyFourHistoryAQIServices extends BaseService {
	private ITwentyFourHistoryAQICallBack callBack = null;
	public List<aqi> AQIDatas = null;

	public TwentyFourHistoryAQIServices(BaseActivity va) {
		this.ServiceName = "历史24小时AQI";
		// The second assignment is the one that stays, so the latin name is the key used to save
		// and restore the local copy.
		this.ServiceName = "TwentyFourHistoryAQI";
		this.Pre_URL = "http://api.airdata.example:8080/AQI/?";
		this.App_ID = "YOUR_APP_ID";
		this.ViewActivity = va;
		this.t24 = "24";

	}

	public void setResponseDatasCallBack(
			ITwentyFourHistoryAQICallBack callback) {
		this.callBack = callback;
	}

	@Override
	public Boolean ResponseDatasCallBack() {
		Boolean result = false;
		try {

			if (this.AQIDatas != null) {

				if (callBack != null)
					callBack.CallBack(AQIDatas);

				result = true;
			}

		} catch (Exception ex) {

		}
		return result;
	}

	@Override
	public void GetAndDeserializeData() {
		// Cleared first so a failed download leaves null behind instead of the previous list.
		this.AQIDatas = null;

		InputStream downloadIS = null;
		String requestURL = this.GenerateUrlFromKey();
		try {

			downloadIS = utility.GetStreamFromUrl(requestURL,
					this.ViewActivity);
			if (downloadIS != null) {

				String dataStr = null;
				try {
					dataStr = utility.ReadStreamToUTF8Text(downloadIS);

				} catch (Exception ex) {

					utility.showText(this.ViewActivity, "获取AQI过去24小时数据失败！");
					return;
				}

				// Every occurrence of the text pm2.5 is renamed, in values as well as keys, to a
				// form a Java field name can take.
				dataStr = dataStr.replace("pm2.5", "pm2_5");
				// A quoted underscore becomes a quoted -1, e.g. {"x":"_"} turns into {"x":"-1"}.
				dataStr = dataStr.replace("\"_\"", "\"-1\"");
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
						.create();
				this.AQIDatas = gson.fromJson(dataStr,
						new TypeToken<List<aqi>>() {
						}.getType());
				// 保存本地
				utility.SerializeDataForClass(this.ViewActivity, AQIDatas,
						this.ServiceName);
			}

		} catch (Exception ex) {
			utility.showText(this.ViewActivity, "AQI过去24小时数据更新失败！");
		}

	}

	@Override
	public void PreLoadData() {
		// Restored with the raw List.class, so the cast to List<aqi> is unchecked.
		this.AQIDatas = (List<aqi>) utility.DeserializeDataForClass(
				this.ViewActivity, List.class, this.ServiceName);
		ResponseDatasCallBack();

	}

}
