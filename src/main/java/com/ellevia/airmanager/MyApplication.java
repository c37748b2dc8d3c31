/*
 * Process-wide state shared by the screens. onCreate builds two lookups from the raw city data and
 * hands them to Command, and the plain fields hold values that screens set and read later. Nothing
 * is persisted, so the fields reset when the process restarts.
 */
package com.ellevia.airmanager;

import android.app.Application;

import com.ellevia.airmanager.viewcontroller.ServiceEntity;
import com.galsavel.Command;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's shared state: the city list, the last location fix, the live AQI, the order being paid and the
 * results of the last payment.
 */
public class MyApplication extends Application {

	private double longitude;
	private double latitude;
	private float aqi;
	private int isPaySuccess;
	private int isSuccess;
	private ServiceEntity order;

	/** Loads the city list and its pinyin index from the raw city data, for CityListActivity. */
	@Override
	public void onCreate() {
		super.onCreate();
		Map<String, String> codes = new HashMap<String, String>();
		TreeMap<String, String> spell = new TreeMap<String, String>();
		for (String[] place : CitySelect1Activity.readCities(this)) {
			// Maps a city name to the first four characters of its code plus "00", so "123456"
			// becomes "123400"; a repeated name keeps the last row's code, and a code shorter than
			// four characters throws.
			codes.put(place[2], place[0].substring(0, 4) + "00");
			// The TreeMap keeps the pinyin keys sorted; rows that share a pinyin keep only the
			// last city.
			spell.put(place[4], place[2]);
		}
		Command.setCityList(codes);
		Command.setSpellList(spell);
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public float getAqi() {
		return aqi;
	}

	public void setAqi(float aqi) {
		this.aqi = aqi;
	}

	public int getIsPaySuccess() {
		return isPaySuccess;
	}

	public void setIsPaySuccess(int isPaySuccess) {
		this.isPaySuccess = isPaySuccess;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public ServiceEntity getOrder() {
		return order;
	}

	public void setOrder(ServiceEntity order) {
		this.order = order;
	}
}
