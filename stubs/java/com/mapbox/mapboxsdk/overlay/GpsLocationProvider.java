// Stands in for the old Mapbox SDK's GpsLocationProvider: holds the user's location, fed from Baidu fixes.
package com.mapbox.mapboxsdk.overlay;

import com.baidu.location.BDLocation;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class GpsLocationProvider {

	private static LatLng mLocation;

	public static void setmLocation(BDLocation location) {
		mLocation = new LatLng(location.getLatitude(), location.getLongitude());
	}

	public static LatLng getmLocation() {
		return mLocation;
	}
}
