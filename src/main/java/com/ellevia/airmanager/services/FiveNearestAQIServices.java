/*
 * Loads readings for nearby AQI monitoring stations, caches them, and writes up to five of them
 * into fixed rows of the activity's views. The constructor registers seven UpdateViewAdapter
 * entries for each of five rows in the inherited ViewAdapter map, keyed by string.
 * GetAndDeserializeData fetches and parses the JSON into AQIDatas and serializes it under
 * ServiceName. PreLoadData restores that cached list instead and renders it at once.
 * GetAndDeserializeData never renders, so ResponseDatasCallBack must run after it before fresh
 * data appears.
 */
package com.ellevia.airmanager.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.framework.UpdateViewAdapter;
import com.ellevia.airmanager.services.model.aqi;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FiveNearestAQIServices extends BaseService {
    /**
     * Stays null until data is fetched or restored. Each fetch resets it to null before loading,
     * and ResponseDatasCallBack treats null as nothing to show.
     */
    public List<aqi> AQIDatas=null;
    public FiveNearestAQIServices(BaseActivity activity)
    {
        super();
        this.ServiceName="最近五个AQI监测点";
        // ServiceName is the key used by SerializeDataForClass and DeserializeDataForClass, so
        // changing it makes earlier cached data unreachable.
        this.ServiceName="FiveNearestAQI";
        this.Pre_URL="http://api.airdata.example:8080/AQI/?";
        this.App_ID="YOUR_APP_ID";
        this.ViewActivity=activity;
        this.c5="5";

        // Each row N gets seven keys. The levelN and levelN_back keys wrap the same view, one
        // through setText and one through setBackgroundResource. topN_num2 and its _vis twin also
        // share one view, for its text and its visibility. These key strings must match the ones
        // read in ResponseDatasCallBack exactly: a missing key makes get return null, SetValue
        // then throws, and the callback returns false.
        ViewAdapter.put("main_airpage_air_place1",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_place1));
        ViewAdapter.put("main_airpage_air_value1",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_value1));
        ViewAdapter.put("main_airpage_air_level1",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_level1));
        ViewAdapter.put("main_airpage_air_level1_back",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setBackgroundResource",ViewActivity,R.id.main_airpage_air_level1));
        ViewAdapter.put("main_airpage_air_top1",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_top1));
        ViewAdapter.put("main_airpage_air_top1_num2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_top1_num2));
        ViewAdapter.put("main_airpage_air_top1_num2_vis",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setVisibility",ViewActivity,R.id.main_airpage_air_top1_num2));

        ViewAdapter.put("main_airpage_air_place2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_place2));
        ViewAdapter.put("main_airpage_air_value2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_value2));
        ViewAdapter.put("main_airpage_air_level2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_level2));
        ViewAdapter.put("main_airpage_air_level2_back",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setBackgroundResource",ViewActivity,R.id.main_airpage_air_level2));
        ViewAdapter.put("main_airpage_air_top2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_top2));
        ViewAdapter.put("main_airpage_air_top2_num2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_top2_num2));
        ViewAdapter.put("main_airpage_air_top2_num2_vis",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setVisibility",ViewActivity,R.id.main_airpage_air_top2_num2));

        ViewAdapter.put("main_airpage_air_place3",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_place3));
        ViewAdapter.put("main_airpage_air_value3",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_value3));
        ViewAdapter.put("main_airpage_air_level3",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_level3));
        ViewAdapter.put("main_airpage_air_level3_back",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setBackgroundResource",ViewActivity, R.id.main_airpage_air_level3));
        ViewAdapter.put("main_airpage_air_top3",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_top3));
        ViewAdapter.put("main_airpage_air_top3_num2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_top3_num2));
        ViewAdapter.put("main_airpage_air_top3_num2_vis",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setVisibility",ViewActivity,R.id.main_airpage_air_top3_num2));

        ViewAdapter.put("main_airpage_air_place4",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_place4));
        ViewAdapter.put("main_airpage_air_value4",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_value4));
        ViewAdapter.put("main_airpage_air_level4",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_level4));
        ViewAdapter.put("main_airpage_air_level4_back",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setBackgroundResource",ViewActivity, R.id.main_airpage_air_level4));
        ViewAdapter.put("main_airpage_air_top4",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_top4));
        ViewAdapter.put("main_airpage_air_top4_num2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity ,R.id.main_airpage_air_top4_num2));
        ViewAdapter.put("main_airpage_air_top4_num2_vis",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setVisibility",ViewActivity, R.id.main_airpage_air_top4_num2));

        ViewAdapter.put("main_airpage_air_place5",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_place5));
        ViewAdapter.put("main_airpage_air_value5",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_value5));
        ViewAdapter.put("main_airpage_air_level5",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_level5));
        ViewAdapter.put("main_airpage_air_level5_back",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setBackgroundResource",ViewActivity, R.id.main_airpage_air_level5));
        ViewAdapter.put("main_airpage_air_top5",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity, R.id.main_airpage_air_top5));
        ViewAdapter.put("main_airpage_air_top5_num2",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setText",ViewActivity,R.id.main_airpage_air_top5_num2));
        ViewAdapter.put("main_airpage_air_top5_num2_vis",new UpdateViewAdapter(utility.ViewTypeConstants.get("TextView"),"setVisibility",ViewActivity,R.id.main_airpage_air_top5_num2));
    }

    /**
     * Walks AQIDatas in order and writes entry i into row i+1. Entries after the fifth are
     * ignored, and rows beyond the list's length keep their old contents. Returns true for any
     * non-null list, including an empty one. Returns false when the list is null or any step
     * throws; a throw part-way leaves the earlier rows already updated.
     */
    @Override
    public Boolean ResponseDatasCallBack() {
        try{
            if(AQIDatas!=null){
                for (int i=0;i<AQIDatas.size();i++){
                    aqi AQIData=AQIDatas.get(i);
                    // This int goes to the setBackgroundResource adapter, so it is used as a
                    // drawable resource id.
                    int resourceid=utility.GetAirLevel(AQIData.aqi);
                    String maxIndexStr= utility.GetTopWasteAirIndexName(AQIData);
                    // By default the subscript is "2" and is shown, since 0 is View.VISIBLE.
                    String num2_str="2";
                    int visibility=0;
                    String topBegin_str="";
                    // Split the pollutant name so the trailing digit can be shown as a subscript
                    if(maxIndexStr.equals("NO2")||maxIndexStr.equals("SO2")){topBegin_str=maxIndexStr.substring(0,maxIndexStr.length()-1);}
                    else if(maxIndexStr.equals("O3")){
                        // Example: "O3" gives topBegin_str "O" and subscript "3", while "NO2"
                        // gives "NO" with the default "2".
                        topBegin_str=maxIndexStr.substring(0,maxIndexStr.length()-1);
                        num2_str="3";
                    }
                    else {
                        // Any other name, such as "PM10", is shown whole. The subscript view is
                        // hidden with 8, which is View.GONE, so it takes no space.
                        topBegin_str=maxIndexStr;
                        visibility=8;
                    }
                    // The index alone picks the row, so the order of the list decides which
                    // station appears in which row.
                    if(i==0)
                    {
                        this.ViewAdapter.get("main_airpage_air_place1").SetValue(AQIData.cityname);
                        // The aqi value passes through utility.SetValue before display, while
                        // cityname and type are written as they are.
                        this.ViewAdapter.get("main_airpage_air_value1").SetValue(utility.SetValue(AQIData.aqi));
                        this.ViewAdapter.get("main_airpage_air_level1").SetValue(AQIData.type);
                        this.ViewAdapter.get("main_airpage_air_level1_back").SetValue(resourceid);
                        this.ViewAdapter.get("main_airpage_air_top1").SetValue(topBegin_str);
                        this.ViewAdapter.get("main_airpage_air_top1_num2").SetValue(num2_str);
                        this.ViewAdapter.get("main_airpage_air_top1_num2_vis").SetValue(visibility);
                    }else if(i==1)
                    {
                        this.ViewAdapter.get("main_airpage_air_place2").SetValue(AQIData.cityname);
                        this.ViewAdapter.get("main_airpage_air_value2").SetValue(utility.SetValue(AQIData.aqi));
                        this.ViewAdapter.get("main_airpage_air_level2").SetValue(AQIData.type);
                        this.ViewAdapter.get("main_airpage_air_level2_back").SetValue(resourceid);
                        this.ViewAdapter.get("main_airpage_air_top2").SetValue(topBegin_str);
                        this.ViewAdapter.get("main_airpage_air_top2_num2").SetValue(num2_str);
                        this.ViewAdapter.get("main_airpage_air_top2_num2_vis").SetValue(visibility);
                    }else if(i==2)
                    {
                        this.ViewAdapter.get("main_airpage_air_place3").SetValue(AQIData.cityname);
                        this.ViewAdapter.get("main_airpage_air_value3").SetValue(utility.SetValue(AQIData.aqi));
                        this.ViewAdapter.get("main_airpage_air_level3").SetValue(AQIData.type);
                        this.ViewAdapter.get("main_airpage_air_level3_back").SetValue(resourceid);
                        this.ViewAdapter.get("main_airpage_air_top3").SetValue(topBegin_str);
                        this.ViewAdapter.get("main_airpage_air_top3_num2").SetValue(num2_str);
                        this.ViewAdapter.get("main_airpage_air_top3_num2_vis").SetValue(visibility);
                    }else if(i==3)
                    {
                        this.ViewAdapter.get("main_airpage_air_place4").SetValue(AQIData.cityname);
                        this.ViewAdapter.get("main_airpage_air_value4").SetValue(utility.SetValue(AQIData.aqi));
                        this.ViewAdapter.get("main_airpage_air_level4").SetValue(AQIData.type);
                        this.ViewAdapter.get("main_airpage_air_level4_back").SetValue(resourceid);
                        this.ViewAdapter.get("main_airpage_air_top4").SetValue(topBegin_str);
                        this.ViewAdapter.get("main_airpage_air_top4_num2").SetValue(num2_str);
                        this.ViewAdapter.get("main_airpage_air_top4_num2_vis").SetValue(visibility);
                    }else if(i==4)
                    {
                        this.ViewAdapter.get("main_airpage_air_place5").SetValue(AQIData.cityname);
                        this.ViewAdapter.get("main_airpage_air_value5").SetValue(utility.SetValue(AQIData.aqi));
                        this.ViewAdapter.get("main_airpage_air_level5").SetValue(AQIData.type);
                        this.ViewAdapter.get("main_airpage_air_level5_back").SetValue(resourceid);
                        this.ViewAdapter.get("main_airpage_air_top5").SetValue(topBegin_str);
                        this.ViewAdapter.get("main_airpage_air_top5_num2").SetValue(num2_str);
                        this.ViewAdapter.get("main_airpage_air_top5_num2_vis").SetValue(visibility);
                    }
                }
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    @Override
    public void GetAndDeserializeData() {
        // Reset first, so that if the stream is null, reading fails or parsing throws, AQIDatas
        // stays null and the next ResponseDatasCallBack returns false instead of showing stale
        // data.
        AQIDatas=null;
        String url=this.GenerateUrlFromKey();
        try{
            InputStream inputStream= utility.GetStreamFromUrl(url,ViewActivity);
            // A null stream ends the method quietly, with no message, unlike the two failure paths
            // below.
            if(inputStream!=null){
                String responseText=null;
                try{
                    responseText=utility.ReadStreamToUTF8Text(inputStream);
                }
                catch (Exception ex)
                {
                    // Returns straight away, so nothing is parsed or cached and AQIDatas stays
                    // null.
                    utility.showText(ViewActivity,"获取最近五个AQI监测点数据失败！");
                    return;
                }
                // Make the field name usable for Gson and turn "_" placeholders into -1
                responseText=responseText.replace("pm2.5","pm2_5");
                responseText=responseText.replace("\"_\"","\"-1\"");
                // Date fields in the JSON are parsed as twelve digits: year, month, day, hour and
                // minute, with no separators.
                Gson gson=new GsonBuilder().setDateFormat("yyyyMMddHHmm").create();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // aqi objects rather than untyped maps.
                Type listType = new TypeToken<List<aqi>>() {
                }.getType();
                List<aqi> tmpList=gson.fromJson(responseText, listType);
                // The list is assigned before it is serialized. If caching throws, the new data is
                // still held in memory while the outer catch reports an update failure.
                this.AQIDatas =tmpList;
                utility.SerializeDataForClass(ViewActivity, this.AQIDatas, ServiceName);
            }
        }
        catch (Exception ex)
        {
           // Catches failures from the fetch, the JSON parse and the cache write alike, and
           // reports them all with the same message.
           utility.showText(ViewActivity,"最近五个AQI监测点数据更新失败！");
        }
    }

    /**
     * Only the runtime class of the empty ArrayList is passed, to name the type to restore; the
     * list itself is discarded. The restored list is rendered straight away, so cached readings
     * can appear before any network fetch. If the restored value is null, the callback returns
     * false and the views are left unchanged.
     */
    @Override
    public void PreLoadData() {
        ArrayList<aqi> tmpList=new ArrayList<>();
        this.AQIDatas =utility.DeserializeDataForClass(ViewActivity, tmpList.getClass(),ServiceName);
        this.ResponseDatasCallBack();
    }
}
