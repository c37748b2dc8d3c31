/*
 * Fills the smart_monitor views with one sensor reading. GetAndDeserializeData downloads JSON,
 * normalizes it into a smartHomeAQI held in AQIData and caches it under "SmartHomeAQI1".
 * ResponseDatasCallBack writes its values into the views bound in the constructor. PreLoadData
 * draws the cached reading before any fetch, so the last known values can appear early. The level
 * text, tip and background resource are all derived from pm2_5.
 */
package com.ellevia.airmanager.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.framework.UpdateViewAdapter;
import com.ellevia.airmanager.services.model.smartHomeAQI;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;

public class SmartHomeAQIServices1 extends BaseService
{

    public SmartHomeAQIServices1(BaseActivity activity)
    {
        ServiceName = "我的智能家居AQI";
        // The later name wins; "SmartHomeAQI1" keeps this service's cache entry apart from the
        // other sensor services, which use their own names.
        ServiceName = "SmartHomeAQI1";
        Pre_URL = "http://api.weather-data.example:8080/WebManager/callBackSensorData?";
        IsContainLatLng = false;
        ViewActivity = activity;
        ViewAdapter.put("smart_monitor_aqi",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_aqi));
        // This entry and the next both target R.id.smart_monitor_aqiType: one sets its text, the
        // other its background resource.
        ViewAdapter.put("smart_monitor_aqiType",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_aqiType));
        ViewAdapter.put("smart_monitor_aqiType_back",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),
                        "setBackgroundResource", ViewActivity, R.id.smart_monitor_aqiType));
        ViewAdapter.put("smart_monitor_aqipublishtime",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_aqipublishtime));
        ViewAdapter.put("smart_monitor_tip_content",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_tip_content));
        ViewAdapter.put("smart_monitor_pm2_5",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_pm2_5));
        ViewAdapter.put("smart_monitor_co2",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_co2));
        ViewAdapter.put("smart_monitor_ch2o",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_ch2o));
        ViewAdapter.put("smart_monitor_temperature",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_temperature));
        ViewAdapter.put("smart_monitor_humidity",
                new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"), "setText",
                        ViewActivity, R.id.smart_monitor_humidity));

    }

    @Override
    public Boolean ResponseDatasCallBack()
    {
        try
        {
            // Without a reading, no view changes and false is returned.
            if (AQIData != null)
            {
                // Level resource, tip and level text all come from pm2_5 alone; co2 and ch2o do
                // not influence them.
                int resourceid = utility.GetAirLevel(AQIData.pm2_5);
                String tipcontent = utility.GetHomeAirTipInfo(AQIData.pm2_5);
                String aqiLevelText = utility.GetAirLevelText(AQIData.pm2_5);
                // A reading the server sent as "_" reaches setValue as -1, because
                // GetAndDeserializeData rewrote it before parsing.
                ViewAdapter.get("smart_monitor_aqi").SetValue(setValue(AQIData.pm2_5));
                ViewAdapter.get("smart_monitor_aqiType").SetValue(aqiLevelText);
                ViewAdapter.get("smart_monitor_aqiType_back").SetValue(resourceid);
                ViewAdapter.get("smart_monitor_tip_content").SetValue(tipcontent);
                ViewAdapter.get("smart_monitor_pm2_5").SetValue(setValue(AQIData.pm2_5));
                ViewAdapter.get("smart_monitor_co2").SetValue(setValue(AQIData.co2));
                ViewAdapter.get("smart_monitor_ch2o").SetValue(setValue(AQIData.ch2o));
                ViewAdapter.get("smart_monitor_temperature").SetValue(setValue(AQIData.temperature)+"℃");
                ViewAdapter.get("smart_monitor_humidity").SetValue(setValue(AQIData.humidity)+"%");
                return true;
            }
        } catch (Exception e) {
        }
        // Reached with no reading or after any exception; views set before the exception keep
        // their new values.
        return false;
    }

    @Override
    public void GetAndDeserializeData()
    {
        // Cleared first so a failed download leaves null and the callback returns false.
        AQIData = null;
        String url = GenerateUrlFromKey();
        try
        {
            InputStream inputStream = utility.GetStreamFromUrl(url, ViewActivity);
            if (inputStream != null)
            {
                String json = "";
                try
                {
                    json = utility.ReadStreamToUTF8Text(inputStream);
                } catch (Exception e) { 
                    utility.showText(ViewActivity, "获取我的智能家居AQI数据失败！");
                    return;
                }
                // Rewrites the text to match smartHomeAQI: "pm2.5" becomes pm2_5, a "_" value
                // becomes "-1" and all square brackets go, so [{"pm2.5":"_"}] becomes
                // {"pm2_5":"-1"}. Brackets inside string values are removed too.
                json = json.replace("pm2.5", "pm2_5").replace("\"_\"", "\"-1\"").replace("[", "").replace("]", "");
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyyMMddHHmmss").create();
                AQIData = gson.fromJson(json, smartHomeAQI.class);
                // The cache is written only after Gson parses successfully, under this service's
                // own name.
                utility.SerializeDataForClass(ViewActivity, AQIData, ServiceName);
            }
        } catch (Exception e) {
            utility.showText(ViewActivity, "我的智能家居AQI数据获取及序列化失败！");
        }
    }

    public smartHomeAQI AQIData = null;
   
    @Override
    public void PreLoadData()
    {
        // Draws the cached reading at once; if the cache yields null, the callback returns false
        // and leaves the views as they are.
        AQIData = utility.DeserializeDataForClass(ViewActivity,
                smartHomeAQI.class, ServiceName);
        ResponseDatasCallBack();
    }

}
