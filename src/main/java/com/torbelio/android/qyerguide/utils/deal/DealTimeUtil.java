/*
 * Converts server timestamps in seconds into millisecond differences against the local clock or a
 * server-supplied "now", and formats a millisecond span as a day/hour/minute/second string with
 * Chinese units. The countdown helpers (getServerTimeDiff, getSafeTimeDifference,
 * getTimeToPayBalance, getTimeToPayOrder) each produce a span that can be passed to getDifference
 * for display. The getDay to getSecond helpers return whole units by truncating division, and
 * getDifference peels units off from largest to smallest.
 */
package com.torbelio.android.qyerguide.utils.deal;

import android.text.TextUtils;

public class DealTimeUtil {

	/**
	 * Is 0, so subtracting it in getSafeTimeDifference and getTimeToPayOrder leaves their results
	 * unchanged.
	 */
	private static final long SAFE_TIME_FOR_ALIPAY = 0;

	public static long getServerTimeDiff(String serverTimeStr) {
		// The server sends seconds, so it is scaled to milliseconds before comparing with the
		// local clock; the result is positive when the server clock is ahead, and a non-numeric
		// string throws NumberFormatException.
		long serverTime = Long.parseLong(serverTimeStr) * 1000;
		return serverTime - System.currentTimeMillis();
	}

	private static final long dayLevelValue = 86400 * 1000; //  1000 * 60 * 60 * 24

	private static final long hourLevelValue = 3600 * 1000; //1000 * 60 * 60

	private static final long minuteLevelValue = 60 * 1000; //1000 * 60

	private static final long secondLevelValue = 1000;

	/**
	 * @param difference
	 *            时间差
	 */
	public static int getDay(long difference) {
		return (int) (difference / dayLevelValue);
	}

	public static int getHour(long difference) {
		return (int) (difference / hourLevelValue);
	}

	public static int getMinute(long difference) {
		return (int) (difference / minuteLevelValue);
	}

	public static int getSecond(long difference) {
		return (int) (difference / secondLevelValue);
	}


	/**
	 * Passes -1 as the style, so every value except the day count is plain text.
	 */
	public static String getDifference(long timeDBStart, long timeDBEnd) {
		return getDifference(timeDBEnd - timeDBStart,-1);
	}

	public static String getDifference(long difference, int timeStyle) {

		//先计算出有多少天
		int day;
		int hour;
		int minute;
		int second;

		// Each step removes the whole units it has counted, so the next unit sees only the
		// remainder; 90061000 ms gives 1 day, then 3661000 leaves 1 hour, 61000 leaves 1 minute
		// and 1000 leaves 1 second.
		day = getDay(difference);
		difference = difference - (day * dayLevelValue);

		hour = getHour(difference);
		difference -= (hour * hourLevelValue);

		minute = getMinute(difference);
		difference -= (minute * minuteLevelValue);

		second = getSecond(difference);

		String timeStr = "";

		// Style 0 wraps every number in em tags, and for 90061000 ms yields
		// "<em>1</em>天<em>1</em>小时<em>01</em>分<em>01</em>秒"; days and hours are left out when
		// zero, while minutes and seconds always appear, padded to two digits.
		if (timeStyle == 0) { //每个数值都用<em>标签包起来

			if (day != 0) {
				timeStr += "<em>" + day + "</em>天";
			}

			if (hour != 0) {
				if (hour > 9999) { //对于小时数大于9999的情况， 在客户端只显示为9999小时。
					hour = 9999;
				}
				timeStr += "<em>" + hour + "</em>小时";
			}

			if (minute != 0) {

				if (minute < 10) {
					timeStr += "<em>0" + minute + "</em>分";
				} else {
					timeStr += "<em>" + minute + "</em>分";
				}
			} else {
				timeStr += "<em>00</em>分";
			}

			if (second != 0) {
				if (second < 10) {
					timeStr += "<em>0" + second + "</em>秒";
				} else {
					timeStr += "<em>" + second + "</em>秒";
				}
			} else {
				timeStr += "<em>00</em>秒";
			}
		} else {

			// Any other style wraps only the day count in em tags.
			if (day != 0) {
				timeStr += "<em>" + day + "</em>天";
			}
			if (hour != 0) {
				timeStr += hour + "小时";
			}
			if (minute != 0) {
				if (minute < 10) {
					timeStr += "0" + minute + "分";
				} else {
					timeStr += minute + "分";
				}
			} else {
				timeStr += "00分";
			}
			if (second != 0) {
				if (second < 10) {
					timeStr += "0" + second + "秒";
				} else {
					timeStr += second + "秒";
				}
			} else {
				timeStr += "00秒";
			}

		}

		return timeStr;
	}

	/**
	 * 用来计算支付宝标准时间和当前时间的差
	 * @param server_time
	 */
	public static long getSafeTimeDifference(String server_time) {
		long currentTime = System.currentTimeMillis();
		// If parsing fails, this stays 1, so the result becomes roughly the negative current time.
		long serverTime = 1;
		try {
			serverTime = Long.parseLong(server_time) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return serverTime - currentTime - SAFE_TIME_FOR_ALIPAY;
	}

	/**
	 * 计算距离付尾款截止时间的剩余时间
	 *
	 * @param safeEndTime
	 * @param server_time
	 * @return 返回的时间是毫秒
	 */
	public static long getTimeToPayBalance(String safeEndTime, String server_time) {
		long currentTime = 0;
		long safeEndTimeTmp = 0;
		// With no end time, the end is treated as 0, giving a large negative value.
		if (TextUtils.isEmpty(safeEndTime)) {
			return safeEndTimeTmp - System.currentTimeMillis();
		} else {
			try {
				// Parsing stops at the first failure: if server_time is bad, both values stay 0
				// and the result is 0; if only safeEndTime is bad, the result is negative.
				currentTime = Long.parseLong(server_time) * 1000;
				safeEndTimeTmp = Long.parseLong(safeEndTime) * 1000;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return safeEndTimeTmp - currentTime;
		}
	}

	/**
	 * @param safeEndTime
	 * @param server_time
	 * @return 返回的时间是毫秒
	 */
	public static long getTimeToPayOrder(String safeEndTime, String server_time) {
		long currentTime = 0;
		long safeEndTimeTmp = 0;
		if (TextUtils.isEmpty(safeEndTime)) {
			// Follows the same empty and parse-failure rules as getTimeToPayBalance, with the
			// Alipay margin also subtracted.
			return safeEndTimeTmp - System.currentTimeMillis() - SAFE_TIME_FOR_ALIPAY;
		} else {
			try {
				currentTime = Long.parseLong(server_time) * 1000;
				safeEndTimeTmp = Long.parseLong(safeEndTime) * 1000;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			long result = safeEndTimeTmp - currentTime;
			return result - SAFE_TIME_FOR_ALIPAY;
		}
	}
}
