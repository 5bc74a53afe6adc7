// Stands in for the old Mapbox SDK's Projection: Web-Mercator arithmetic around the map's centre and zoom.
package com.mapbox.mapboxsdk.views.util;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

public class Projection {

	private static final double EARTH_RADIUS = 6378137.0;
	private static final int TILE_SIZE = 256;

	private final double worldSize;
	private final double centreX, centreY;
	private final float halfWidth, halfHeight;

	public Projection(MapView mapView) {
		worldSize = worldSize(mapView.getZoomLevel());
		centreX = mercatorX(mapView.getCenter().getLongitude()) * worldSize;
		centreY = mercatorY(mapView.getCenter().getLatitude()) * worldSize;
		halfWidth = mapView.getWidth() / 2f;
		halfHeight = mapView.getHeight() / 2f;
	}

	private static double worldSize(float zoom) {
		return TILE_SIZE * Math.pow(2, zoom);
	}

	/** Longitude to 0..1 across the world. */
	private static double mercatorX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude to 0..1 from north to south. */
	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/** The point's pixel position in the map view. */
	public PointF toMapPixels(ILatLng latLng, PointF reuse) {
		reuse.set((float) (mercatorX(latLng.getLongitude()) * worldSize - centreX + halfWidth),
				(float) (mercatorY(latLng.getLatitude()) * worldSize - centreY + halfHeight));
		return reuse;
	}

	/** The point at a pixel position in the map view. */
	public ILatLng fromPixels(float x, float y) {
		double mx = (x - halfWidth + centreX) / worldSize;
		double my = (y - halfHeight + centreY) / worldSize;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(latitude, mx * 360 - 180);
	}

	/** Metres per pixel at a latitude and zoom. */
	public static double groundResolution(double latitude, float zoom) {
		return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize(zoom);
	}
}
