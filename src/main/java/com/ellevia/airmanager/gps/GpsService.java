/*
 * Obtains a single location fix for an Activity and reports it once through ILocationCallBack.
 * GetAsyncLocation registers a platform LocationManager listener, then starts an AMap "lbs"
 * request 300 ms later. GetAsyncLocationFromInternet starts only the AMap request, on a new
 * thread. Both clear the previous fix and schedule stopLocationRunable after 12 s. That runnable
 * unregisters both sources and, if nothing was delivered, calls back with whatever
 * CurrentGPSInformation holds. The first listener to fill CurrentGPSInformation wins, because each
 * listener ignores fixes once it is non-null.
 */
package com.ellevia.airmanager.gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ellevia.airmanager.util.utility;

import java.util.Calendar;

public class GpsService 
{
	public GpsService(Activity activity) 
	{			
		this._activity = activity;
	}
	
	// 定义一个接口实例
	private ILocationCallBack callBack=null;
	public void setLocationCallBack(ILocationCallBack callback) {
		callBack=callback;
	}
	
	Activity _activity = null;
	
	/**
	 * Prompts only when the GPS provider is off, then opens the location settings screen with
	 * request code 0. Exceptions are swallowed.
	 */
	public void OpenGpsSettings(Context context) {
		try{
			LocationManager alm = (LocationManager) _activity.getSystemService(Context.LOCATION_SERVICE);
			if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				Toast.makeText(_activity, "请开启GPS！", 300).show();
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				_activity.startActivityForResult(intent, 0);
			}
		}catch(Exception ex)
		{
			
		}
	}

	/**
	 * Reflects only the GPS provider; network location being on does not count.
	 */
	public Boolean GpsState() {
		// ***************第一步:检查GPS是否开启******************
		LocationManager alm = (LocationManager) _activity.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}

	}

	public void CloseMap() {

	}

	public void OpenMap() {

	}

	/**
	 * True only for exactly 1, so 1.0 gives true and 0.5 gives false.
	 */
	public Boolean SendGpsData(double intervalTime) {
		if (intervalTime == 1)
			return true;
		else
			return false;
	}

	private LocationManager locationManager = null;
	private LocationManagerProxy aMapLocManager = null;
	
	public GpsInformation CurrentGPSInformation;

	
	/**
	 * Created at construction, so GpsService must be built on a thread with a Looper, and the stop
	 * runnable runs there.
	 */
	private Handler stopHandler=new Handler();
	
	/**
	 * Nulling both managers makes a second run harmless. The fallback callback fires at most once
	 * per request.
	 */
	private Runnable stopLocationRunable=new Runnable()
	{
		@Override
		public void run() {
			if (aMapLocManager != null) {
				aMapLocManager.removeUpdates(aMapLocationListener);
				aMapLocManager.destory();
			}
			aMapLocManager = null;
			
			if (locationManager != null) {
				locationManager
						.removeUpdates(locationListener);
			}
			locationManager = null;

			// When no fix arrived, this passes null to the callback.
			if (callBack != null && !isLocationComplete) {
				callBack.updateLocation(CurrentGPSInformation);
				isLocationComplete=true;
			}		
		}	
	};
	
	/**
	 * Set by whichever path delivers first; only the stop runnable reads it.
	 */
	boolean isLocationComplete = false;

	private AMapLocationListener aMapLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (CurrentGPSInformation == null) {
				// Rejects a fix only when both coordinates are exactly 0. For example, (0, 0) is
				// ignored, but (0, 116.3) is accepted.
				if (location != null
						&& (location.getLatitude() != 0 || location
								.getLongitude() != 0))
					if (location != null) {
						CurrentGPSInformation = new GpsInformation();
						// Records the device time when the fix was received. LocalTimeString and
						// SatelliteNumber are left unset.
						CurrentGPSInformation.LocalTime = Calendar
								.getInstance();// 日历caledar
						CurrentGPSInformation.Latitude = location.getLatitude();
						CurrentGPSInformation.Longitude = location
								.getLongitude();
						CurrentGPSInformation.Altitude = location.getAltitude();
						CurrentGPSInformation.Accuracy = location.getAccuracy();
						CurrentGPSInformation.Direction = location.getBearing();
						CurrentGPSInformation.Speed = location.getSpeed();

						// Without a callback the fix is still stored, but isLocationComplete stays
						// false.
						if (callBack != null) {
							callBack.updateLocation(CurrentGPSInformation);
							isLocationComplete=true;
						}
					}
			}
		}
	};

	public final LocationListener locationListener = new LocationListener() {
		// Unlike the AMap listener, this accepts any non-null location, including (0, 0).
		public void onLocationChanged(Location location) {
			if (CurrentGPSInformation == null) {
				if (location != null) {
					try {
						CurrentGPSInformation = new GpsInformation();
						CurrentGPSInformation.LocalTime = Calendar
								.getInstance();// 日历caledar
						CurrentGPSInformation.Latitude = location.getLatitude();
						CurrentGPSInformation.Longitude = location
								.getLongitude();
						CurrentGPSInformation.Altitude = location.getAltitude();
						CurrentGPSInformation.Accuracy = location.getAccuracy();
						CurrentGPSInformation.Direction = location.getBearing();
						CurrentGPSInformation.Speed = location.getSpeed();

						if (callBack != null) {
							callBack.updateLocation(CurrentGPSInformation);
							isLocationComplete=true;
						}
					} catch (Exception ex) {
						Log.e("错误", ex.toString());
					}
				}

			}

		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	public void GetAsyncLocation() {
		CurrentGPSInformation = null;
		isLocationComplete=false;

		try {

			Handler handler = new Handler();
			// The AMap request is posted to the caller thread's looper 300 ms after the platform
			// listener is set up.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getLocationFromInternet();
				}
			}, 300);
			
			String serviceName = Context.LOCATION_SERVICE;

			locationManager = (LocationManager) _activity
					.getSystemService(serviceName);

			// getBestProvider with true picks only enabled providers. If anything here throws, the
			// catch swallows it and finally still schedules the stop.
			Criteria criteria = new Criteria();

			// 设置精度
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(true);
			criteria.setBearingRequired(true);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);

			String provider = locationManager.getBestProvider(criteria, true); // 选择最合适的提供者

			// Updates are limited to at most one every 12000 ms or every 10 m of movement.
			locationManager.requestLocationUpdates(provider, 12000, 10,
					locationListener);

		} catch (Exception ex) {

		} finally {
			// 关闭定位
			stopHandler.removeCallbacks(stopLocationRunable);
			// Removing the pending stop first makes a repeated call restart the 12 s window
			// instead of stacking stops.
			stopHandler.postDelayed(stopLocationRunable, 12000);
		}
	}

	public void GetAsyncLocationFromInternet() {
		CurrentGPSInformation = null;
		isLocationComplete=false;

		try 
		{
			// The thread only issues the AMap request. Results arrive through
			// aMapLocationListener.
			Thread t = new Thread(
					new Runnable()
					{
				      public void run() 
				      {
				    			getLocationFromInternet();
				      }
				     }
					);
			t.start();
			
		} 
		catch (Exception ex) {

			utility.showText(_activity, ex.getMessage());
		
		} 
		finally 
		{
			// 关闭定位
			stopHandler.removeCallbacks(stopLocationRunable);
			stopHandler.postDelayed(stopLocationRunable, 12000);
		}
	}

	
	private void getLocationFromInternet() {
		// An interval of -1 requests a single fix, with a 100 m distance. The proxy is kept so
		// that stopLocationRunable can release it.
		aMapLocManager = LocationManagerProxy.getInstance(_activity);
		// 设置定位的时间间隔（-1，表示单次定位）与距离（米）
		aMapLocManager.requestLocationData("lbs",
				-1, 100, aMapLocationListener);	
	}
}
