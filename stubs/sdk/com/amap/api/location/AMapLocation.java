// Stand-in for the AMap location SDK (a device service that can't be had here): only the members the app calls.
package com.amap.api.location;

import android.location.Location;

/** A location fix as the AMap SDK reports it. */
public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}
