/*
 * Serializable record of one observation, mostly public strings with some int fields. The int
 * fields (date, temp, wSpeed, wDir and others) default to 0, so an unset value reads as 0;
 * tempMax24 and tempMin24 start as "-", other strings as null.
 */
package com.ellevia.airmanager.services.model;

import java.io.Serializable;

public class observation implements Serializable {
	public String obsName;
	public int date;
	public int wxIcon;
	public String qualifier_severity;
	public String qualifier;
	public String precip24Amount;
	public String snowIncr;
	public String precipHourly;
	public String terse_phrase;
	public String blunt_phrase;
	public String text;
	public int temp;
	public String tempMax24 ="-";
	public String tempMin24 = "-";
	public String feelsLike;
	public int heatIndex;
	public int wSpeed;
	public int wDir;
	public String wDirText;
	public String humid;
	public String wGust ; 
	public String pressure;
	public String pressureDescription ; 
	public String tend;
	public String dewPoint;
	public String visibility;
	public int windchill;
	public String uv;
	public String uvText;
}
