/*
 * Holds app-wide static state: device coordinates, the two city maps and the current city. It also
 * builds request URLs by plain string concatenation. CityListActivity waits until both setCityList
 * and setSpellList have stored their maps, then calls setCurrentCityId when a city is picked.
 */
package com.galsavel;

import java.util.Map;
import java.util.TreeMap;

public class Command {
	//经度
	public static double jingdu = 0;
	//纬度
	public static double weidu = 0;
	//全部城市列表
	public static Map<String,String> cityList;
	/**
	 * The current city starts with these values until setCurrentCityId replaces both together.
	 */
	private static String cityCode = "440300";
	private static String cityName = "深圳";
	//仅仅回控一次定位
	public static boolean isGetPoit = false;
	/**
	 * Code and name are always set as a pair. A null id is stored as it is.
	 */
	public static void setCurrentCityId(String id,String city){
		cityCode = id;
		cityName = city;
	}
	public static String getCurrentCityCode(){
		return cityCode;
	}
	public static String getCurrentCityName(){
		return cityName;
	}
	/**
	 * CityListActivity treats this as a map from city name to code and polls until it is non-null.
	 */
	public static void setCityList(Map<String,String> map){
		cityList = map;
	}
	
	
	/**
	 * 获取热映电影
	 * @return
	 */
	public static String getMovieUpUrl(int type,int city){
		return "http://piao.163.com/m/movie/list.html?type="+type+"&city="+city;
	}
	/**
	 * 获取看点攻略
	 * @return
	 */
	public static String getSeeGuideUrl(int type,int city){
		return "http://piao.163.com/m/promotion/list.html?type="+type+
				"&city=" + city+"&apiVer=14&mobileType=android&" +
						"deviceId=08:00:27:3b:ad:5b&channel=netease&ver=4.8";
	}
	/**
	 * 获取活动
	 * @return
	 */
	public static String getActionUrl(int city){
		return "http://piao.163.com/m/promotion/tab.html?city="+city;
	}
	/**
	 * 活动具体页面
	 * @param banner_id
	 * @return
	 */
	public static String getPriceActionUrl(int banner_id,int cityId){
		return "http://piao.163.com/m/promotion/list.html?type="+banner_id+"&city="+cityId;
	}
	
	/**
	 * 影院推荐列表
	 * longitude 经度
	 * latitude 纬度
	 * 
	 * @return
	 */
	public static String getCinemaList(String dest_city,double longitude,double latitude){
		// dest_city fills both the dest_city and the city parameters. The doubles are appended in
		// their Double.toString form.
		return "http://piao.163.com/m/cinema/list.html?dest_city="+dest_city+"&longitude="+longitude+"&latitude="+latitude+"&city="+dest_city+"&apiVer=14&mobileType=android&deviceId=08:00:27:f4:e2:00&channel=netease&ver=4.8";
	}
	/**
	 * 获取电影详情页面
	 * 
	 * city:500 城市代码
	 * movie_id 电影代码
	 * @return
	 */
	public static String getMovieDetail(int movie_id,int cityId){
		return "http://piao.163.com/m/movie/detail.html?account_id=&movie_id="+movie_id+"&city="+cityId;
	}
	
	/**
	 * 电影院以及相关电影
	 * @param dest_city
	 * @param cinema_id
	 * @return
	 */
	public static String getCinmeaMovieList(String dest_city,String cinema_id){
		return "http://piao.163.com/m/cinema/schedule.html?movie_id=&cinema_id="+cinema_id+"&apiVer=14&mobileType=android&deviceId=08:00:27:f4:e2:00&channel=netease&ver=4.8&city="+dest_city;
		
	}
	
	/**
	 * 获取城市全部数据
	 * @param cityId
	 * @return
	 */
	public static String getCityDetailUrl(String cityId){
		return "http://piao.163.com/m/base_data.html?updateTime=&apiVer=14&mobileType=android&deviceId=08:00:27:f4:e2:00&channel=netease&ver=4.8&city="+cityId;
	}
	/**
	 * Sorted map whose key first letters become the list headers in CityListActivity. It is set
	 * through setSpellList.
	 */
	public static TreeMap<String,String> cityMap;
	
	/**
	 * 影院票务列表
	 * @param cityId 城市id
	 * @param cinmea_id 影院id
	 * @param movie_id 电影id
	 * @return
	 */
	public static String getTicketList(String cityId,String cinmea_id,String movie_id){
		return "http://piao.163.com/m/cinema/ticket.html?movie_id="+movie_id+"&cinema_id="+cinmea_id+"&apiVer=14&mobileType=android&deviceId=08:00:27:f4:e2:00&channel=netease&ver=4.8&city="+cityId;
	}
	/**
	 * 保存按拼音排列的城市
	 * @param map
	 */
	public static void setSpellList(TreeMap<String,String> map){
		cityMap = map;
	}
}
