/*
 * Drives the map screen, the Yanghu page and the overview image through Robolectric, starting each
 * case from the running app with AppTestBase's helpers and checking screens, started intents and
 * the parameter map held by YangHuApplication. Every map case goes through openMap, which first
 * plants a last known GPS fix near Changsha station so that routes and distances have an origin.
 * fix and locationManager build those fixes and feed them through the shadow of the app's own
 * LocationManager. Pages served by the test server are compared against server.base() plus their
 * path.
 */
package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvetia.AppTestBase;
import com.galvetia.context.YangHuApplication;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.XiangQing1Activity;
import com.galvetia.ui.activity.YangHuInfo;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The map, the Yanghu page and the overview. */
public class MapAndYangHuTest extends AppTestBase {

	@Test
	public void mapShowsMarkersAndTheirButtons() {
		Activity map = openMap();
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// three buildings, then four facilities; the card's building is picked after 2 s
		waitFor(() -> mapView.getSelectedMarker() != null);
		// Three building markers plus four facility markers make seven; counting after the wait
		// means the selection, and so the markers, are already in place.
		assertEquals(7, mapView.getMarkers().size());
		assertEquals("洋湖壹号", mapView.getSelectedMarker().getTitle());
		// the boundary lies around the district's centre
		for (Overlay overlay : mapView.getOverlays()) {
			// Every overlay is cast to PathOverlay, so this check expects the map to hold only
			// boundary paths.
			for (LatLng p : ((PathOverlay) overlay).getPoints()) {
				// Each point must lie within 0.05 degrees of 28.1305, 112.9322 on both axes; a
				// point at latitude 28.20 is 0.0695 away and would fail.
				assertTrue(Math.abs(p.getLatitude() - 28.1305) < 0.05 && Math.abs(p.getLongitude() - 112.9322) < 0.05);
			}
		}
		// Child 2 of the info window is the page button; for the selected building it starts
		// XiangQing1Activity and leaves the building's id, "1", under bundleId in the
		// application's parameter map.
		mapView.getInfoWindow().getChildAt(2).performClick();
		assertEquals(XiangQing1Activity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", YangHuApplication.getParam().get("bundleId"));

		// a facility's route leads from here to its own Baidu point; its page opens
		Marker school = mapView.getMarkers().get(3);
		// Index 3 is the first marker after the three buildings; selecting it moves the info
		// window onto it, so the same child indices now act for this facility.
		mapView.selectMarker(school);
		mapView.getInfoWindow().getChildAt(0).performClick();
		// Child 0 starts a route intent whose data carries the origin from the fix planted by
		// openMap and the facility's own point as destination.
		String route = shadowOf(map).getNextStartedActivity().getDataString();
		assertTrue(route, route.contains("origin=latlng:28.19,113.01"));
		assertTrue(route, route.contains("destination=latlng:28.138,112.9315"));
		mapView.getInfoWindow().getChildAt(2).performClick();
		assertEquals(YangHuInfo.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertEquals(server.base() + "/page/school", YangHuApplication.getParam().get("url"));
	}

	@Test
	public void viewingModeShowsTheDistance() {
		Activity map = openMap();
		click(map, R.id.map_bt);
		// Entering viewing mode relabels the button 退出; the distance text then comes from the fix
		// planted by openMap.
		waitFor(() -> text(map.getWindow().getDecorView(), R.id.map_bt).equals("退出"));
		assertEquals("您当前距离洋湖区域约：10公里", text(map.getWindow().getDecorView(), R.id.map_tv));
		// the user comes into the district
		shadowOf(locationManager()).simulateLocation(fix(28.1305, 112.9322));
		// A simulated fix at the district's centre reaches the registered listener, and the text
		// switches to the within-6-km message.
		waitFor(() -> text(map.getWindow().getDecorView(), R.id.map_tv).equals("您当前处于洋湖区域6公里范围内"));
		click(map, R.id.map_bt);
		assertEquals("看房模式", text(map.getWindow().getDecorView(), R.id.map_bt));
		// leaving the screen in viewing mode stops the fixes
		click(map, R.id.map_bt);
		// Backing out while viewing mode is on must leave no location listener registered with the
		// shadow manager.
		back(map);
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void yanghuCardOpensItsPageWithShare() {
		MainActivity main = startApp();
		ViewPager cards = (ViewPager) main.findViewById(R.id.main_page);
		// false skips the scroll animation; the wait then lasts until the pager has built the card
		// whose view id is 3.
		cards.setCurrentItem(3, false);
		waitFor(() -> cards.findViewById(3) != null);
		card(main, 3).findViewById(R.id.tv_hx).performClick();
		Activity page = next(main);
		assertEquals(YangHuInfo.class, page.getClass());
		assertEquals("洋湖", text(page.getWindow().getDecorView(), R.id.yanghu_actionbar_title));
		assertEquals(server.base() + "/page/yanghu", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
		Intent send = share(page, 2);
		ListView platforms = UMSocialService.getShareBoard().getListView();
		// QZone, QQ, WeChat, Moments and mail
		assertEquals(5, platforms.getCount());
		// Index 2 follows the board's order given above: QZone 0, QQ 1, WeChat 2.
		assertEquals("微信", platforms.getItemAtPosition(2));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.base() + "/page/yanghu"));
	}

	@Test
	public void overviewShowsTheImage() {
		MainActivity main = startApp();
		openMenu(main).findViewById(R.id.huodong).performClick();
		Activity tools = next(main);
		click(tools, R.id.relativeLayout3);
		Activity overview = next(tools);
		// The wait ends only when the view holds a BitmapDrawable 320 pixels wide; a missing or
		// different drawable keeps it waiting.
		ImageView img = (ImageView) overview.findViewById(R.id.img);
		// the placeholder the server draws is 320 x 200
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 320);
	}

	/** Opens the map from the first card's 坐标 button, the device last located near Changsha station. */
	private Activity openMap() {
		// The fix is planted before the app starts, so the map's distance text and the route
		// origin asserted later can read it as the last known location.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.19, 113.01));
		MainActivity main = startApp();
		// Card 0 is the card whose building the map selects, 洋湖壹号; its 坐标 button starts the map,
		// which next returns.
		card(main, 0).findViewById(R.id.tv_zb).performClick();
		return next(main);
	}

	private static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// A current timestamp keeps the fix from carrying time zero.
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	private static LocationManager locationManager() {
		// The application Robolectric runs the app in, so the shadow sees the app's own location
		// registrations.
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The card view at a position of the main screen's pager (each card's id is its position). */
	private static View card(MainActivity main, int position) {
		// Card views are found by id inside the pager, relying on each card's id being its
		// position; a card the pager has not built gives null.
		return main.findViewById(R.id.main_page).findViewById(position);
	}
}
