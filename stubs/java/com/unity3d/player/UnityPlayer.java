// Stands in for Unity's UnityPlayer: no engine here, a plain view showing "AR".
package com.unity3d.player;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(ContextWrapper context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		TextView label = new TextView(context);
		label.setText("AR");
		label.setTextColor(Color.WHITE);
		label.setTextSize(32);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
