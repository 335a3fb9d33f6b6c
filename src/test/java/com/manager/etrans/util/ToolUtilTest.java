/*
 * Checks ToolUtil's date strings, compass headings, China-only GPS to Baidu coordinate shift and
 * money formatting against what their callers expect.
 */
package com.manager.etrans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.baidu.mapapi.model.LatLng;

public class ToolUtilTest {

	@Test
	public void datesHaveTheFormatsTheirReadersSplit() {
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ToolUtil.getCurrentDate());
		// Any fixed instant works: both sides format it in the default time zone, so the check
		// holds wherever the test runs.
		long t = 1700000000000L;
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)), ToolUtil.dateFormat(t));
		// DateDistanceUtil reads both back: a day-old instruction is deleted, today's is kept
		assertTrue(DateDistanceUtil.delDistance("2020-01-01", ToolUtil.getCurrentDate()));
		assertFalse(DateDistanceUtil.delDistance(ToolUtil.getCurrentDate(), ToolUtil.getCurrentDate()));
	}

	@Test
	public void headingIsTheLiteralOfItsSector() {
		// One angle per 45° step, from north clockwise; 44 still falls in the north-east sector
		// and 359 wraps back to north.
		int[] degrees = { 0, 44, 90, 135, 180, 225, 270, 315, 359 };
		String[] heads = { "北", "东北", "东", "东南", "南", "西南", "西", "西北", "北" };
		// assertSame tests identity, and equal String literals are one object, so getHead must
		// return literals; an equal but newly built String would fail.
		for (int i = 0; i < degrees.length; i++) {
			// TrackActivity compares with ==
			assertSame(heads[i], ToolUtil.getHead(degrees[i]));
		}
	}

	@Test
	public void gpsIsShiftedToBaiduCoordinatesInsideChinaOnly() {
		// The 0.001° tolerance, about 110 m of latitude, is far smaller than the expected shift,
		// so a skipped conversion fails.
		LatLng bd = ToolUtil.gpsFormatBd(new LatLng(34.2611, 108.9422));
		// WGS-84 → BD-09 moves a point in Xi'an about 0.004° north and 0.011° east
		assertEquals(34.2611 + 0.0042, bd.latitude, 0.001);
		assertEquals(108.9422 + 0.0111, bd.longitude, 0.001);
		LatLng paris = ToolUtil.gpsFormatBd(new LatLng(48.8566, 2.3522));
		// outside China only the BD-09 offset of about 0.006° is added
		assertEquals(48.8566, paris.latitude, 0.01);
		assertEquals(2.3522, paris.longitude, 0.01);
	}

	@Test
	public void moneyShowsNoForcedDecimals() {
		// Whole amounts get no ".00", 12.5 keeps its single decimal, and 1.236 is rounded up to
		// two decimals rather than cut off.
		assertEquals("40", ToolUtil.douFormat(40));
		assertEquals("12.5", ToolUtil.douFormat(12.5));
		assertEquals("1.24", ToolUtil.douFormat(1.236));
	}
}
