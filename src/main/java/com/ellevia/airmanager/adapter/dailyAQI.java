/*
 * Holds a daily air-quality index as a public String field.
 */
package com.ellevia.airmanager.adapter;

public class dailyAQI {

	public String dailyAQI;

	public String getDailyAQI() {
		return dailyAQI;
	}

	public void setDailyAQI(String dailyAQI) {
		this.dailyAQI = dailyAQI;
	}
}
