/*
 * Shows current weather on the main screen: GetAndDeserializeData downloads an XML observation,
 * strips its "class" elements, converts it with XStream into realtimedata and caches it.
 * ResponseDatasCallBack then pushes that object's fields into the views registered in the
 * constructor. It also reads the AQI held by MyApplication to show or hide one image, and starts
 * an asynchronous GET whose JSON description later fills the weather_data text. The fetch must run
 * before the callback, because the callback returns false while realtimedata is null.
 */
package com.ellevia.airmanager.services;

import android.util.Log;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.ellevia.airmanager.MyApplication;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.framework.UpdateViewAdapter;
import com.ellevia.airmanager.services.model.aqi;
import com.ellevia.airmanager.services.model.observation;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RealTimeServices extends BaseService
{
    
    public RealTimeServices(BaseActivity activity)
    {
        ServiceName = "天气实况数据";
        // The later assignment is the one kept, so "RealTime" is the name passed to
        // SerializeDataForClass for the cache entry.
        ServiceName = "RealTime";
        Units = "m";
        Pre_URL = "http://api.weather-data.example:8080/DS2/obs/get.xml?";
        Pre_U ="http://api.weather-data.example:8080/WebManager/getMinutely?";
        App_ID = "YOUR_APP_ID";
        ViewActivity = activity;
        
        // Kept so ResponseDatasCallBack can read the AQI value the application holds at display
        // time.
        application = (MyApplication)activity.getApplication();
        
        // Each entry binds a key to one view and the setter used on it; ResponseDatasCallBack
        // looks entries up by these exact keys, so both places must use the same strings.
        ViewAdapter.put("main_rt_temp", new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText", ViewActivity, R.id.main_rt_temp));
        ViewAdapter.put("main_rt_weatherIcon", new UpdateViewAdapter(utility.ViewTypeConstants.get("ImageView"),"setImageResource", ViewActivity, R.id.main_rt_weatherIcon));
        ViewAdapter.put("main_real_windDirection", new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText", ViewActivity, R.id.main_real_windDirection));
        ViewAdapter.put("main_rt_up", new UpdateViewAdapter(utility.ViewTypeConstants.get("ImageView"),"setImageResource", ViewActivity, R.id.main_rt_up));
        // This entry uses setVisibility, so it is given View.VISIBLE or View.GONE rather than text
        // or a resource id.
        ViewAdapter.put("main_rt_upkouzhao", new UpdateViewAdapter(utility.ViewTypeConstants.get("ImageView"),"setVisibility", ViewActivity, R.id.main_rt_upkouzhao));
        ViewAdapter.put("main_real_windspeedGrade", new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText", ViewActivity, R.id.main_real_windspeedGrade));
       ViewAdapter.put("main_rt_upfengsu", new UpdateViewAdapter(utility.ViewTypeConstants.get("ImageView"), "setImageResource", ViewActivity, R.id.main_rt_upfengsu));
        ViewAdapter.put("weather_data", new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText", ViewActivity, R.id.weather_data));
    }

    @Override
    public Boolean ResponseDatasCallBack()
    {
        try {
            if (realtimedata != null)
            {
                ViewAdapter.get("main_rt_temp").SetValue(new StringBuilder(String.valueOf(realtimedata.temp)).toString());
                ViewAdapter.get("main_rt_weatherIcon").SetValue(utility.GetNumberToWeatherIconID(realtimedata.wxIcon));
                Log.e("util", "------------->>aqi数据" + realtimedata.wDir);
                ViewAdapter.get("main_rt_up").SetValue(utility.GetRealWeatherChange(realtimedata.temp));
                // The mask image appears only when the application's AQI is above 50: 51 shows it,
                // 50 hides it.
                if(application.getAqi()>50)
                    ViewAdapter.get("main_rt_upkouzhao").SetValue(View.VISIBLE);
                else
                    ViewAdapter.get("main_rt_upkouzhao").SetValue(View.GONE);
                Log.e("util", ">>>>>>>>>>得到app中的数据"+application.getAqi());
                ViewAdapter.get("main_real_windspeedGrade").SetValue(utility.GetWindLevelFromWindSpeed(realtimedata.wSpeed));
                ViewAdapter.get("main_real_windDirection").SetValue(utility.GetrealWindStrFromWindDirection(realtimedata.wDir));
                Log.i("util", "------------->>实际风速"+realtimedata.wDir);
                ViewAdapter.get("main_rt_upfengsu").SetValue(utility.GetRealWindChange(realtimedata.wSpeed));

                // The minutely request runs asynchronously after the views are filled, so true is
                // returned before its answer arrives.
                String url = GenerateUrlKey();

                HttpUtils httpUtils1 = new HttpUtils();
                httpUtils1.send(HttpRequest.HttpMethod.GET,
                        url,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                JSONObject root = null;
                                try {
                                    // The body must be a JSON object holding a "minutely" object;
                                    // if that key is missing, getJSONObject throws, the stack
                                    // trace is printed and weather_data keeps its earlier text.
                                    // optString yields an empty string when "description" is
                                    // absent.
                                    root = new JSONObject(result);
                                    JSONObject minutely = root.getJSONObject("minutely");
                                    String des = minutely.optString("description");

                                    ViewAdapter.get("weather_data").SetValue(new StringBuilder(String.valueOf(des)).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }


                            // A failed request leaves weather_data unchanged.
                            @Override
                            public void onFailure(HttpException error, String msg) {
                            }
                        });
                return true;
            }
        } catch (Exception e) {
        }
        // Reached when no observation is loaded or any step above throws; views updated before the
        // exception keep their new values.
        return false;
    }
    public MyApplication application;
    @Override
    public void GetAndDeserializeData()
    {
        // Cleared first so a failed fetch or parse leaves null, and ResponseDatasCallBack then
        // returns false instead of showing the previous observation.
        realtimedata = null;
        String url = GenerateUrlFromKey();
        try {
            InputStream inputStream = utility.GetStreamFromUrl(url, ViewActivity);
            if (inputStream != null)
            {
                
                DocumentBuilderFactory domfac = DocumentBuilderFactory
                        .newInstance();
                // keep external entities out of the parsed document
                domfac.setExpandEntityReferences(false);
                try {
                    // Refusing any DOCTYPE goes further than the entity setting; a parser that
                    // lacks this feature throws ParserConfigurationException, which is ignored so
                    // parsing still proceeds.
                    domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                }
                DocumentBuilder dombuilder = domfac.newDocumentBuilder();
                Document doc;
                try {
                    // A body that fails to parse ends the method here with realtimedata still
                    // null.
                    doc = dombuilder.parse(inputStream);
                } catch (Exception e) {
                    return;
                }
                doc.getDocumentElement();

                //移除xstream无法解析的节点
                NodeList nl = doc.getElementsByTagName("class");
                if(nl.getLength()>0)
                {
                    // getElementsByTagName returns a live list that shrinks with each removal, so
                    // walking from the last index down keeps the remaining indices valid; with
                    // three nodes, i goes 2, 1, 0.
                    for (int i=nl.getLength()-1;i>=0;i--)
                    {
                        Node nd = nl.item(i);
                        Node pa = nd.getParentNode();
                        pa.removeChild(nd);
                    }
                }
                String xml = utility.XMLtoStr(doc);
                xml = xml.replace("\n", "");
                
                XStream xs = new XStream(new DomDriver());
                // setupDefaultSecurity blocks types by default; the wildcard then permits only
                // classes in observation's package and its subpackages, so other types named in
                // the XML make fromXML throw.
                XStream.setupDefaultSecurity(xs);
                xs.allowTypesByWildcard(new String[] {
                        observation.class.getPackage().getName() + ".**"
                });
                // Maps the root element named observation to the observation class.
                xs.alias("observation", observation.class);
                realtimedata = (observation) xs.fromXML(xml);
                // Caching happens after realtimedata is set, so a failure here still leaves the
                // new observation in memory.
                utility.SerializeDataForClass(ViewActivity, realtimedata,
                        ServiceName);
            }
        } catch (Exception e) {
        }
    }
    
    @Override
    public void PreLoadData()
    {
    }

    /**
     * Written only by GetAndDeserializeData and read by ResponseDatasCallBack; null means no
     * usable observation.
     */
    public observation realtimedata = null;
    public aqi aqi = null;    
}
