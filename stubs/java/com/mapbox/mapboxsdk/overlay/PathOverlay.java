// Stands in for the old Mapbox SDK's PathOverlay: a line through points, drawn in one colour and width.
package com.mapbox.mapboxsdk.overlay;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;

public class PathOverlay extends Overlay {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PathOverlay(int color, float width) {
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void addPoint(LatLng point) {
		points.add(point);
	}

	public List<LatLng> getPoints() {
		return points;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		Projection projection = mapView.getProjection();
		PointF from = new PointF();
		PointF to = new PointF();
		for (int i = 1; i < points.size(); i++) {
			projection.toMapPixels(points.get(i - 1), from);
			projection.toMapPixels(points.get(i), to);
			canvas.drawLine(from.x, from.y, to.x, to.y, paint);
		}
	}
}
