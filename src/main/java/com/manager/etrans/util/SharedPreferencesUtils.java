package com.manager.etrans.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All user values live in the single private "user" file, and clearUser wipes every one of them.
 */
public class SharedPreferencesUtils {

	public static final String USER_SHARED = "user";

	/**
	 * Description: save android user parameter最后存储的是String类型！！<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key
	 * @param parameterContent
	 *            参数对应的value
	 * @return none
	 */
	public static void saveUserPrameter(Context context, String parameterName,
			String parameterContent) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSharedPreferences.edit();
		editor.putString(parameterName, parameterContent);
		// commit() writes synchronously. Each save opens its own editor and writes a single key.
		editor.commit();
	}

	/**
	 * Description: save android user parameter最后存储的是boolean类型！！<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key
	 * @param parameterContent
	 *            参数对应的value
	 * @return none
	 */
	public static void saveUserPrameter(Context context, String parameterName,
			boolean parameterContent) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSharedPreferences.edit();
		editor.putBoolean(parameterName, parameterContent);
		editor.commit();
	}

	/**
	 * Description: save android user parameter最后存储的是int类型！！<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key
	 * @param parameterContent
	 *            参数对应的value
	 * @return none
	 */
	public static void saveUserPrameter(Context context, String parameterName,
			int parameterContent) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSharedPreferences.edit();
		editor.putInt(parameterName, parameterContent);
		editor.commit();
	}
	
	/**
	 * Description: save android user parameter最后存储的是long类型！！<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key
	 * @param parameterContent
	 *            参数对应的value
	 * @return none
	 */
	public static void saveUserPrameter(Context context, String parameterName,
            long parameterContent) {
        SharedPreferences userSharedPreferences = context
                .getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putLong(parameterName, parameterContent);
        editor.commit();
    }

	/**
	 * Description: get user String parameterName parameter<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key
	 * @return 存储的parameterName对应的parameter; 如果存储的内容为空则返回空字符串
	 */
	public static String getUserStringParameter(Context context,
			String parameterName) {
		// A missing key gives "". Reading a key that was saved with another type throws
		// ClassCastException.
		String parameterContent = context.getSharedPreferences(USER_SHARED,
				Context.MODE_PRIVATE).getString(parameterName, "");
		return parameterContent;
	}

	/**
	 * Description: get user Long parameterName parameter<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key
	 * @return 存储的parameterName对应的parameter; 如果存储的内容为空则返回0
	 */
	public static long getUserLongParameter(Context context,
			String parameterName) {
		// A missing key gives 0, which cannot be told apart from a stored 0.
		long parameterContent = context.getSharedPreferences(USER_SHARED,
				Context.MODE_PRIVATE).getLong(parameterName, 0);
		return parameterContent;
	}

	/**
	 * Description: get user boolean parameterName parameter<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key 如果存储的内容为空则返回false
	 * @return 存储的parameterName对应的parameter
	 */
	public static boolean getUserBooleanParameter(Context context,
			String parameterName) {
		SharedPreferences userSettings = context.getSharedPreferences(
				USER_SHARED, Context.MODE_PRIVATE);
		// A missing key gives false.
		boolean parameterContent = userSettings.getBoolean(parameterName, false);
		return parameterContent;
	}

	/**
	 * Description: get user int parameterName parameter<BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param parameterName
	 *            参数key 如果存储的内容为空则返回-1
	 * @return 存储的parameterName对应的parameter
	 */
	public static int getUserIntParameter(Context context, String parameterName) {
		// A missing key gives -1, so a stored -1 looks the same as a missing value.
		int parameterContent = context.getSharedPreferences(USER_SHARED,
				Context.MODE_PRIVATE).getInt(parameterName, -1);
		return parameterContent;
	}

	/**
	 * Description: get sharedPreference <BR>
	 * 
	 * @param context
	 *            当前上下文
	 * @param sharedPreferenceName
	 *            sharedPreference名称
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSharedPreferences(Context context,
			String sharedPreferenceName) {
		// May return any named file; clearUser does not touch files other than "user".
		return context.getSharedPreferences(sharedPreferenceName,
				Context.MODE_PRIVATE);
	}

	/**
	 * 清除用户设置信息
	 * 
	 * @param context
	 */
	public static void clearUser(Context context) {
		SharedPreferences usp = context.getSharedPreferences(USER_SHARED,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = usp.edit();
		// Removes every key including USER_ID, so later requests send an empty uid.
		editor.clear();
		editor.commit();
	}

}
