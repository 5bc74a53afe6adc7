// Stands in for the old Mapbox SDK's MapView: a plain view drawing paths, markers as dots and an info window for the selected marker.
package com.mapbox.mapboxsdk.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.GpsLocationProvider;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.views.util.Projection;

public class MapView extends FrameLayout {

	private ILatLng center = new LatLng(0, 0);
	private float zoom;
	private float minZoom;
	private boolean userLocationEnabled;
	private MapViewListener listener;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private Marker selectedMarker;
	private LinearLayout infoWindow;
	/** The marker the 1 km circle is drawn around. */
	private Marker circleMarker;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;
	}

	public void setUserLocationEnabled(boolean enabled) {
		userLocationEnabled = enabled;
		invalidate();
	}

	public void setCenter(ILatLng center) {
		this.center = center;
		invalidate();
	}

	public ILatLng getCenter() {
		return center;
	}

	public void setZoom(float zoom) {
		this.zoom = Math.max(zoom, minZoom);
		invalidate();
	}

	public void setMinZoomLevel(float minZoom) {
		this.minZoom = minZoom;
		setZoom(zoom);
	}

	public float getZoomLevel() {
		return zoom;
	}

	/** Screen pixels per map pixel: this view draws the map at 1:1. */
	public float getScale() {
		return 1f;
	}

	public void setMapViewListener(MapViewListener listener) {
		this.listener = listener;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void addMarkers(ArrayList<Marker> markers) {
		this.markers.addAll(markers);
		invalidate();
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/** Shows the marker's title between its left and right buttons above the marker. */
	public void selectMarker(final Marker marker) {
		hideInfoWindow();
		selectedMarker = marker;
		infoWindow = new LinearLayout(getContext());
		infoWindow.setBackgroundColor(Color.WHITE);
		Button left = new Button(getContext());
		left.setText("导航");
		left.setOnClickListener(marker.getmLeftButtonListener());
		TextView title = new TextView(getContext());
		title.setText(marker.getTitle());
		title.setTextColor(Color.BLACK);
		title.setOnClickListener(marker.getmTitleListener());
		Button right = new Button(getContext());
		right.setText("详情");
		right.setOnClickListener(marker.getmRightButtonListener());
		infoWindow.addView(left);
		infoWindow.addView(title);
		infoWindow.addView(right);
		infoWindow.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		PointF p = getProjection().toMapPixels(marker.getPosition(), new PointF());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) p.x - infoWindow.getMeasuredWidth() / 2;
		params.topMargin = (int) (p.y - 8 * density) - infoWindow.getMeasuredHeight();
		addView(infoWindow, params);
		if (listener != null) {
			listener.onShowMarker(this, marker);
		}
	}

	public Marker getSelectedMarker() {
		return selectedMarker;
	}

	/** The selected marker's window: child 0 the left button, 1 the title, 2 the right button. */
	public LinearLayout getInfoWindow() {
		return infoWindow;
	}

	private void hideInfoWindow() {
		if (selectedMarker == null) {
			return;
		}
		removeView(infoWindow);
		Marker marker = selectedMarker;
		selectedMarker = null;
		infoWindow = null;
		if (listener != null) {
			listener.onHideMarker(this, marker);
		}
	}

	/** Draws a 1 km circle around the marker. */
	public void drawCircleOverlay(Marker marker) {
		circleMarker = marker;
		invalidate();
	}

	/**
	 * Only taps do anything here: moves are ignored, so touch never pans or zooms the map, and
	 * neither long-press callback is ever called, unlike the SDK's MapView, which pans,
	 * pinch-zooms and reports long presses to its listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		Projection projection = getProjection();
		float reach = 16 * density;
		PointF p = new PointF();
		for (int i = markers.size() - 1; i >= 0; i--) {
			projection.toMapPixels(markers.get(i).getPosition(), p);
			if (Math.abs(p.x - event.getX()) <= reach && Math.abs(p.y - event.getY()) <= reach) {
				if (listener != null) {
					listener.onTapMarker(this, markers.get(i));
				}
				selectMarker(markers.get(i));
				return true;
			}
		}
		hideInfoWindow();
		if (listener != null) {
			listener.onTapMap(this, projection.fromPixels(event.getX(), event.getY()));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No map tiles are loaded in this stub; a flat colour fills the view where the SDK's
		// MapView draws its tiles.
		canvas.drawColor(0xFFF2EFE9);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
		Projection projection = getProjection();
		PointF p = new PointF();
		if (circleMarker != null) {
			projection.toMapPixels(circleMarker.getPosition(), p);
			float radius = (float) (1000 / Projection.groundResolution(circleMarker.getPosition().getLatitude(), zoom))
					* getScale();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x308077BB);
			canvas.drawCircle(p.x, p.y, radius, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : markers) {
			projection.toMapPixels(marker.getPosition(), p);
			paint.setColor(marker.getIcon().getColor());
			canvas.drawCircle(p.x, p.y, 6 * density, paint);
		}
		if (userLocationEnabled && GpsLocationProvider.getmLocation() != null) {
			projection.toMapPixels(GpsLocationProvider.getmLocation(), p);
			paint.setColor(0xFF3B8BEB);
			canvas.drawCircle(p.x, p.y, 8 * density, paint);
		}
	}
}
