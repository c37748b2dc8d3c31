/*
 * Receives GpsService's single fix, or null when none arrived in time.
 */
package com.ellevia.airmanager.gps;

public interface ILocationCallBack 
{
	public void updateLocation(GpsInformation gpsInformation);
}
