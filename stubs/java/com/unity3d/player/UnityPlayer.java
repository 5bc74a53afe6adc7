// Stands in for Unity's UnityPlayer: no engine here, a plain view showing "AR" that takes the host's lifecycle calls.
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

	private boolean paused = true;

	public UnityPlayer(ContextWrapper context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		setFocusableInTouchMode(true);
		TextView label = new TextView(context);
		label.setText("AR");
		label.setTextColor(Color.WHITE);
		label.setTextSize(32);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	/** Stops the player for good: the view is emptied. */
	public void quit() {
		paused = true;
		removeAllViews();
	}

	public void windowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			requestFocus();
		}
	}

	/** Nothing is laid out by configuration, so a change needs no work. */
	public void configurationChanged(Configuration newConfig) {
	}
}
