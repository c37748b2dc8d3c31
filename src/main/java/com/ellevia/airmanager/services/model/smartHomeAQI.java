/*
 * Serializable record of float readings, fingerprint and macaddr strings, a Date timestamp and an
 * int sequence number.
 */
package com.ellevia.airmanager.services.model;

import java.io.Serializable;
import java.util.Date;

public class smartHomeAQI implements Serializable{
	public String fingerprint;
	public float humidity;
	public float temperature;
	public float co2;
	public float voc;
	public float ch2o;
	public float pm2_5;
	public Date datetime;
	public int sequence;
	public String macaddr;
}
