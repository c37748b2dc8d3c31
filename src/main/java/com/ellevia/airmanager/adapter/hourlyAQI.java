/*
 * Holds one hour's air-quality index as a float, read by FutureAdapter.
 */
package com.ellevia.airmanager.adapter;

public class hourlyAQI {
	
	public float hourlyAQI;

	public float getHourlyAQI() {
		return hourlyAQI;
	}

	public void setHourlyAQI(float hourlyAQI) {
		this.hourlyAQI = hourlyAQI;
	}
}
