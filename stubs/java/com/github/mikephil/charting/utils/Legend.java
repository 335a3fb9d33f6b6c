// Small working replacement of MPAndroidChart v1 (not served by any reachable registry): legend settings, kept as given.
package com.github.mikephil.charting.utils;

public class Legend {
	public enum LegendForm {
		CIRCLE
	}

	private LegendForm form = LegendForm.CIRCLE;
	private float formSize;
	private int textColor;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}
}
