/*
 * Shared UI helpers: a single reused Toast, date strings, heading text, money formatting, alarm
 * labels, and a WGS-84 to BD-09 coordinate conversion. The conversion applies the GCJ-02 offset
 * only inside a rough China bounding box, then applies the BD-09 offset to every point.
 */
package com.manager.etrans.util;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.manager.etrans.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class ToolUtil {

	/**
	 * The toast is built from the application context, so this static field does not hold an
	 * Activity.
	 */
	private static Toast toast;

	// WGS-84 -> GCJ-02 转换参数
	private static final double PI = 3.1415926535897932384626;
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	// GCJ-02 -> BD-09 转换参数
	private static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;

	/**
	 * 显示Toast，始终复用同一个Toast
	 */
	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * 功能开发中提示
	 */
	public static void showHintToast(Context context) {
		showToast(context, context.getString(R.string.str_developing));
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		// A new SimpleDateFormat is made per call because that class is not thread-safe to share.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 请求标识，当前时间 yyyyMMddHHmmssSSS
	 */
	public static String getCurrentDateFlag() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/**
	 * 毫秒转 yyyy-MM-dd HH:mm:ss
	 */
	public static String dateFormat(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 车头方向(0为正北，顺时针角度)转文字，每个方向占45度
	 */
	public static String getHead(int head) {
		// Brings any int into the range 0..359. For example, -90 becomes 270 ("西"), 720 becomes 0
		// ("北"), and 350 falls in the wrap-around test as "北".
		int h = (head % 360 + 360) % 360;
		if (h < 22.5 || h >= 337.5) {
			return "北";
		} else if (h < 67.5) {
			return "东北";
		} else if (h < 112.5) {
			return "东";
		} else if (h < 157.5) {
			return "东南";
		} else if (h < 202.5) {
			return "南";
		} else if (h < 247.5) {
			return "西南";
		} else if (h < 292.5) {
			return "西";
		} else {
			return "西北";
		}
	}

	/**
	 * GPS坐标(WGS-84)转百度坐标(BD-09)
	 */
	public static LatLng gpsFormatBd(LatLng latLng) {
		double lat = latLng.latitude;
		double lon = latLng.longitude;
		// WGS-84 -> GCJ-02
		if (!outOfChina(lat, lon)) {
			// The offsets come from polynomials in the distance from 105°E, 35°N.
			double dLat = transformLat(lon - 105.0, lat - 35.0);
			double dLon = transformLon(lon - 105.0, lat - 35.0);
			double radLat = lat / 180.0 * PI;
			double magic = Math.sin(radLat);
			magic = 1 - EE * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			// These lines turn the polynomial offsets into degrees, using the ellipsoid radius A
			// and the eccentricity term EE at this latitude.
			dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
			dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
			lat = lat + dLat;
			lon = lon + dLon;
		}
		// GCJ-02 -> BD-09
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		// z and theta are the point's polar radius and angle, each with a small correction. The
		// result is then shifted by 0.006 in latitude and 0.0065 in longitude.
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	private static boolean outOfChina(double lat, double lon) {
		// Points outside this box skip the GCJ-02 step but still get the BD-09 shift.
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 金额格式化，最多两位小数，不补零(40 -> "40"，12.5 -> "12.5")
	 */
	public static String douFormat(double d) {
		// Rounds to two decimals, so 3.14159 gives "3.14" and 0 gives "0".
		return new DecimalFormat("#0.##").format(d);
	}

	/**
	 * 报警来源，目前只有平台
	 */
	public static String getBjResource(int sourceId) {
		// sourceId is ignored and the same label is always returned.
		return "平台";
	}

	/**
	 * 报警类型
	 */
	public static String getBjHandleContent(int alarmKindId) {
		// Only these two ids have their own labels; every other id, including 0, gets the generic
		// "报警".
		if (alarmKindId == 9999) {
			return "离线报警";
		} else if (alarmKindId == 100104) {
			return "盲区报警";
		} else {
			return "报警";
		}
	}
}
