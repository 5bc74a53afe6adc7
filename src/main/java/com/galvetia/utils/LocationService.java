package com.galvetia.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;

import java.util.List;

/**
 * Reads location fixes from the system's LocationManager and hands each to a Handler as a
 * Message whose obj is a BDLocation, until stop() is called.
 *
 */
public class LocationService {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private LocationManager locationManager;
	private LocationListener listener;

	public LocationService(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts listening and sends every fix to the handler; the last known fix, if any, goes
	 * first. When no provider exists one message with a null obj is sent. A running listener is
	 * replaced.
	 */
	public void start(final Handler handler) {
		stop();
		listener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				send(handler, location);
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
		};
		List<String> existing = locationManager.getAllProviders();
		Location last = null;
		boolean requested = false;
		for (String provider : PROVIDERS) {
			if (existing.contains(provider)) {
				locationManager.requestLocationUpdates(provider, 1000, 0, listener,
						Looper.getMainLooper());
				requested = true;
				Location known = locationManager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			}
		}
		if (!requested) {
			listener = null;
			send(handler, null);
		} else if (last != null) {
			send(handler, last);
		}
	}

	/**
	 * Stops the updates.
	 */
	public void stop() {
		if (listener != null) {
			locationManager.removeUpdates(listener);
			listener = null;
		}
	}

	private void send(Handler handler, Location location) {
		Message msg = handler.obtainMessage();
		if (location != null) {
			BDLocation bdLocation = new BDLocation();
			bdLocation.setLatitude(location.getLatitude());
			bdLocation.setLongitude(location.getLongitude());
			msg.obj = bdLocation;
		}
		handler.sendMessage(msg);
	}
}
