/*
 * Serializable record of one day: long valid date, string temperatures, precipitation type and two
 * daynight halves; XStream reads it as forecast.
 */
package com.ellevia.airmanager.services.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("forecast")
public class dayforecast implements Serializable{
	public long validDate;
	public String precip_type;
	public String maxTemp;
	public String minTemp;
	public daynight day;
	public daynight night;
}
