/*
 * Wraps hourlyforecast entries, read by XStream from repeated hourlyforecast elements with no
 * enclosing list element; the constructor leaves the list empty rather than null.
 */
package com.ellevia.airmanager.services.model;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class twentyFourForecasts implements Serializable {
	@XStreamImplicit(itemFieldName = "hourlyforecast")
	public List<hourlyforecast> twentyFourHoursForecast;

	public twentyFourForecasts() {
		twentyFourHoursForecast = new ArrayList<hourlyforecast>();
	}
}
