// Small working replacement of MPAndroidChart v1 (not served by any reachable registry): a labelled list of entries with its line and circle style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet {
	private final ArrayList<Entry> yVals;
	private final String label;
	private float lineWidth = 1f;
	private float circleSize = 4f;
	private int color = Color.BLACK;
	private int circleColor = Color.BLACK;
	/**
	 * Never read, because this chart highlights nothing; MPAndroidChart uses this color for the
	 * marker on a touched value.
	 */
	private int highLightColor = Color.BLACK;

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}
}
