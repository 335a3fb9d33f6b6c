/*
 * Keeps one shared progress dialog and closes it; dismissDialog always clears the reference
 * afterwards.
 */
package com.manager.etrans.updateutil;

import android.app.Dialog;

/**
 * 圆形进度框
 */
public class CircleProgressDialogUtil {

	private static Dialog dialog;

	/**
	 * 关闭进度框，没有显示时不做任何事
	 */
	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
