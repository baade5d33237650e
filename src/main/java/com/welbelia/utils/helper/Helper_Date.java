/*
 * Static helpers that turn Joda DateTime values and date strings into display text. The outputs
 * include fixed-pattern dates, short forms chosen by language, relative "ago" tips picked by age
 * tier, whole-day gaps and weekday names. Short forms read the language mode from
 * BaseAppConfiguration and let LanguageHelper choose between Chinese and English candidates. One
 * static flag, set through setDateSeparator2Slash, switches the date separator and the range
 * separator for every later call. StringData and StringData1 write their date parts into the
 * static mYear, mMonth, mDay and mWay fields. Most string inputs are parsed with new
 * DateTime(String); some methods catch a failed parse and return the input unchanged, while others
 * let the exception escape.
 */
package com.welbelia.utils.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.R;
import com.welbelia.utils.resource.LanguageHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class Helper_Date {


	/**
	 * Overwritten by each StringData or StringData1 call, so it holds the year of the most
	 * recently computed date.
	 */
	public static String mYear;
	private static String mMonth;

	private static String mDay;
	private static String mWay;

	/**
	 * Starts false; the setter only sets it to true and nothing here resets it, so once slashes
	 * are chosen they stay for the life of the process.
	 */
	private static boolean sDateSeparator2Slash;

	public static void setDateSeparator2Slash() {
		sDateSeparator2Slash = true;
	}

	@NonNull
	private static String getDateSeparatorString() {
		return sDateSeparator2Slash ? "/" : "-";
	}
	@NonNull
	private static String getDateTimeSeparatorString() {
		// Range separator: " - " in slash mode, otherwise " ~ ".
		return sDateSeparator2Slash ? " - " : " ~ ";
	}

	public static String getYyyyMMddEEEEText(DateTime availableDate) {
		// The weekday name follows the configured language mode, but this pattern always uses
		// hyphens, whatever the separator flag says.
		Locale lLanguageMode = BaseAppConfiguration.getInstance().getLanguageMode();
		return availableDate.toString("yyyy-MM-dd(EEE)", lLanguageMode);

	}
	public static String getDateText(DateTime availableDate) {
		return getYyyyMMddText(availableDate);
	}
	public static String getYyyyMMddText(DateTime availableDate) {
		String lDateSeparatorString = getDateSeparatorString();
		// With the flag set, 6 March 2016 gives "2016/03/06"; otherwise "2016-03-06".
		return availableDate.toString("yyyy" + lDateSeparatorString + "MM" + lDateSeparatorString + "dd");

	}
	public static String getYyyyMMddHHmmText(DateTime availableDate) {
		String lDateSeparatorString = getDateSeparatorString();
		return availableDate.toString("yyyy" + lDateSeparatorString + "MM" + lDateSeparatorString + "dd HH:mm");
	}
	/**
	 * 短日期生成，
	 * 1.当生成日期和当前时间不同年时，生成日期形如 2016-03-06 或 2016/03/06
	 * 2.当生成日期和当前时间同年时，形如 04月10日 / 10th Apr.
	 * @param dateTime
	 * @return
	 */
	public static String getShortDateText(DateTime dateTime) {
		String lGeneralDateString = null;
		// The year of the current time is compared with the date's own year, so only same-year
		// dates get the shorter month-day form.
		if (DateTime.now().getYear() == dateTime.getYear()) {
			String lChineseDateString = dateTime.toString("MM月dd日");
			// The leading space lets the day number and suffix go in front: day 10 gives "10" +
			// "th" + " Apr." = "10th Apr.".
			String lEnglishDateString = dateTime.toString(" MMM.", Locale.ENGLISH);
			int lDateNumber = dateTime.getDayOfMonth();
			lEnglishDateString = lDateNumber + getDayOfMonthSuffix(lDateNumber) + lEnglishDateString;
			Locale lLanguageMode = BaseAppConfiguration.getInstance().getLanguageMode();
			// The first two candidate slots get the Chinese form and the last two the English
			// form; LanguageHelper picks one by language mode.
			lGeneralDateString = LanguageHelper.chooseContentAccordingToLanguageMode(lLanguageMode, lChineseDateString, lChineseDateString, lEnglishDateString, lEnglishDateString);
		} else {
			lGeneralDateString = getYyyyMMddText(dateTime);
		}
		return lGeneralDateString;
	}

	public static String getDayOfMonthSuffix(int n) {
		String lString;
		// 11, 12 and 13 take "th" even though they end in 1, 2 or 3; 21 gives "st", 22 gives "nd"
		// and 23 gives "rd".
		if (n >= 11 && n <= 13) {
			lString = "th";
		} else {
			switch (n % 10) {
				case 1:  lString = "st"; break;
				case 2:  lString = "nd"; break;
				case 3:  lString = "rd"; break;
				default: lString = "th"; break;
			}
		}
		return lString;
	}


	public static String getDateTimeText(DateTime dateTime) {
		String lGeneralDateString = null;
		if (DateTime.now().getYear() == dateTime.getYear()) {
			String lChineseDateString = dateTime.toString("MM月dd日 HH:mm");
			// English form without an ordinal suffix or a space: April 10 at 14:05 gives "Apr.10
			// 14:05".
			String lEnglishDateString = dateTime.toString("MMM.", Locale.ENGLISH) + dateTime.getDayOfMonth() + dateTime.toString(" HH:mm", Locale.ENGLISH);
			Locale lLanguageMode = BaseAppConfiguration.getInstance().getLanguageMode();
			lGeneralDateString = LanguageHelper.chooseContentAccordingToLanguageMode(lLanguageMode, lChineseDateString, lChineseDateString, lEnglishDateString, lEnglishDateString);
		} else {
			lGeneralDateString = getYyyyMMddHHmmText(dateTime);
		}
		return lGeneralDateString;
	}

	public static String getTimeRange(DateTime startTime, DateTime endTime) {
		String lStartTimeString = startTime.toString("HH:mm");
		String lEndTimeString = endTime.toString("HH:mm");
		return lStartTimeString + " - " + lEndTimeString;
	}
	public static String getDateTimeRange(DateTime startTime, DateTime endTime) {
		String lStartDateTimeString = getDateTimeText(startTime);
		String lEndDateTimeString = getDateTimeText(endTime);
		// Each end is formatted on its own, so a range crossing into another year can mix the
		// short form and the full form.
		return lStartDateTimeString + getDateTimeSeparatorString() + lEndDateTimeString;
	}

	public static String Date_Transform(String date) {
		try {
			// Expects ISO-8601 text such as "2016-03-06T08:30:00"; if parsing fails, the trace is
			// printed and the input string is returned unchanged.
			DateTime lDateTime = new DateTime(date);
			date = lDateTime.toString("yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String Date_Transform_SlashDate(String date) {
		try {
			DateTime lDateTime = new DateTime(date);
			date = lDateTime.toString("yyyy/MM/dd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String Date_Transform_ToTime(String date) {
		// No catch here, so unparseable text throws out of this method.
		DateTime lDateTime = new DateTime(date);
		return lDateTime.toString("HH:mm");
	}

	public static String Date_Transform_ToDateTime(String date) {
		// Empty input, null and the literal text "null" all give an empty string instead of a
		// parse attempt.
		if(TextUtils.isEmpty(date) || date == null || date.equals("null")){
			return "";
		}else{
			try {
				DateTime dateTime = new DateTime(date);
				date = dateTime.toString("yyyy-MM-dd HH:mm");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return date;
		}
	}

	public static String Date_Transform_ToDateTimeSeconds(String date) {
		if(TextUtils.isEmpty(date) || date == null || date.equals("null")){
			return "";
		}else{
			try {
				DateTime dateTime = new DateTime(date);
				date = dateTime.toString("yyyy-MM-dd HH:mm:ss");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return date;
		}
	}

	public static String Date_Transform_ToSlashDateTime(String date) {
		if(TextUtils.isEmpty(date) || date == null || date.equals("null")){
			return "";
		}else{
			try {
				DateTime dateTime = new DateTime(date);
				date = dateTime.toString("yyyy/MM/dd HH:mm");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return date;
		}
	}

	public static String DateTransform_ToMonth(String date) {
			// No catch here; unparseable text throws to the caller.
			DateTime dateTime = new DateTime(date);
			return dateTime.toString("MM");

	}

	public static String DateTransform_ToChiDate_MD(String date) {
		DateTime dateTime = new DateTime(date);
		return dateTime.toString("MM月dd日");
	}

	public static String DateTransform_ToChiDate_1(String date) {
		try {
			DateTime dateTime = new DateTime(date);
			date = dateTime.toString("yyyy年MM月dd日");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String DateTransform_ToChiDate_2(String date) {
		try {
			DateTime dateTime = new DateTime(date);
			date = dateTime.toString("yyyy年MM月dd日 HH:mm");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Joined with a bare "-", unlike getTimeRange, which uses " - ".
	 */
	public static String DateTransform_ToStartEndStr(String startDateTime, String endDateTime) {
		DateTime dateTime= new DateTime(startDateTime);
		String startDateStr = dateTime.toString("HH:mm");

		DateTime dateTime2= new DateTime(endDateTime);
		String endDateStr = dateTime2.toString("HH:mm");

		return startDateStr+"-"+endDateStr;
	}

	public static String Date_Transform_sys() {
		long systemTime = System.currentTimeMillis();
		// Local time in the default time zone, with no zone suffix.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date(systemTime);
		return format.format(date);
	}
	// compare date
	public static Boolean DateCompare(String date1, String date2) throws Exception {
		// Replacing "T" with a space lets ISO text match the pattern; input without seconds makes
		// parse throw a ParseException, which escapes from this method.
		date1 = date1.replace("T", " ");
		date2 = date2.replace("T", " ");

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date d1 = format.parse(date1);
		java.util.Date d2 = format.parse(date2);

		// 毫秒ms
		long diff = d1.getTime() - d2.getTime();

		// Integer division truncates toward zero, so d1 being 23 hours earlier gives -82,800,000 /
		// 86,400,000 = 0, which returns true; only a full day or more earlier returns false.
		long diffDays = diff / (24 * 60 * 60 * 1000);
		long sum = diffDays;
		if (sum >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tiers by age: under a minute, or any future time, gives "1分钟前"; under an hour gives minutes;
	 * under a day gives hours; from a day up to a year gives MM-dd; a year or more gives
	 * yyyy-MM-dd.
	 */
	public static String generateTimeTip4Style_of_time_001(String timeStr) {
		String tip = null;
		try {
			DateTime now = DateTime.now();

			DateTime timeObj = new DateTime(timeStr);

			// Now minus two days, the outer boundary between the relative tiers and the date-only
			// tiers.
			DateTime end24hour = now.plusDays(-2);

			if(end24hour.isBefore(timeObj)){

				DateTime end1day = now.plusDays(-1);
				// Here the age is between one and two days, which gives a month-day date.
				if(end24hour.isBefore(timeObj) && end1day.isAfter(timeObj))  {

					tip = timeObj.toString("MM-dd");

				}else {

					DateTime end1Hour = now.plusHours(-1);
					if(end1day.isBefore(timeObj) && end1Hour.isAfter(timeObj)) {

						// Hours are truncated: 5 h 30 min ago gives 19,800,000 / 1000 / 3600 = 5.
						long hours = Math.abs((now.getMillis() - timeObj.getMillis())/1000/3600);
						tip = hours+"小时前";

					}else {

						DateTime end1mim = now.plusMinutes(-1);
						if(end1Hour.isBefore(timeObj) && end1mim.isAfter(timeObj)) {
							// Minutes are truncated the same way: 2 min 50 s ago gives 2.
							long mins = Math.abs((now.getMillis() - timeObj.getMillis())/1000/60);
							tip = mins+"分钟前";

						}else {
							if(end1mim.isBefore(timeObj)) {
								tip = "1分钟前";
							}
						}
					}

				}

			} else {

				DateTime beforeYear = now.plusYears(-1);
				if(end24hour.isAfter(timeObj) && beforeYear.isBefore(timeObj)) {

					tip = timeObj.toString("MM-dd");

				}else {
					// A year or more old falls through to Date_Transform of the original string,
					// giving yyyy-MM-dd.
					if(!beforeYear.isBefore(timeObj)) {

						tip = Helper_Date.Date_Transform(timeStr);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when parsing throws.
		return tip;
	}

	public static String generateTimeTip4Style_of_time_002(String timeStr) {
		DateTime now = DateTime.now();
		DateTime timeObj = new DateTime(timeStr);
		final DateTime beforeYear = now.plusYears(-1);
		String tip;
		// Within the last year gives "MM-dd HH:mm"; older dates get the full yyyy-MM-dd HH:mm
		// form. A parse failure is not caught here.
		if(beforeYear.isBefore(timeObj)) {
			tip = timeObj.toString("MM-dd HH:mm");
		}else {
			tip = Helper_Date.Date_Transform_ToDateTime(timeStr);
		}
		return tip;
	}

	/**
	 * Same tiers as style 001, but the day-level forms keep the time of day and a year or more
	 * gives the full date-time.
	 */
	public static String generateTimeTip4Style_of_time_003(String timeStr) {
		String tip = null;
		try {
			final DateTime now = DateTime.now();
			DateTime timeObj = new DateTime(timeStr);

			DateTime end24hour = now.plusDays(-2);


			if(end24hour.isBefore(timeObj)){

				DateTime end1day = now.plusDays(-1);
				if(end24hour.isBefore(timeObj) && end1day.isAfter(timeObj))  {

					// Unlike style 001, the one-to-two-day tier keeps the time of day.
					tip = timeObj.toString("MM-dd HH:mm");
				}else {

					DateTime end1Hour = now.plusHours(-1);
					if(end1day.isBefore(timeObj) && end1Hour.isAfter(timeObj)) {

						long hours = Math.abs((now.getMillis() - timeObj.getMillis())/1000/3600);
						tip = hours+"小时前";
					}else {

						DateTime end1mim = now.plusMinutes(-1);
						if(end1Hour.isBefore(timeObj) && end1mim.isAfter(timeObj)) {
							long mins = Math.abs((now.getMillis() - timeObj.getMillis())/1000/60);
							tip = mins+"分钟前";
						}else {
							if(end1mim.isBefore(timeObj)) {
								tip = "1分钟前";
							}
						}
					}

				}

			}
			else {

				DateTime beforeYear = now.plusYears(-1);
				if(end24hour.isAfter(timeObj) && beforeYear.isBefore(timeObj)) {

					tip = timeObj.toString("MM-dd HH:mm");

				}else {
					if(!beforeYear.isBefore(timeObj)) {
						// Date_Transform_ToDateTime gives yyyy-MM-dd HH:mm for dates a year or
						// more old.
						tip = Helper_Date.Date_Transform_ToDateTime(timeStr);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return tip;
	}
	//生成月日简略生成时间
	public static String generateTimeTipMonth8Day(String timeStr) {
		DateTime timeObj = null;

		try {
			timeObj = new DateTime(timeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Month and day only, for example "03-06".
		return timeObj.toString("MM-dd");
	}
	/**
	 * 计算距离结束日期剩下天数，无法解析的日期按今天计算
	 * @param PickUpTime
	 * @return
	 */
	public static int getGapCount(String PickUpTime) {
		Date EndDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
		try {
			// "T" is swapped for a space to match the pattern; if parsing fails, EndDate keeps the
			// current time and the result is 0.
			EndDate = formatter.parse(PickUpTime.replace("T"," "));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(EndDate);
		// Both calendars are cut to midnight so the difference counts calendar days: at 23:00
		// today, a pick-up at 08:00 tomorrow gives 1.
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		toCalendar.setTime(curDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);
		// Negative for past dates, for example -2 for the day before yesterday.
		return (int) ((fromCalendar.getTime().getTime() - toCalendar.getTime()
				.getTime()) / (24 * 60 * 60 * 1000));

	}
	/**
	 * 解析 yyyy-MM-dd 格式的日期，失败时返回当前时间
	 * @param chosenDateStr
	 * @return
	 */
	public static Date getDateFromString(String chosenDateStr) {
		Date lDate = new Date();
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// SimpleDateFormat.parse reads from the start of the text, so a trailing time part
			// such as "T08:00" is ignored.
			lDate = lSimpleDateFormat.parse(chosenDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lDate;
	}


	/**
	 * 日
	 * @param date
	 * @return
	 */
	public static String DateTransform_ToDay(String date) {

		// Two-digit day, for example "06".
		DateTime dateTime = new DateTime(date);
		return dateTime.toString("dd");

	}
	/**
	 * 月
	 * @param date
	 * @return
	 */
	public static String DateTransform_ToMonth_En(String date) {

		// Gives the same two-digit month as DateTransform_ToMonth, for example "03".
		DateTime dateTime = new DateTime(date);
		return dateTime.toString("MM");

	}

	/**
	 * 当前年
	 * @return
	 */
	public static String Date_Transform_Year() {

		long systemTime = System.currentTimeMillis();
		// Year in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		Date date = new Date(systemTime);
		return format.format(date);

	}
	/**
	 * 年.月.日
	 * @param date
	 * @return
	 */
	public static String Date_Transform_Point(String date) {

		DateTime dateTime = new DateTime(date);
		// For example "2016.03.06".
		return dateTime.toString("yyyy.MM.dd");
	}


	/**
	 * 解析 HH:mm 格式的时间，为空或失败时返回当前时间
	 * @param chosenTime
	 * @return
	 */
	public static Date getTimeFromString(String chosenTime) {
		Date lTime = new Date();
		// Empty or null input keeps the current time; a parsed value carries SimpleDateFormat's
		// default date of 1970-01-01 with only the hour and minute set.
		if (!TextUtils.isEmpty(chosenTime)) {
			SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("HH:mm");
			try {
				lTime = lSimpleDateFormat.parse(chosenTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return lTime;
	}
	/**
	 * 获取当前日期 N 天前后的日期
	 */
	public static String StringData(int day) {
		Calendar c=Calendar.getInstance();
		// The fields are read in GMT+8 whatever the device zone is, so near midnight the date can
		// differ from the local date.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// The lenient calendar rolls out-of-range days over: 30 January plus 3 becomes 2 February,
		// and negative offsets go back across months.
		c.set(Calendar.DATE, c.get(Calendar.DATE)+day);
		mYear=String.valueOf(c.get(Calendar.YEAR));
		if (c.get(Calendar.MONTH)+1<10){
			mMonth= "0"+String.valueOf(c.get(Calendar.MONTH)+1);
		}else {
			mMonth=String.valueOf(c.get(Calendar.MONTH)+1);
		}
		// The day is not zero-padded, while the month is.
		mDay=String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		// Calendar numbers Sunday as 1 through Saturday as 7, and the chain below maps each number
		// to a Chinese weekday character.
		mWay=String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if(mWay.equals("1")){
			mWay="日";
		}else if("2".equals(mWay)){
			mWay="一";
		}else if("3".equals(mWay)){
			mWay="二";
		}else if("4".equals(mWay)){
			mWay="三";
		}else if("5".equals(mWay)){
			mWay="四";
		}else if("6".equals(mWay)){
			mWay="五";
		}else if("7".equals(mWay)){
			mWay="六";
		}
		// For example "03月6日T星期一".
		return mMonth+"月"+mDay+"日"+"T"+"星期"+mWay;
	}

	public static String StringData1(int day) {
		Calendar c=Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		c.set(Calendar.DATE, c.get(Calendar.DATE)+day);
		mYear=String.valueOf(c.get(Calendar.YEAR));
		if (c.get(Calendar.MONTH)+1<10){
			mMonth= "0"+String.valueOf(c.get(Calendar.MONTH)+1);
		}else {
			mMonth=String.valueOf(c.get(Calendar.MONTH)+1);
		}
		mDay=String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		mWay=String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if(mWay.equals("1")){
			mWay="日";
		}else if("2".equals(mWay)){
			mWay="一";
		}else if("3".equals(mWay)){
			mWay="二";
		}else if("4".equals(mWay)){
			mWay="三";
		}else if("5".equals(mWay)){
			mWay="四";
		}else if("6".equals(mWay)){
			mWay="五";
		}else if("7".equals(mWay)){
			mWay="六";
		}
		// Day unpadded, for example "2016-03-6".
		return mYear+"-"+mMonth+"-"+mDay;
	}


	public static String getSystemCurrentDateTime() {
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		DateTime now = new DateTime(2015,10,30,0,0,0,0);
		// Swapping the space for "T" gives ISO-like local text such as "2016-03-06T08:30:00".
		return dateFormate.format(new Date()).replace(' ', 'T');
	}

	/**
	 * 传入像 2013-11-26 这样的字符串，返回对应的星期形如 星期二
	 * @param pTime
	 * @return
	 */
	public static String getWeek(String pTime){
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time, so today's weekday is
			// returned.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		return "星期"+Week;
	}

	public static String generateTimeTip4Style_of_time_004(Context context, String timeStr) {
		String tip = null;
		try {
			DateTime now = DateTime.now();

			DateTime timeObj = new DateTime(timeStr);

			// Now minus three days, the boundary between the relative tiers and the plain date.
			DateTime end24hour = now.plusDays(-3);

			if(end24hour.isBefore(timeObj)){

				DateTime end1day = now.plusDays(-1);
				if(end24hour.isBefore(timeObj) && end1day.isAfter(timeObj))  {

					// Whole days are truncated: 1.5 days gives 1 and the singular string, 2.5 days
					// gives 2 and the plural string.
					long diff = Math.abs((now.getMillis() - timeObj.getMillis())/1000/3600/24);
					if(diff==1){
						tip = diff + " "+context.getResources().getString(R.string.utils_text_one_day_ago);
					}else {
						tip = diff + " "+context.getResources().getString(R.string.utils_text_more_day_ago);
					}

				}else {

					DateTime end1Hour = now.plusHours(-1);
					// Both branches give the same "today" string, so any time from one day ago
					// onward, future times included, reads as today.
					if(end1day.isBefore(timeObj) && end1Hour.isAfter(timeObj)) {

						tip = context.getResources().getString(R.string.utils_text_my_today);

					}else {

						tip = context.getResources().getString(R.string.utils_text_my_today);
					}

				}

			}
			else {
				// Three days or more old gives the plain yyyy-MM-dd date.
				tip =  new DateTime(timeStr).toString("yyyy-MM-dd");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a parse error or a resource lookup error, returns null.
			tip = null;
		}

		return tip;
	}
}
