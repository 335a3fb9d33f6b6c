// Small working replacement of MPAndroidChart v1 (not served by any reachable registry): y axis label settings, kept as given.
package com.github.mikephil.charting.utils;

public class YLabels {
	private int textColor;
	private int labelCount;

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setLabelCount(int count) {
		labelCount = count;
	}
}
