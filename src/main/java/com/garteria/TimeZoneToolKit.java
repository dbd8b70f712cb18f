/*
 * Formats times as text: the default time zone's offset as sign, hours and minutes, a count of
 * seconds as minutes and seconds with hours added from one hour on, and milliseconds as total
 * minutes and seconds.
 */
package com.garteria;

import java.util.TimeZone;

import unnamed.GeneralUtils;
import unnamed.MessageFormatUtil;
import unnamed.TextBuildUtils;

public class TimeZoneToolKit {

	public static String getTimezoneOffset() {

		TimeZone tz = TimeZone.getDefault();

		// getRawOffset leaves out daylight saving. Example: UTC+5:30 gives 330 minutes, 5 hours
		// and 30 minutes, so "+05:30"; UTC-3:30 gives -210, so "-03:30".
		int offset = tz.getRawOffset();
		int offsetMinutes = offset / 60000;
		char sign = '+';

		if (offsetMinutes < 0) {

			sign = '-';

			offsetMinutes = -offsetMinutes;

		}

		StringBuilder buffer = new StringBuilder(9);

		buffer.append(sign);

		String part = Integer.toString(offsetMinutes / 60);

		for (int i = 0; i < 2 - part.length(); i++) {

			buffer.append('0');

		}

		buffer.append(part).append(':');

		part = Integer.toString(offsetMinutes % 60);

		for (int i = 0; i < 2 - part.length(); i++) {

			buffer.append('0');

		}

		buffer.append(part);

		return buffer.toString();

	}
	/**
	 * res holds the minutes. The seconds are recomputed from time: 3725 gives 3725 % 3600 = 125,
	 * then 125 % 60 = 5.
	 */
	public static void appendTime(int time, int res, StringBuffer buffer) {

		buffer.append(res < 10 ? MessageFormatUtil.wrapInt(res, "0", ":") : MessageFormatUtil.wrapInt(res, "", ":"));
		res = time % 3600;
		res = res % 60;
		buffer.append(res < 10 ? MessageFormatUtil.wrapInt(res, "0", "") : TextBuildUtils.concatIntString(res, ""));

	}

	public static String formatDuration(int time) {

		int res;

		StringBuffer buffer = new StringBuffer();
		// Hours are included from 3600 seconds on.
		if (time >= 3600) {

			res = time / 3600;

			buffer.append(res < 10 ? MessageFormatUtil.wrapInt(res, "0", ":") : GeneralUtils.withSuffix(res, ":"));

			// Example: 3725 seconds gives 1 hour, then (3725 % 3600) / 60 = 2 minutes and 5
			// seconds.
			appendTime(time, time % 3600 / 60, buffer);

		} else {
			appendTime(time, time % 3600 / 60, buffer);

		}
		return buffer.toString();
	}

	public static String formatMillis(long millis) {
		int min, sec;

		// Minutes are not capped at 60: 3,725,000 ms gives 62 minutes and 5 seconds. The branch
		// picks a helper by whether each part is under 10.
		sec = (int) ((millis / 1000) % 60);
		min = (int) (millis / (60 * 1000));
		return min<10? sec<10? MessageFormatUtil.formatIntPair(min, sec, "0", ":0"): MessageFormatUtil.formatIntPair(min, sec, "0", ":") : sec<10? MessageFormatUtil.concatIntStringInt(min, sec, ":0"): MessageFormatUtil.concatIntStringInt(min, sec, ":");

	}
}
