// Stand-in for the AMap location SDK (a device service that can't be had here): only the members the app calls.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
