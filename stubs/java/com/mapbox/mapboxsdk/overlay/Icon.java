// Stands in for the old Mapbox SDK's marker Icon: a symbol name and a colour (the map draws the colour).
package com.mapbox.mapboxsdk.overlay;

import android.content.Context;
import android.graphics.Color;

public class Icon {

	public enum Size {
		SMALL
	}

	private final String symbol;
	private final int color;

	public Icon(Context context, Size size, String symbol, String hexColor) {
		this.symbol = symbol;
		this.color = Color.parseColor("#" + hexColor);
	}

	public String getSymbolType() {
		return symbol;
	}

	public int getColor() {
		return color;
	}
}
