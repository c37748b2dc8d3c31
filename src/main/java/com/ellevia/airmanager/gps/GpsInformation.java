/*
 * Holder for one location fix: position, altitude, accuracy, speed, bearing and receipt time.
 */
package com.ellevia.airmanager.gps;

import java.util.Calendar;

public class GpsInformation {
	public double Latitude;
	public double Longitude;
	public double Altitude;
	public double Accuracy;
	public double Speed;
	public double Direction;
	public Calendar  LocalTime;
	public String LocalTimeString;
	public int SatelliteNumber;
}
