/*
 * Robolectric tests for screens built on outside libraries: the Unity AR player opened from the
 * menu, the WeChat callback activity and BaseActivity's network-change toasts. change swaps the
 * active network on the shadow ConnectivityManager, sends CONNECTIVITY_ACTION and drains the main
 * looper, so the open screen's receiver has run before the latest toast is read. ToastingScreen is
 * the one screen here that turns those toasts on; the quiet test shows the main screen leaves them
 * off.
 */
package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.galvetia.AppTestBase;
import com.galvetia.ui.activity.BaseActivity;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.wxapi.WXEntryActivity;
import com.talvovan.GalveTia.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The parts hosted over stand-ins: the AR screen, the WeChat callback and the network-change toasts. */
public class HostedPartsTest extends AppTestBase {

	/** A base screen that turns the network-change toasts on before its first start (test only). */
	public static class ToastingScreen extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set in onCreate, so the flag holds before any network broadcast the test sends.
			setShowNetWorkChangeToast(true);
		}
	}

	@Test
	public void arItemOpensThePlayerAndBackLeaves() {
		MainActivity main = startApp();
		openMenu(main).findViewById(R.id.ar).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UnityPlayerNativeActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the player from the very intent MainActivity started and runs it through setup,
		// so its content view is in place.
		Activity ar = Robolectric.buildActivity(UnityPlayerNativeActivity.class, intent).setup().get();
		assertTrue(shadowOf(ar).getContentView() instanceof UnityPlayer);
		// Both the down and the up of the back key are sent before finishing is checked.
		ar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ar.isFinishing());
	}

	@Test
	public void weChatCallbackIsExportedAndFinishesOverTheShareStandIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Reads the activity's manifest entry; exported must be true for another app to start it.
		ActivityInfo info = app.getPackageManager().getActivityInfo(
				new ComponentName(app, WXEntryActivity.class), 0);
		assertTrue(info.exported);
		// Started by explicit class name in the app's package, the callback finishes at once.
		Activity callback = open(new Intent().setClassName("com.galvetia.ui", WXEntryActivity.class.getName()));
		assertTrue(callback.isFinishing());
	}

	@Test
	public void screenWithToastsOnNamesEachNetworkType() {
		Activity screen = open(new Intent().setClassName("com.galvetia.ui", ToastingScreen.class.getName()));
		assertEquals(screen.getString(R.string.network_type_wifi), change(wifi()));
		// LTE maps to the 4G string and UMTS to the 2G/3G one; a null network maps to none.
		assertEquals(screen.getString(R.string.network_type_4g), change(mobile(TelephonyManager.NETWORK_TYPE_LTE)));
		assertEquals(screen.getString(R.string.network_type_2g_3g), change(mobile(TelephonyManager.NETWORK_TYPE_UMTS)));
		assertEquals(screen.getString(R.string.network_type_none), change(null));
	}

	@Test
	public void screenWithToastsOffStaysQuiet() {
		startApp();
		// Clears the toasts shown during start-up, so the count covers only the three changes.
		ShadowToast.reset();
		change(wifi());
		change(mobile(TelephonyManager.NETWORK_TYPE_LTE));
		change(null);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Makes info the active network, broadcasts the change and returns the latest toast's text. */
	private static String change(NetworkInfo info) {
		Context app = RuntimeEnvironment.getApplication();
		// The network is swapped before the broadcast so the receiver reads the new value.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcast delivery is queued on the main looper; idling runs it before the toast is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return toast();
	}

	private static NetworkInfo wifi() {
		// A connected, available Wi-Fi network with subtype 0.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
	}

	/**
	 * The subtype is a TelephonyManager network type, which picks the 4G or 2G/3G string.
	 */
	private static NetworkInfo mobile(int subtype) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
	}
}
