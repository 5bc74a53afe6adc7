/*
 * Shows a Mapbox map of the area with road segments from a bundled JSON resource and markers for
 * facilities and buildings fetched from a server, and lets the user switch into a mode that tracks
 * their live position. onCreate wires everything: loadMap fetches and parses the marker data,
 * initIcon turns it into markers through addMarker and then preselects one named in the
 * application-wide parameter map, and drawLine adds the path overlays. Tapping a marker title dims
 * markers beyond 1 km through changeMarkersIcon, which records their original icons in
 * savedSymbols, and removeNewMarkers restores them on a later tap. A one-shot location fix
 * supplies the start point for the Baidu navigation link that every marker offers.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.GpsLocationProvider;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.util.Projection;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.entiy.BaseEntiy;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.map.MapsInfo;
import com.galvetia.gson.tuijian.BuildInfo;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.LocationService;
import com.galvetia.utils.StringUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapViewActivity extends BaseActivity {

	@ViewInject(R.id.mapview)
	private MapView mapView;

	@ViewInject(R.id.map_tv)
	private TextView map_tv;

	@ViewInject(R.id.map_bt)
	private TextView map_bt;

	private YangHuActionBar actionBar;
	/**
	 * Markers in the order added, qualifying buildings first and then facilities; a position in
	 * this list is the key used in savedSymbols and the value sent to select a marker.
	 */
	private ArrayList<Marker> markers;
	private YangHuProgressDialog progressDialog;

	private List<MapsInfo> mapsList;
	private List<BuildInfo> buildsList;
	/**
	 * Set only by the first location fix in onCreate and used as the navigation origin; they stay
	 * null until that fix arrives.
	 */
	private Double myLatitude, myLongitude;
	/**
	 * Maps a marker's position in markers, as a decimal string, to the icon symbol it had before
	 * it was dimmed; removeNewMarkers empties it again.
	 */
	private Map<String, String> savedSymbols;

	private LocationService service;
	/**
	 * Previous fix received in viewing mode, compared with each new one so that fixes less than
	 * one metre apart are ignored; cleared when leaving the mode.
	 */
	private BDLocation lastLocation;
	/**
	 * True once the map has been centred on the user in the current viewing session, so later
	 * fixes move the location dot without recentring.
	 */
	private boolean isFollow;
	/**
	 * Application-wide parameter map; initIcon reads "latitude" and "longitude", or "buildname",
	 * from it to pick a marker to select.
	 */
	private Map<String, String> param;
	/**
	 * Earth radius in metres, so GetDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * Converts degrees to radians, e.g. 180 becomes π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
private String buildname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.map_view_peitao);
		ViewUtils.inject(this);
		initActionBar();
		progressDialog = YangHuProgressDialog
				.createIStarProgressDialog(this);
		markers = new ArrayList<Marker>();
		savedSymbols=new HashMap<>();
		param= YangHuApplication.getParam();
		// Without a network nothing is loaded; the else branch shows a toast and closes the
		// screen.
		if (CommonUtls.isNetworkConnected(MapViewActivity.this)) {
			loadMap();

			drawLine();
			service = new LocationService(this);
			progressDialog.show();
			// One-shot fix: the service is stopped on the first message. The stored coordinates
			// later serve as the navigation start point.
			service.start(new Handler() {
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					service.stop();
					if (msg.obj != null) {
						BDLocation mLocation = (BDLocation) msg.obj;
						myLongitude=mLocation.getLongitude();
						myLatitude=mLocation.getLatitude();
					} else {
						UIHelper.showShortToast(MapViewActivity.this,
								"定位失败，请确认已开启定位功能");
					}

				}
			});
			// The map starts centred on a fixed point at zoom 14 and cannot zoom out past 13; the
			// user's dot stays hidden until viewing mode gets a fix.
			mapView.setUserLocationEnabled(false);
			mapView.setCenter(new LatLng(28.1305, 112.9322));
			mapView.setZoom(14);
			mapView.setMinZoomLevel(13.0f);
			map_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtls.isNetworkConnected(MapViewActivity.this)) {
						UIHelper.showShortToast(MapViewActivity.this,
								R.string.no_neteork_msg);
						return;
					}

					// The button text doubles as the mode flag: while it reads "看房模式" a press
					// enters viewing mode and the label becomes "退出"; any other label means the
					// mode is on, and a press leaves it.
					if (map_bt.getText().equals("看房模式")) {
						progressDialog.show();
						// Unlike the handler in onCreate, this one keeps the service running on
						// success, so it receives repeated fixes.
						service.start(new Handler() {
							public void handleMessage(Message msg) {
								progressDialog.dismiss();
								if (msg.obj != null) {
									BDLocation mLocation = (BDLocation) msg.obj;
									if (lastLocation != null) {
										// The distance is truncated to whole metres, so a fix that
										// moved less than 1 m returns early and leaves
										// lastLocation and the map as they were.
										int dis = (int) GetDistance(
												lastLocation.getLongitude(),
												lastLocation.getLatitude(),
												mLocation.getLongitude(),
												mLocation.getLatitude());
										if (dis == 0) {
											return;
										}
									}
									lastLocation = mLocation;
									// 刷新view
									GpsLocationProvider.setmLocation(mLocation);
									mapView.setUserLocationEnabled(true);
									if (!isFollow) {
										LatLng userLocation = new LatLng(
												mLocation.getLatitude(),
												mLocation.getLongitude());
										mapView.setCenter(userLocation);
										isFollow = true;
									}
									mapView.setZoom(15);
									// Distance from the fixed default centre decides the label;
									// the (int) cast applies to distance before the division, so
									// 7500.3 m becomes 7500 and then 7 km by integer division. Up
									// to 6000 m the in-range message is shown instead.
									double distance=GetDistance(mLocation.getLongitude(),mLocation.getLatitude(),112.9322,28.1305);
									int kilometers = (int) distance/1000;
									if(distance>6000){
										map_tv.setText("您当前距离洋湖区域约："+kilometers+"公里");
										map_tv.setVisibility(View.VISIBLE);
									}else{
										map_tv.setText("您当前处于洋湖区域6公里范围内");
										map_tv.setVisibility(View.VISIBLE);
									}
									map_bt.setText("退出");
								} else {
									// The location service is stopped here only on failure, when
									// leaving the mode, or when the screen is destroyed.
									isFollow = false;
									service.stop();
									mapView.setUserLocationEnabled(false);
									UIHelper.showShortToast(
											MapViewActivity.this, "定位失败，请确认已开启定位功能");
								}
							}

						});
					} else {
						// Leaving the mode resets the follow flag and the last fix so the next
						// session recentres and accepts its first fix, then restores the default
						// view.
						isFollow = false;
						lastLocation = null;
						service.stop();
						map_tv.setVisibility(View.GONE);
						mapView.setUserLocationEnabled(false);
						mapView.setCenter(new LatLng(28.1305, 112.9322));
						mapView.setZoom(15);
						map_bt.setText("看房模式");
					}

				}
			});
			// Tapping either a marker or empty map undoes any dimming left by a marker title tap.
			mapView.setMapViewListener(new MapViewListener() {
				@Override
				public void onShowMarker(MapView pMapView, Marker pMarker) {

				}

				@Override
				public void onHideMarker(MapView pMapView, Marker pMarker) {

				}

				@Override
				public void onTapMarker(MapView pMapView, Marker pMarker) {
					removeNewMarkers();
				}

				@Override
				public void onLongPressMarker(MapView pMapView, Marker pMarker) {

				}

				@Override
				public void onTapMap(MapView pMapView, ILatLng pPosition) {
					removeNewMarkers();
				}

				@Override
				public void onLongPressMap(MapView pMapView, ILatLng pPosition) {

				}
			});
		} else {
			UIHelper.showShortToast(MapViewActivity.this, R.string.no_neteork_msg);
			finish();
			overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
		}
	}

	/**
	 * Reads the whole raw resource into memory, parses its "info" array of Longitude/Latitude
	 * points and draws them as separate two-point segments: a new PathOverlay starts at each even
	 * index, so points 0–1, 2–3 and so on form one segment each. Read and parse errors are only
	 * logged, leaving whatever overlays were already added.
	 */
	private void drawLine() {
		InputStream is = getResources().openRawResource(R.raw.yanghu);
		int length;
		try {
			length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray("info");
			mapView.getProjection();
            PathOverlay line=null;
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				double longitude = object.getDouble("Longitude");
				double latitude = object.getDouble("Latitude");
				LatLng latlng = new LatLng(latitude, longitude);
				if (i%2==0){
					line = new PathOverlay(0xFF747D7B, 6.0f);
				}
				line.addPoint(latlng);
				mapView.getOverlays().add(line);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Great-circle distance in metres by the haversine formula, with arguments in
	 * longitude-then-latitude order. Example: two points 0.01° of latitude apart on the same
	 * meridian give 6378137 × 0.01 × π/180 ≈ 1113.195 m.
	 */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2)
	{
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
				Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to 0.0001 m: multiply, round to a long, divide back.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * 加载地图marker
	 */
	private void loadMap() {

		// In onCreate this runs before the location request shows the dialog; whichever of the
		// server or location callbacks arrives first dismisses it.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		XutilsHelper helper = new XutilsHelper(MapViewActivity.this);
		helper.doGet(CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/building/mapdata",null), new Handler() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				// Any result other than SUCCESS shows the timeout toast and leaves the marker
				// lists unset.
				if (msg.what == XutilsHelper.Constants.SUCCESS) {

					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;
					if (result != null) {
						// The same body is parsed twice with different generic types so that
						// facilities come from one result and buildings from the other; only code
						// "3011" counts as success, and a null body is ignored without a toast.
						BaseResult<MapsInfo> maps = gson
								.fromJson(
										result,
										new TypeToken<BaseResult<MapsInfo>>() {
										}.getType());
						BaseResult<BuildInfo> builds = gson
								.fromJson(
										result,
										new TypeToken<BaseResult<BuildInfo>>() {
										}.getType());
						if (maps.getCode().equals("3011")) {
							BaseEntiy<MapsInfo> mapsResult = maps.getResult();
							BaseEntiy<BuildInfo> buildResult = builds
									.getResult();
							mapsList = mapsResult.getFacility();
							buildsList = buildResult.getBuild();
							// initIcon must run only after both lists are set, since it iterates
							// them.
							initIcon();

						} else {
							UIHelper.showShortToast(MapViewActivity.this,
									R.string.error_load);
							return;
						}
					}
				} else {
					UIHelper.showShortToast(MapViewActivity.this,
							R.string.error_load_timeout);
					return;
				}

			}
		});

	}

	/**
	 * Makes a marker for every building of type "101", given marker type 204, and then for every
	 * facility, using its facility type parsed as an int. Displayed positions come from
	 * Latitude/Longitude, while Append2 and Append1 are read as latitude and longitude of the
	 * navigation destination. The index i passed to addMarker indexes the source list, which the
	 * right button listener uses to look the item up again.
	 */
	private void initIcon() {
		for (int i = 0; i < buildsList.size(); i++) {
			if (buildsList.get(i).getType().equals("101")) {
				LatLng position = new LatLng(Double.valueOf(buildsList.get(i)
						.getLatitude()), Double.valueOf(buildsList.get(i)
						.getLongitude()));
				LatLng baiduPosition = new LatLng(Double.valueOf(buildsList
						.get(i).getAppend2()), Double.valueOf(buildsList
						.get(i).getAppend1()));
				addMarker(buildsList.get(i).getBasicName(), position, 204, i,
						baiduPosition);

			}
		}

		for (int i = 0; i < mapsList.size(); i++) {

			LatLng position = new LatLng(Double.valueOf(mapsList.get(i)
					.getLatitude()), Double.valueOf(mapsList.get(i)
					.getLongitude()));
			LatLng baiduPosition = new LatLng(Double.valueOf(mapsList.get(i)
					.getAppend2()), Double.valueOf(mapsList.get(i)
					.getAppend1()));

			addMarker(mapsList.get(i).getTitle(), position,
					Integer.valueOf(mapsList.get(i).getFacilityType()), i,
					baiduPosition);
		}

		// Markers are handed to the map in one batch after both loops.
		mapView.addMarkers(markers);

		// Created on the thread running initIcon, the response handler's thread, so selectMarker
		// runs there rather than on the worker thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int i = msg.what;
					mapView.selectMarker(markers.get(i));

			}
		};
		// Waits 2 s before preselecting. If both coordinates are in param they must equal a
		// marker's point exactly; only when either is missing is "buildname" compared with marker
		// titles. The first match is selected, and nothing happens without a match.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(param.get("longitude")!=null&&param.get("latitude")!=null ){
					for (int i=0;i<markers.size();i++) {
						if (markers.get(i).getPoint().getLatitude()==Double.valueOf(param.get("latitude"))
								&& markers.get(i).getPoint().getLongitude()==Double.valueOf(param.get("longitude"))) {
							Message msg = new Message();
							msg.what = i;
							handler.sendMessage(msg);
							return;
						}
					}
				}else if(param.get("buildname")!=null){
					for (int i=0;i<markers.size();i++) {
						if (markers.get(i).getTitle().equals(param.get("buildname"))){
							Message msg = new Message();
							msg.what = i;
							handler.sendMessage(msg);
							return;
						}
					}
				}


			}

		}.start();
	}

	/**
	 * Creates one marker whose left button opens driving directions and whose right button opens a
	 * detail screen; types 201, 202, 203 and 204 get the school, garden, hospital and town-hall
	 * symbols, and any other type adds no marker. The right listener reads index from buildsList
	 * for type 204 and from mapsList otherwise.
	 */
	public void addMarker(String title, LatLng position, int type, int index, final LatLng baiduPosition) {
		final int number = index;
		final String baiduTitle = title;
		final int mType = type;

		final OnClickListener left_button_listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					StringBuffer sbs =new StringBuffer();
					// First tries the Baidu Map app through an intent: URI in driving mode, origin
					// from the stored fix and destination from baiduPosition, with the title
					// URI-encoded.
					sbs.append("intent://map/direction?origin=latlng:")
							.append(myLatitude).append(",").append(myLongitude).append("|name:").append("我的位置")
							.append("&destination=latlng:").append(baiduPosition.getLatitude()).append(",").append(baiduPosition.getLongitude()).append("|name:")
							.append(Uri.encode(baiduTitle)).append("&mode=driving&region=长沙&src=").append(getString(R.string.app_name))
							.append("&referer=com.menu|menu#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					try {
						Intent intent = Intent.getIntent(sbs.toString());
						startActivity(intent); // 启动调用
						overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
					} catch (URISyntaxException e) {

						e.printStackTrace();
					}

				} catch (Exception e) {
					// If starting the app fails, for example when no activity handles the intent,
					// the same route is opened as the web direction page with output=html through
					// ACTION_VIEW.
					StringBuffer sb =new StringBuffer();
					sb.append("http://api.map.baidu.com/direction?origin=latlng:")
							.append(myLatitude).append(",").append(myLongitude).append("|name:").append("我的位置")
							.append("&destination=latlng:").append(baiduPosition.getLatitude()).append(",").append(baiduPosition.getLongitude())
							.append("|name:").append(Uri.encode(baiduTitle)).append("&mode=driving&region=长沙&src=").append(getString(R.string.app_name)).append("&output=html");
					Uri uri = Uri.parse(sb.toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
				}
			}
		};

		final OnClickListener right_button_listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 204 opens the building detail by building id. Every other type opens
				// YangHuInfo, with an absent or empty facility URL replaced by a fixed default. Both pass
				// their values through YangHuApplication.setParam rather than intent extras.
				if (mType != 204) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("bundleId", title);
					if (StringUtils.isEmpty(mapsList.get(number).getFacilityUrl())) {
						param.put("url", "http://eqxiu.com/s/at1APvBq");
					}else{
						param.put("url", mapsList.get(number).getFacilityUrl());
					}
					param.put("type", "102");
					YangHuApplication.setParam(param);
					Intent intent=new Intent(MapViewActivity.this,YangHuInfo.class);
					startActivity(intent);
					overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
				} else {
					Map<String, String> param = new HashMap<String, String>();
					param.put("bundleId", buildsList.get(number)
							.getBuildingBasicId());
					param.put("type", "1");
					YangHuApplication.setParam(param);
					Intent intent = new Intent(MapViewActivity.this,
							XiangQing1Activity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.son_right_in,
							R.anim.son_left_out);
				}

			}
		};
		// The four cases differ only in icon symbol and label text, "楼盘" for 204 and "配套" for the
		// rest.
		switch (mType) {
		case 201:

			final Marker school_marker = new Marker(mapView, title, "", position);
			school_marker.setmLeftButtonListener(left_button_listener);
			school_marker.setmRightButtonListener(right_button_listener);
			// Title tap: clear earlier dimming, show the 1 km label, draw the circle around this
			// marker, then dim every marker outside 1 km.
			school_marker.setmTitleListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeNewMarkers();
					map_tv.setText("当前查看配套：" + baiduTitle + ";查看范围：1KM");
					map_tv.setVisibility(View.VISIBLE);
					mapView.drawCircleOverlay(school_marker);
					changeMarkersIcon(school_marker);
				}
			});
			school_marker.setIcon(new Icon(this, Icon.Size.SMALL, "school",
					"8077BB"));
			markers.add(school_marker);
			break;
		case 202:
		final Marker garden_marker = new Marker(mapView, title, "", position);
		garden_marker.setmLeftButtonListener(left_button_listener);
		garden_marker.setmRightButtonListener(right_button_listener);
		garden_marker.setmTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeNewMarkers();
				map_tv.setText("当前查看配套：" + baiduTitle + ";查看范围：1KM");
				map_tv.setVisibility(View.VISIBLE);
				mapView.drawCircleOverlay(garden_marker);
				changeMarkersIcon(garden_marker);
			}
		});
		garden_marker.setIcon(new Icon(this, Icon.Size.SMALL, "garden",
				"8077BB"));
		markers.add(garden_marker);
		break;
		case 203:
		final Marker hospital_marker = new Marker(mapView, title, "",
				position);
		hospital_marker.setmLeftButtonListener(left_button_listener);
		hospital_marker.setmRightButtonListener(right_button_listener);
		hospital_marker.setmTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeNewMarkers();
				map_tv.setText("当前查看配套：" + baiduTitle + ";查看范围：1KM");
				map_tv.setVisibility(View.VISIBLE);
				mapView.drawCircleOverlay(hospital_marker);
				changeMarkersIcon(hospital_marker);
			}
		});
		hospital_marker.setIcon(new Icon(this, Icon.Size.SMALL, "hospital",
				"8077BB"));
		markers.add(hospital_marker);
		break;
		case 204:
		final Marker town_marker = new Marker(mapView, title, "", position);
		town_marker.setmLeftButtonListener(left_button_listener);
		town_marker.setmRightButtonListener(right_button_listener);
		town_marker.setmTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeNewMarkers();
				map_tv.setText("当前查看楼盘：" + baiduTitle + ";查看范围：1KM");
				map_tv.setVisibility(View.VISIBLE);
				mapView.drawCircleOverlay(town_marker);
				changeMarkersIcon(town_marker);
			}
		});
		town_marker.setIcon(new Icon(this, Icon.Size.SMALL, "town-hall",
				"8077BB"));
		markers.add(town_marker);
		break;
		}
	}

	/**
	 * Reports whether the package's data directory exists under /data/data.
	 */
	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * Restores each dimmed marker's original symbol and removes its entry, so a second call does
	 * nothing; the label is hidden only when something was dimmed.
	 */
	private void removeNewMarkers() {
		if (savedSymbols != null && savedSymbols.size() > 0) {
			map_tv.setVisibility(View.GONE);
			for (int i = 0; i < markers.size(); i++) {
				if (savedSymbols.get(String.valueOf(i)) != null) {
					markers.get(i)
							.setIcon(
									new Icon(MapViewActivity.this,
											Icon.Size.SMALL, savedSymbols.get(String
													.valueOf(i)), "8077BB"));
					savedSymbols.remove(String.valueOf(i));
				}
			}
		}
	}

	/**
	 * The radius r1 is 1000 m in pixels: groundResolution gives metres per pixel at the marker's
	 * latitude and zoom, multiplied by the map scale. Squared pixel distances are compared with
	 * r1² to avoid a square root; at 2 m/px and scale 1, r1 is 500 px, and a marker 300 px right
	 * and 400 px down has 250000 squared, exactly r1², so it stays undimmed.
	 */
	private void changeMarkersIcon(Marker marker) {
		float distance, eachX, eachy, r1, r2;
		PointF reuse = new PointF();
		Projection projection = mapView.getProjection();
		projection.toMapPixels(marker.getPosition(), reuse); // 中心点
		r1 = (1000.0f / (float) Projection.groundResolution(marker.getPosition().getLatitude(),
				mapView.getZoomLevel()))* mapView.getScale();
		for (int i = 0; i < markers.size(); i++) {
			PointF mReuse = new PointF();
			projection.toMapPixels(markers.get(i).getPosition(), mReuse); // marker点
			eachX = (mReuse.x - reuse.x) * (mReuse.x - reuse.x);
			eachy = (mReuse.y - reuse.y) * (mReuse.y - reuse.y);
			distance = eachX + eachy;
			r2 = r1 * r1;
			if (distance> r2) { // 在圆圈外面
				String symbol = markers.get(i).getIcon().getSymbolType();
				// Saves the current symbol before replacing it with a blank symbol in a lighter
				// colour; the tapped marker lies at distance 0 and is never dimmed.
				savedSymbols.put(String.valueOf(i), symbol);
				markers.get(i).setIcon(
						new Icon(MapViewActivity.this, Icon.Size.SMALL, "",
								"B5AFD7"));
			}

		}
	}

	/**
	 * 初始化地图选导航栏
	 */
	private void initActionBar() {
		// action bar
		actionBar = getActionbar();
		actionBar.setTitle("洋湖区域配套");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);

		setContentBackground(getResources().getDrawable(R.drawable.mainbackground));
		actionBar
				.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

					@Override
					public void onSettingButtonClick(View view) {
					}

					@Override
					public void onBackButtonClick(View view) {
						// Back closes with the reverse slide animation, as the no-network exit in
						// onCreate does.
						MapViewActivity.this.finish();
						overridePendingTransition(R.anim.son_left_in,
								R.anim.son_right_out);
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates if viewing mode left them running; service is null when onCreate
		// exited for lack of network.
		if (service != null) {
			service.stop();
		}
		super.onDestroy();
	}
}
