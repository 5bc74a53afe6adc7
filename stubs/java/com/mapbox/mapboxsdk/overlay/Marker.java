// Stands in for the old Mapbox SDK's Marker, with the info window's title and left/right button listeners.
package com.mapbox.mapboxsdk.overlay;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

public class Marker {

	private final MapView mapView;
	private final String title;
	private final LatLng point;
	private Icon icon;
	private View.OnClickListener mLeftButtonListener;
	private View.OnClickListener mRightButtonListener;
	private View.OnClickListener mTitleListener;

	/**
	 * The description argument is dropped in this stub, while the SDK's Marker keeps it and shows
	 * it in its info window.
	 */
	public Marker(MapView mapView, String title, String description, LatLng point) {
		this.mapView = mapView;
		this.title = title;
		this.point = point;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
		mapView.invalidate();
	}

	public Icon getIcon() {
		return icon;
	}

	public LatLng getPoint() {
		return point;
	}

	public LatLng getPosition() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public void setmLeftButtonListener(View.OnClickListener listener) {
		mLeftButtonListener = listener;
	}

	public View.OnClickListener getmLeftButtonListener() {
		return mLeftButtonListener;
	}

	public void setmRightButtonListener(View.OnClickListener listener) {
		mRightButtonListener = listener;
	}

	public View.OnClickListener getmRightButtonListener() {
		return mRightButtonListener;
	}

	public void setmTitleListener(View.OnClickListener listener) {
		mTitleListener = listener;
	}

	public View.OnClickListener getmTitleListener() {
		return mTitleListener;
	}
}
