/*
 * Reports whether the network is available by passing the context on to
 * HttpUtil.isNetworkConnected.
 */
package com.manager.etrans.updateutil;

import android.content.Context;

import com.manager.etrans.util.HttpUtil;

public class CommonUtils {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		return HttpUtil.isNetworkConnected(context);
	}
}
