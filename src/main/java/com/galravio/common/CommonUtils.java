/*
 * Android helpers for toasts, a timestamp in seconds, the screen width and typed values in the
 * "HLS_DEMO" SharedPreferences file. Both toast helpers share one static Toast. setPreferences and
 * getPreference choose the typed accessor from the simple class name, so a value must be read back
 * with the same type it was stored with.
 */
package com.galravio.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

public class CommonUtils {

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it. The Toast keeps the context passed on the first call.
     */
    private static Toast toast = null;
    public static void showShort(Context context, String str) {

        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();

    }
    public static void showLong(Context context, String str) {
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static String getTime(){
        // Milliseconds are truncated to whole seconds, so 12345678 ms gives "12345".
        long timeStamp = System.currentTimeMillis()/1000;
        String ret = String.valueOf(timeStamp);
        return  ret;
    }
    public static int getScreenWidth(Activity activity) {

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Width in pixels of the default display, taken from its metrics.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        return width;
    }

    public static void setPreferences(Context context, String key, Object value) {

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("HLS_DEMO",
                0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value.getClass().getSimpleName().equals("Float")) {
            editor.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value.getClass().getSimpleName().equals("Boolean")) {
            editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (value.getClass().getSimpleName().equals("Long")) {
            editor.putLong(key, Long.parseLong(value.toString()));
        } else {
            editor.putInt(key, Integer.parseInt(value.toString()));
        }
        // commit writes synchronously, and its success flag is ignored.
        editor.commit();
    }

    public static Object getPreference(Context context, String key, Class<?> objectType) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("HLS_DEMO",
                0);
        // Missing keys return "", 0, false or 0 for the matching type. Any class not named here is
        // read as an int.
        if (objectType.getSimpleName().equals("String"))
            return sharedPreferences.getString(key, "");
        else if (objectType.getSimpleName().equals("Float"))
            return sharedPreferences.getFloat(key, 0);
        else if (objectType.getSimpleName().equals("Boolean"))
            return sharedPreferences.getBoolean(key, false);
        else if (objectType.getSimpleName().equals("Long"))
            return sharedPreferences.getLong(key, 0);
        else
            return sharedPreferences.getInt(key, 0);
    }
}
