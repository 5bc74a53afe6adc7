// Stands in for the old Mapbox SDK's Overlay: something drawn over the map.
package com.mapbox.mapboxsdk.overlay;

import android.graphics.Canvas;

import com.mapbox.mapboxsdk.views.MapView;

public abstract class Overlay {

	public abstract void draw(Canvas canvas, MapView mapView);
}
