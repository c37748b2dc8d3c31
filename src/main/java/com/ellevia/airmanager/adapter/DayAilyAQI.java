/*
 * Holds one day's air-quality index as a float, read by FutureDayAdapter.
 */
package com.ellevia.airmanager.adapter;

public class DayAilyAQI {
	
	private float dailyAQI;

	public float getDailyAQI() {
		return dailyAQI;
	}

	public void setDailyAQI(float dailyAQI) {
		this.dailyAQI = dailyAQI;
	}
}
