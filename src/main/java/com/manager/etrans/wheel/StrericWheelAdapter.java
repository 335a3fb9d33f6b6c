/*
 * Gives a WheelView the item count and the string at each index from a fixed array.
 */
package com.manager.etrans.wheel;

/**
 * 字符串数组滚轮适配器. The wheel shows the array's strings in order.
 */
public class StrericWheelAdapter {
	private String[] strContents;

	public StrericWheelAdapter(String[] strContents) {
		this.strContents = strContents;
	}

	public int getItemsCount() {
		return strContents.length;
	}

	public String getItem(int index) {
		if (index >= 0 && index < strContents.length) {
			return strContents[index];
		}
		// Indexes out of range return null, and WheelView.onDraw skips those.
		return null;
	}
}
