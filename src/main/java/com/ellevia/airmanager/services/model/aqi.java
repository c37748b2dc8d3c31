/*
 * Serializable holder of public float readings, type and pollutant labels, a Date timestamp and a
 * city name.
 */
package com.ellevia.airmanager.services.model;

import java.io.Serializable;
import java.util.Date;

public class aqi implements Serializable{
	public float aqi;
	public String type;
	public String pollutant;
	public float so2;
	public float no2;
	public float o3_1;
	public float o3_8;
	public float pm10;
	public float pm2_5;
	public float co;
	public Date datetime;
	public String cityname;
}
