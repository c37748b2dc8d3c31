package com.ellevia.airmanager.adapter;

public class DayAilyAQI {
	
	private float daiailyAQI;

	public float getDailyAQI() {
		return daiailyAQI;
	}

	public void setDailyAQI(float daiailyAQI) {
		this.daiailyAQI = daiailyAQI;
	}
}
