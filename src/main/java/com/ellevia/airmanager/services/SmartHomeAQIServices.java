/*
 * A sensor reading reaches AQIData by two paths: PreLoadData restores the copy cached under the
 * service name and checks it, and GetAndDeserializeData replaces it from the network.
 */
package com.ellevia.airmanager.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.services.model.smartHomeAQI;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;

/**
 * Fetches one sensor reading as JSON, normalizes it, stores it in AQIData and caches it under
 * "SmartHomeAQI". No views are registered, so ResponseDatasCallBack only reports whether data is
 * present.
 */
public class SmartHomeAQIServices extends BaseService
{

    public SmartHomeAQIServices(BaseActivity activity)
    {
        ServiceName = "我的智能家居AQI";
        ServiceName = "SmartHomeAQI";
        Pre_URL = "http://api.weather-data.example:8080/WebManager/callBackSensorData?";
        IsContainLatLng = false;
        ViewActivity = activity;
    }

    @Override
    public Boolean ResponseDatasCallBack()
    {
        return AQIData != null;
    }

    @Override
    public void GetAndDeserializeData()
    {
        // Cleared first so a failed download leaves null and ResponseDatasCallBack returns false.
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
                // Makes the text fit smartHomeAQI: "pm2.5" becomes the field name pm2_5, a bare
                // "_" value becomes "-1", and every square bracket is dropped so a one-element
                // array reads as a single object; [{"pm2.5":"_"}] turns into {"pm2_5":"-1"}.
                json = json.replace("pm2.5", "pm2_5").replace("\"_\"", "\"-1\"").replace("[", "").replace("]", "");
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyyMMddHHmmss").create();
                AQIData = gson.fromJson(json, smartHomeAQI.class);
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
        AQIData = utility.DeserializeDataForClass(ViewActivity,
                smartHomeAQI.class, ServiceName);
        // The result is discarded; with no views bound here the call has no visible effect.
        ResponseDatasCallBack();
    }

}
