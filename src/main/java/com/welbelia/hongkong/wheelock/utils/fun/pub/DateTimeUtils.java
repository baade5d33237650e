/*
 * Converts slash-separated year/month/day strings into Joda DateTime values, moves a DateTime to
 * the start or end of its day, and builds a short relative-time label from a timestamp string. The
 * three string parsers work the same way. They split on "/" and, only when at least three parts
 * exist, build a DateTime from the first three, shifted forward one day. Otherwise they return the
 * current instant.
 */
package com.welbelia.hongkong.wheelock.utils.fun.pub;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

import org.joda.time.DateTime;

public class DateTimeUtils {

    /**
     * Parts beyond the third are ignored. A non-numeric part makes Integer.valueOf throw
     * NumberFormatException, and a null string throws on split.
     */
    public static DateTime getDateTimeFromStr(String lDateTimeStr) {
        DateTime lDateTime = DateTime.now();
        String[] lDateTimeStrArr = lDateTimeStr.split("/");
        if (lDateTimeStrArr.length > 2) {
            // plusDays(1) rolls the parsed date to midnight of the next day, so a string naming
            // the last day of a month returns the first day of the following month.
            lDateTime = new DateTime(Integer.valueOf(lDateTimeStrArr[0]), Integer.valueOf(lDateTimeStrArr[1]), Integer.valueOf(lDateTimeStrArr[2]), 0, 0, 0, 0).plusDays(1);
        }
        return lDateTime;
    }


    public static DateTime getStartDateTime(DateTime dateTime) {
        return dateTime.withTime(0, 0, 0, 0);
    }

    public static DateTime getStartDateTimeFromStr(String lDateTimeStr) {
        DateTime lDateTime = DateTime.now();
        String[] lDateTimeStrArr = lDateTimeStr.split("/");
        if (lDateTimeStrArr.length > 2) {
            lDateTime = new DateTime(Integer.valueOf(lDateTimeStrArr[0]), Integer.valueOf(lDateTimeStrArr[1]), Integer.valueOf(lDateTimeStrArr[2]), 0, 0, 0, 0).plusDays(1);
        }
        return lDateTime;
    }

    public static DateTime getEndDateTime(DateTime dateTime) {
        // The last argument is milliseconds, so the result sits 59 ms past 23:59:59 on the same
        // date.
        return dateTime.withTime(23, 59, 59, 59);
    }

    public static DateTime getEndDateTimeFromStr(String lDateTimeStr) {
        DateTime lDateTime = DateTime.now();
        String[] lDateTimeStrArr = lDateTimeStr.split("/");
        if (lDateTimeStrArr.length > 2) {
            lDateTime = new DateTime(Integer.valueOf(lDateTimeStrArr[0]), Integer.valueOf(lDateTimeStrArr[1]), Integer.valueOf(lDateTimeStrArr[2]), 23, 59, 59, 59).plusDays(1);
        }
        return lDateTime;
    }

    public static String generateTimeTip4Style_of_time_003(Context context, String timeStr) {
        String lShowStr = null;
        try {
            DateTime lNow = DateTime.now();
            DateTime lTargetTime = new DateTime(timeStr);
            // Holds now minus three days. Targets at or before that point skip the relative labels
            // and get a plain yyyy-MM-dd date.
            DateTime lYesterday = lNow.plusDays(-3);
            int resId;
            if (lYesterday.isBefore(lTargetTime)) {
                DateTime lIn1Day = lNow.plusDays(-1);
                DateTime lIn1Hour = lNow.plusHours(-1);
                if (lYesterday.isBefore(lTargetTime) && lIn1Day.isAfter(lTargetTime)) {
                    // Integer division of the elapsed milliseconds gives whole days: 50 hours
                    // gives 2 and the "more days" string, while 30 hours gives 1 and the "one day"
                    // string.
                    long lBettwenDay = Math.abs(((lNow.getMillis() - lTargetTime.getMillis()) / 1000 / 3600 / 24));
                    resId = lBettwenDay == 1 ? R.string.ful_one_day_ago : R.string.ful_more_day_ago;
                    lShowStr = lBettwenDay + " " + context.getResources().getString(resId);
                } else if (lIn1Day.isBefore(lTargetTime) && lIn1Hour.isAfter(lTargetTime)) {
                    resId = R.string.ful_my_today;
                    lShowStr = context.getResources().getString(resId);
                } else {
                    resId = R.string.ful_my_today;
                    lShowStr = context.getResources().getString(resId);
                }
            } else {
                lShowStr = new DateTime(timeStr).toString("yyyy-MM-dd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lShowStr;
    }

}
