package com.pt.parsers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pt.mommaps.Search;

/**
 * Network and GPS state for all screens. The location manager, its listener
 * and the last fix are static, so HomeScreen.DisableGPS can stop and clear
 * them when the app is left.
 */
public class NetworkStatus {

	public static LocationManager loc_manager = null;
	public static LocationListener locationListener = null;
	public static Location location = null;
	public static String sLatitude = null;
	public static String sLongitude = null;

	/**
	 * @return true when the active network is connected.
	 */
	public boolean isNetAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Starts GPS updates on first use and gives the last known fix.
	 * 
	 * @return the fix as "latitude,longitude", or null when there is none.
	 */
	public String getCurrentLocation(Context context) {
		// Updates are requested only once, until loc_manager is cleared. Later calls only read the
		// last position.
		if (loc_manager == null) {
			loc_manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			locationListener = new LocationListener() {
				public void onLocationChanged(Location newLocation) {
					setLocation(newLocation);
					// hand the new fix on to the search screen
					Search.latitude = newLocation.getLatitude();
					Search.longitude = newLocation.getLongitude();
					Search.updateLoc();
				}
			};
			// With a minimum time of 0 ms and a minimum distance of 0 m, every GPS position is
			// delivered.
			loc_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0, 0, locationListener);
		}
		Location lastKnown = loc_manager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// With no position yet, the static fields keep whatever they held before.
		if (lastKnown == null) {
			return null;
		}
		setLocation(lastKnown);
		// Latitude comes first, as in "40.7128,-74.006". The "coordinates" extra of GetDirections
		// has longitude first.
		return sLatitude + "," + sLongitude;
	}

	private static void setLocation(Location newLocation) {
		location = newLocation;
		sLatitude = String.valueOf(newLocation.getLatitude());
		sLongitude = String.valueOf(newLocation.getLongitude());
	}
}
