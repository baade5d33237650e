/*
 * Converts date-time strings between display formats and builds relative "time ago" tips and
 * weekday labels. Most methods parse with Joda's ISO DateTime constructor and reformat with a
 * pattern; the others use SimpleDateFormat and Calendar in the default zone. Failures are handled
 * per method: some print the trace and return the input unchanged, some return "" or null, and
 * some let the exception propagate. StringData and StringData1 overwrite the shared static fields
 * mYear, mMonth, mDay and mWay on every call.
 */
package com.welbelia.mainland.publibs.helper;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class Helper_Date {
    /**
     * This keeps only the date part of an ISO string, such as one with a "T10:30:00" time. If the
     * string cannot be parsed, it is returned exactly as given.
     */
    public static String Date_Transform(String date) {
        DateTime dateTime;
        try {
            dateTime = new DateTime(date);
            date = dateTime.toString("yyyy-MM-dd");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * This behaves like Date_Transform but uses slashes. Unparsable input comes back unchanged.
     */
    public static String Date_Transform_SlashDate(String date) {
        DateTime dateTime;
        try {
            dateTime = new DateTime(date);
            date = dateTime.toString("yyyy/MM/dd");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * There is no try block here, so a string the DateTime constructor rejects throws to the
     * caller.
     */
    public static String Date_Transform_ToTime(String date) {
        DateTime dateTime = new DateTime(date);
        date = dateTime.toString("HH:mm");
        return date;
    }
    public static String Date_Transform_ToDateTime(String date) {
        DateTime dateTime;
        // Null, empty and the literal text "null" all give "". Any other text that cannot be
        // parsed is returned unchanged.
        if(!TextUtils.isEmpty(date)&&date!=null&&!date.equals("null")) {
            try {
                dateTime = new DateTime(date);
                date = dateTime.toString("yyyy-MM-dd HH:mm");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }else{
            date = "";
        }
        return date;
    }
    /**
     * This uses the same input rules as Date_Transform_ToDateTime, but the output separates the
     * date with slashes.
     */
    public static String Date_Transform_ToSlashDateTime(String date) {
        DateTime dateTime;
        if(!TextUtils.isEmpty(date)&&date!=null&&!date.equals("null")) {
            try {
                dateTime = new DateTime(date);
                date = dateTime.toString("yyyy/MM/dd HH:mm");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }else{
            date = "";
        }
        return date;
    }
    /**
     * This gives the two-digit month. Like the other converters below that have no try block, it
     * throws on unparsable input.
     */
    public static String DateTransform_ToMonth(String date) {
        DateTime dateTime = new DateTime(date);
        date = dateTime.toString("MM");
        return date;
    }
    public static String DateTransform_ToDay(String date) {
        DateTime dateTime = new DateTime(date);
        date = dateTime.toString("dd");
        return date;
    }
    public static String DateTransform_ToChiDate_MD(String date) {
        DateTime dateTime = new DateTime(date);
        // This gives a Chinese month-day label, such as 03月05日. An exception from parsing
        // propagates to the caller.
        date = dateTime.toString("MM月dd日");
        return date;
    }
    public static String DateTransform_ToChiDate_1(String date) {
        DateTime dateTime;
        try {
            dateTime = new DateTime(date);
            // On a parse failure the caller gets the original string back, not a Chinese label.
            date = dateTime.toString("yyyy年MM月dd日");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    public static String DateTransform_ToChiDate_2(String date) {
        DateTime dateTime;
        try {
            dateTime = new DateTime(date);
            date = dateTime.toString("yyyy年MM月dd日 HH:mm");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Each end is parsed on its own. A start of 09:00 and an end of 17:30 give "09:00-17:30", and
     * either bad value throws.
     */
    public static String DateTransform_ToStartEndStr(String startTime,String endTime) {
        String lStartHourStr = new DateTime(startTime).toString("HH:mm");
        String lEndHourStr = new DateTime(endTime).toString("HH:mm");
        return lStartHourStr+"-"+lEndHourStr;
    }
    /**
     * This gives the current local time in an ISO-like form, with no zone and no milliseconds.
     */
    public static String Date_Transform_sys(){

        long currentTime = System.currentTimeMillis();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date date = new Date(currentTime);

        return formatter.format(date);

    }
    public static Boolean DateCompare(String t1, String t2) throws Exception {
        // Swapping T for a space lets ISO strings match the space-separated pattern. Both strings
        // must include seconds, or parse throws.
        t1 = t1.replace("T", " ");
        t2 =t2.replace("T", " ");
        boolean flag = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = sdf.parse(t1);
        Date d2 = sdf.parse(t2);
        // Integer division truncates toward zero, so the result is true when d1 is later than d2
        // or earlier by less than a day. A d1 12 hours before d2 gives -0.5, which becomes 0, so
        // true. A d1 36 hours earlier gives -1, so false.
        long day = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
        if (day >= 0) {
            flag = true;
        }

        return flag;

    }
    /**
     * An empty or unparsable value yields the current instant. A parsed value carries only the
     * hours and minutes, on the epoch day in the default zone.
     */
    public static Date getTimeFromString(String chosenTime) {
        Date lTime = new Date();
        if(!TextUtils.isEmpty(chosenTime)) {
            SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("HH:mm");
            try {
                lTime = lSimpleDateFormat.parse(chosenTime);
            } catch(ParseException e) {
                e.printStackTrace();
            }
        }
        return lTime;
    }
    /**
     * A successful parse gives local midnight of that day. A failed parse leaves the current
     * instant in place.
     */
    public static Date getDateFromString(String chosenDateStr) {
        Date lDate = new Date();
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            lDate = lSimpleDateFormat.parse(chosenDateStr);
        } catch(ParseException e) {
            e.printStackTrace();
        }
        return lDate;
    }
    /**
     * These are shared outputs of StringData and StringData1, and each call overwrites them. Only
     * mYear is public, so callers can read the year of the most recent call.
     */
    public static String mYear;
    private static String mMonth;
    private static String mDay;
    private static String mWay;
    /**
     * This returns the same result as DateTransform_ToMonth.
     */
    public static String DateTransform_ToMonth_En(String date) {
        DateTime dateTime = new DateTime(date);
        date = dateTime.toString("MM");
        return date;
    }
    /**
     * Results by age: one to two days shows MM-dd. One hour to one day shows whole hours. One
     * minute to one hour shows whole minutes. Newer, including future times, shows 1分钟前. Two days
     * to a year shows MM-dd, and a year or more back shows yyyy-MM-dd. An instant exactly on the
     * one-day, one-hour or one-minute mark returns null. So does an unparsable string.
     */
    public static String generateTimeTip4Style_of_time_001(String timeStr) {
        try {
            DateTime lNow = DateTime.now();
            DateTime lTargetTime = new DateTime(timeStr);
            // This point is two days before now. Targets after it take the relative branches
            // below, and older ones take the else branch.
            DateTime lYesterday = lNow.plusDays(-2);
            if(lYesterday.isBefore(lTargetTime)) {
                DateTime lIn1Day = lNow.plusDays(-1);
                if(lYesterday.isBefore(lTargetTime)&&lIn1Day.isAfter(lTargetTime)) {
                    return lTargetTime.toString("MM-dd");
                }
                DateTime lIn1Hour = lNow.plusHours(-1);
                if(lIn1Day.isBefore(lTargetTime)&&lIn1Hour.isAfter(lTargetTime)) {
                    // Integer division floors the hours. A target 5 hours 30 minutes ago gives
                    // 19,800,000 ms, then 19,800 s, then 5, so the result is "5小时前".
                    long lBettwenHour = Math.abs((lNow.getMillis()-lTargetTime.getMillis()) / 1000 / 3600);
                    return lBettwenHour+"小时前";
                }
                DateTime lIn1Minute = lNow.plusMinutes(-1);
                if(lIn1Hour.isBefore(lTargetTime)&&lIn1Minute.isAfter(lTargetTime)) {
                    // A target 42 minutes 10 seconds ago gives 2,530 s, and dividing by 60 gives
                    // 42, so the result is "42分钟前".
                    long lBettwenMinute = Math.abs((lNow.getMillis()-lTargetTime.getMillis()) / 1000 / 60);
                    return lBettwenMinute+"分钟前";
                }
                if(lIn1Minute.isBefore(lTargetTime)) {
                    return "1分钟前";
                }
            } else {
                DateTime lIn1Year = lNow.plusYears(-1);
                if(lYesterday.isAfter(lTargetTime)&&lIn1Year.isBefore(lTargetTime)) {
                    return lTargetTime.toString("MM-dd");
                } else {
                    // Targets a year or more back fall through to Date_Transform, which returns
                    // yyyy-MM-dd, or the input itself if it cannot be parsed.
                    return Date_Transform(timeStr);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Instants within the past year, and future ones, show MM-dd HH:mm. Older ones go through
     * Date_Transform_ToDateTime. There is no try block, so bad input throws.
     */
    public static String generateTimeTip4Style_of_time_002(String timeStr) {
        DateTime lNow = DateTime.now();
        DateTime lDateTime = new DateTime(timeStr);
        DateTime lIn1Year = lNow.plusYears(-1);
        if(lIn1Year.isBefore(lDateTime)) {
            return lDateTime.toString("MM-dd HH:mm");
        } else {
            return Date_Transform_ToDateTime(timeStr);
        }
    }
    /**
     * This follows the same steps and null cases as generateTimeTip4Style_of_time_001. The
     * difference is that dates from one day up to a year back keep HH:mm, and older ones go
     * through Date_Transform_ToDateTime.
     */
    public static String generateTimeTip4Style_of_time_003(String timeStr) {
        try {
            DateTime lNow = DateTime.now();
            DateTime lTargetTime = new DateTime(timeStr);
            DateTime lYesterday = lNow.plusDays(-2);
            if(lYesterday.isBefore(lTargetTime)) {
                DateTime lIn1Day = lNow.plusDays(-1);
                if(lYesterday.isBefore(lTargetTime)&&lIn1Day.isAfter(lTargetTime)) {
                    return lTargetTime.toString("MM-dd HH:mm");
                }
                DateTime lIn1Hour = lNow.plusHours(-1);
                if(lIn1Day.isBefore(lTargetTime)&&lIn1Hour.isAfter(lTargetTime)) {
                    long lBettwenHour = Math.abs((lNow.getMillis()-lTargetTime.getMillis()) / 1000 / 3600);
                    return lBettwenHour+"小时前";
                }
                DateTime lIn1Minute = lNow.plusMinutes(-1);
                if(lIn1Hour.isBefore(lTargetTime)&&lIn1Minute.isAfter(lTargetTime)) {
                    long lBettwenMinute = Math.abs((lNow.getMillis()-lTargetTime.getMillis()) / 1000 / 60);
                    return lBettwenMinute+"分钟前";
                }
                if(lIn1Minute.isBefore(lTargetTime)) {
                    return "1分钟前";
                }
            } else {
                DateTime lIn1Year = lNow.plusYears(-1);
                if(lYesterday.isAfter(lTargetTime)&&lIn1Year.isBefore(lTargetTime)) {
                    return lTargetTime.toString("MM-dd HH:mm");
                } else {
                    return Date_Transform_ToDateTime(timeStr);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * This gives the month-day of the parsed instant, with no relative wording.
     */
    public static String generateTimeTipMonth8Day(String timeStr) {
        DateTime lTargetTime = null;
        try {
            lTargetTime = new DateTime(timeStr);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return lTargetTime.toString("MM-dd");
    }
    /**
     * This gives the four-digit year of the current time in the default zone.
     */
    public static String Date_Transform_Year(){

        long currentTime = System.currentTimeMillis();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");

        Date date = new Date(currentTime);

        return formatter.format(date);

    }
    /**
     * This gives a dot-separated date. It has no try block, so unparsable input throws.
     */
    public static String Date_Transform_Point(String date) {
        DateTime dateTime = new DateTime(date);
        date = dateTime.toString("yyyy.MM.dd");
        return date;
    }
    /**
     * Whole calendar days from today to endDate, both cut to local midnight. The count is positive
     * when endDate is later: tomorrow 23:59 gives 1, earlier today gives 0. A date that does not
     * parse counts as today.
     */
    public static int getGapCount(String endDate) {
        Date EndDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The T is swapped for a space so ISO strings fit the pattern. A string without
            // seconds fails to parse and counts as today.
            EndDate = formatter.parse(endDate.replace("T", " "));
        } catch(ParseException e) {
            e.printStackTrace();
        }
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(EndDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY,0);
        fromCalendar.set(Calendar.MINUTE,0);
        fromCalendar.set(Calendar.SECOND,0);
        fromCalendar.set(Calendar.MILLISECOND,0);
        Calendar toCalendar = Calendar.getInstance();
        Date curDate = new Date(System.currentTimeMillis());
        toCalendar.setTime(curDate);
        toCalendar.set(Calendar.HOUR_OF_DAY,0);
        toCalendar.set(Calendar.MINUTE,0);
        toCalendar.set(Calendar.SECOND,0);
        toCalendar.set(Calendar.MILLISECOND,0);
        // Both calendars sit at local midnight, so the difference is a whole number of days. An
        // end three days ahead gives 3, and yesterday gives -1.
        int days = (int) ((fromCalendar.getTime().getTime()-toCalendar.getTime().getTime())/(1000*60*60*24));

        return  days;
    }

    /**
     * This builds a label for the day that is day days from now, with fields read in GMT+8. The
     * month is zero-padded but the day is not. For example, month 3, day 5 on a Monday gives
     * "03月5日T星期一".
     */
    public static String StringData(int day) {
        //获取偏移day天后的年月日
        Calendar c =Calendar.getInstance();
        //设置为GMT+8:00
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar is lenient by default, so an overflowing day rolls into the next month. For
        // example, the 30th plus 3 in a 31-day month lands on the 2nd, and negative offsets go
        // back.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + day);
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取年份
        if(c.get(Calendar.MONTH)+1<10){
            mMonth = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份
        }else{
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        }
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取日份

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Sunday maps to 日 and the rest map
        // to Chinese numerals.
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return mMonth + "月" + mDay + "日T星期" + mWay;
    }
    /**
     * This uses the same offset, time zone and shared fields as StringData, but returns
     * year-month-day joined by hyphens. The month is padded and the day is not, so month 3, day 5
     * ends in "-03-5".
     */
    public static String StringData1(int day) {
        //获取偏移day天后的年月日
        Calendar c =Calendar.getInstance();
        //设置为GMT+8:00
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + day);
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取年份
        if(c.get(Calendar.MONTH)+1<10){
            mMonth = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份
        }else{
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        }
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取日份

        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return mYear+"-"+mMonth + "-" + mDay;
    }
    /**
     * This gives the current local time as yyyy-MM-ddTHH:mm:ss, the same shape Date_Transform_sys
     * produces.
     */
    public static String getSystemCurrentDateTime() {
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateTime dateTime = new DateTime(2015,10,30,0,0,0,0);
        return dateFormate.format(new Date()).replace(' ', 'T');
    }
    /**
     * This returns "星期" followed by the weekday numeral of the leading yyyy-MM-dd, and any
     * trailing text is ignored by parse. If the date cannot be parsed, the calendar stays at now
     * and today's weekday is returned.
     */
    public static String getWeek(String pTime)
    {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try
        {
            c.setTime(format.parse(pTime));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2)
        {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3)
        {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4)
        {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5)
        {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6)
        {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7)
        {
            Week += "六";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1)
        {
            Week += "日";
        }
        return "星期"+Week;
    }

}
