/*
 * Compares times in three ways: a millisecond gap against 30 days, two "yyyy-MM-dd HH:mm:ss"
 * strings against an hour limit through the private parser, and two dash-separated dates field by
 * field.
 */
package com.manager.etrans.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDistanceUtil {

	/***
	 * 时间相差不少于30天
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static boolean dayDistance(long startTime,long endTime){
		long time = endTime - startTime;
		// Integer division truncates to whole days, so a gap of 29 days 23 hours gives 29 and
		// false, and a negative gap is never true.
		return time/1000/60/60/24 >= 30;
	}

	/***
	 * 结束时间晚于开始时间且相差不超过chae个小时
	 * @param startTime
	 * @param endTime
	 * @param chae
	 * @return
	 */
	public static boolean hourDistance(String startTime,String endTime,int chae){
		
		long stardData = dataFormat(startTime);
		long endData = dataFormat(endTime);
		
		long time = endData - stardData;
		
		// The gap must be strictly positive, and hours are truncated, so 3 h 59 min with chae 3
		// gives 3 and passes.
		return time>0 && time/1000/60/60<=chae;
	}
	
	/***
	 * 两个日期不是同一天且不满足同年同月时响应日期不早于当前日期，则可删除
	 * @param responseDate
	 * @param nowDate
	 * @return
	 */
	public static boolean delDistance(String responseDate,String nowDate){
		
		String[] responseStr = responseDate.split("-");
		String[] nowStr = nowDate.split("-");

		boolean isDel = false;
		// Returns true whenever the year or month differs, in either direction. Only within the
		// same month must the response day be earlier: day 3 against day 4 gives true, and day 4
		// against day 4 gives false.
		if(Integer.parseInt(responseStr[0]) == Integer.parseInt(nowStr[0])){
			if(Integer.parseInt(responseStr[1]) == Integer.parseInt(nowStr[1])){
				//月一样 看天数 当前天数大于才能删除
				if(Integer.parseInt(responseStr[2]) < Integer.parseInt(nowStr[2])){
					isDel = true;
				}
			}else{
				isDel = true;
			}
		}else{
			isDel = true;
		}
		
		
		return isDel;
	}
	
	private static long dataFormat(String time){
		
		SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sDate.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long beginTime = date.getTime();
		
		return beginTime;
	}
}
