// Small working replacement of MPAndroidChart v1 (not served by any reachable registry): x axis label settings, kept as given.
package com.github.mikephil.charting.utils;

public class XLabels {
	private int textColor;

	public void setTextColor(int color) {
		textColor = color;
	}
}
