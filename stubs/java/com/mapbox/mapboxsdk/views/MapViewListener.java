// Stands in for the old Mapbox SDK's MapViewListener.
package com.mapbox.mapboxsdk.views;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;

public interface MapViewListener {

	void onShowMarker(MapView pMapView, Marker pMarker);

	void onHideMarker(MapView pMapView, Marker pMarker);

	void onTapMarker(MapView pMapView, Marker pMarker);

	void onLongPressMarker(MapView pMapView, Marker pMarker);

	void onTapMap(MapView pMapView, ILatLng pPosition);

	void onLongPressMap(MapView pMapView, ILatLng pPosition);
}
