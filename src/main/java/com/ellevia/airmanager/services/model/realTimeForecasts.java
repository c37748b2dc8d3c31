/*
 * Holds observation entries that XStream reads as repeated observation elements without a wrapper;
 * a new instance starts with an empty list.
 */
package com.ellevia.airmanager.services.model;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class realTimeForecasts implements Serializable{
	@XStreamImplicit(itemFieldName="observation")  
	public List<observation> realForecasts;
	
	public realTimeForecasts(){
		realForecasts = new ArrayList<observation>();
	}
}
