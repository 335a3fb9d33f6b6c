package com.manager.etrans.wheel;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {
	/**
	 * Called after the current item of the wheel changed.
	 * 
	 * @param wheel the wheel whose item changed
	 * @param oldValue the index of the previous item
	 * @param newValue the index of the new current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
