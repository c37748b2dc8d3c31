/*
 * Wraps dayforecast entries that XStream reads as repeated forecast elements with no wrapper; a
 * new instance starts with an empty list.
 */
package com.ellevia.airmanager.services.model;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class fiveDayForecasts implements Serializable{
	@XStreamImplicit(itemFieldName="forecast")  
	public List<dayforecast> ForecastList;
	
	public fiveDayForecasts(){
		ForecastList = new ArrayList<dayforecast>();
	}
}
