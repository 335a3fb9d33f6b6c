/*
 * Builds the request JSON that HttpUtils.jsonStrRequest posts: {"limit":{"uid":saved
 * USER_ID,"systemCode":"6"},"param":caller's map}. The uid is an empty string when no user id has
 * been saved.
 */
package com.manager.etrans.util;

import android.content.Context;

import com.manager.etrans.updateutil.JSONUtils;

import java.util.HashMap;

public class JsonUtils {
	private static String VERSIONCODE = "1"; // 版本号
	// 系统编号
	private static String SYSTEMCODE = "6";
	
	public static String getJsonParam(Context context,HashMap<String, Object> paramsMap) {

        HashMap<String, Object> limitParam = new HashMap<String, Object>();
        String uid = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
        limitParam.put("uid", uid);
        limitParam.put("systemCode", SYSTEMCODE);
        HashMap<String, Object> allParams = new HashMap<String, Object>();
        allParams.put("limit", limitParam);
        allParams.put("param", paramsMap);
        return JSONUtils.toJson(allParams);
    }




}
