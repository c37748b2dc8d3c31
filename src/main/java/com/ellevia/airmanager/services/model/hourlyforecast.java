/*
 * Serializable hourly record aliased hourlyforecast for XStream; dateTime is a long, temp, wSpeed
 * and icon are ints defaulting to 0, the rest strings defaulting to null.
 */
package com.ellevia.airmanager.services.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("hourlyforecast")
public class hourlyforecast implements Serializable {
	public long dateTime;
	public int temp;
	public String humid;
	public String wDesc;
	public int wSpeed;
	public String wDir;
	public String wDirText;
	public String dew;
	public int icon;
	public String pop;
	public String precip_type;
	public String feelsLike;
	public String uv;
}
