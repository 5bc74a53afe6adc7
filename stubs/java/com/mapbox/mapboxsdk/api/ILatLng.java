// Stands in for the old Mapbox SDK's ILatLng: a point given by latitude and longitude.
package com.mapbox.mapboxsdk.api;

public interface ILatLng {

	double getLatitude();

	double getLongitude();
}
