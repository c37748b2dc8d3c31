// Stand-in for the AMap location SDK (a device service that can't be had here): only the members the
// app calls. It answers with the device's last known location, or not at all.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private final LocationManager device;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	private LocationManagerProxy(Context context) {
		device = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** One lookup: the newest last known fix of the device's providers, on the main thread. */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		// The provider, minTime and minDistance are ignored here; AMap locates with the named
		// provider and repeats by minTime.
		this.listener = listener;
		handler.post(new Runnable() {
			public void run() {
				Location best = null;
				for (String name : device.getAllProviders()) {
					Location fix = device.getLastKnownLocation(name);
					if (fix != null && (best == null || fix.getTime() > best.getTime())) {
						best = fix;
					}
				}
				AMapLocationListener target = LocationManagerProxy.this.listener;
				if (best != null && target != null) {
					target.onLocationChanged(new AMapLocation(best));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void destory() {
		listener = null;
	}
}
