package com.ellevia.airmanager;

import android.app.Application;

import com.ellevia.airmanager.viewcontroller.ServiceEntity;

/**
 * The app's shared state: the last location fix, the live AQI, the order being paid and the
 * results of the last payment.
 */
public class MyApplication extends Application {

	private double longitude;
	private double latitude;
	private float aqi;
	private int isPaySuccess;
	private int isSuccess;
	private ServiceEntity order;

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
