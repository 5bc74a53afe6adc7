/*
 * Activity whose whole content is a UnityPlayer view, created in onCreate and kept in a field that
 * subclasses can reach.
 */
package com.talvovan.GalveTia;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The AR screen: shows the UnityPlayer view.
 */
public class UnityPlayerNativeActivity extends Activity {

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
