/*
 * Converts date-time strings parsed by Joda-Time into fixed display patterns, compares timestamps,
 * counts calendar days and builds relative "time ago" labels. Most formatting helpers share one
 * shape: they parse with new DateTime, format the result, and on any exception return the input
 * unchanged. The month and HH:mm helpers skip that guard, so their exceptions reach the caller.
 * The relative-label methods measure the target against the current clock in fixed windows and
 * fall back to the plain formatters for older dates. The first and third of these read
 * CircleUtilsModule's singleton, which must be ready before they run.
 */
package com.welbelia.panatta.circleUtils.helper;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class Helper_Date {

    /**
     * Reformats an ISO-8601 string to yyyy-MM-dd, so "2015-09-09T09:09:09" gives "2015-09-09";
     * input that does not parse comes back as given.
     */
    public static String Date_Transform(String Date){
        String mDate=Date;
            try {
                mDate=new DateTime(Date).toString("yyyy-MM-dd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mDate;
    }

    /**
     * Uses the same fallback as Date_Transform but with slashes, so "2015-09-09T09:09" becomes
     * "2015/09/09".
     */
    public static String Date_Transform_SlashDate(String Date){
        String mDate=Date;
            try {
                mDate=new DateTime(Date).toString("yyyy/MM/dd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mDate;
    }


    /**
     * Unlike the guarded helpers, a string Joda cannot parse throws out of this method rather than
     * being returned.
     */
    public static String Date_Transform_ToTime(String Date){
        return new DateTime(Date).toString("HH:mm");
    }

    /**
     * Keeps the date and minutes but drops seconds, so "2015-09-09T09:09:09" gives "2015-09-09
     * 09:09"; bad input is returned unchanged. The relative-label methods use this for their
     * oldest dates.
     */
    public static String Date_Transform_ToDateTime(String Date){
        String mDate=Date;
            try {
                mDate=new DateTime(Date).toString("yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mDate;
    }

    public static String Date_Transform_ToSlashDateTime(String Date){
        String mDate=Date;
            try {
                mDate = new DateTime(Date).toString("yyyy/MM/dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mDate;
    }
    /**
     * Returns the two-digit month, such as "03"; parse errors propagate to the caller.
     */
    public static String DateTransform_ToMonth(String Date){
        return new DateTime(Date).toString("MM");
    }

    /**
     * Builds a Chinese-style date in the form 2015年09月09日 and keeps the return-input-on-failure
     * rule.
     */
    public static String DateTransform_ToChiDate_1 (String Date){
        String mDate=Date;
            try {
                mDate=new DateTime(Date).toString("yyyy年MM月dd日");
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mDate;
    }

    public static String DateTransform_ToChiDate_2 (String Date){
        String mDate=Date;
            try {
                mDate = new DateTime(Date).toString("yyyy年MM月dd日 HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mDate;
    }

    /**
     * Gives the current local time without milliseconds or zone, such as 2015-09-09T09:09:09, the
     * same shape getSystemCurrentDateTime builds.
     */
    public static String Date_Transform_sys(){
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");

        Date date = new Date(currentTime);
        return formatter.format(date);
    }

    /**
     * Returns true unless date1 is at least one whole day before date2. The T separators become
     * spaces so ISO strings fit the pattern, and the day count truncates toward zero. If date1 is
     * two hours earlier than date2, days is 0 and the result is still true. A string that does not
     * parse throws ParseException.
     */
    public static Boolean DateCompare(String date1,String date2) throws Exception {
        //刪除T 
        date1=date1.replace("T", " ");
        date2=date2.replace("T", " ");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        Date d1 = sdf.parse(date1); 
        Date d2 = sdf.parse(date2); 
        long diff = d1.getTime() - d2.getTime(); 
        long days = diff / (1000 * 60 * 60 * 24); 

        if(days>=0){
            return true;
        }else{
            return false;
        }

    }

    //按時間遠近返回：剛剛 / X分前 / Y小時前 / MM-dd / yyyy-MM-dd
    public static String generateTimeTip4Style_of_time_001(String updateTime){
        // Windows are tested from two days back toward now. Two days to one day ago gives MM-dd,
        // one day to one hour gives whole hours plus sc_Hours_Ago, and one hour to one minute
        // gives whole minutes. Anything newer, including future times, gives sc_Just_Now. A time
        // lying exactly on a window edge matches no test and ends at the final null, as does any
        // exception.
        String lReturnValue = null;
        try {
            boolean isTraZh = (Locale.TRADITIONAL_CHINESE.equals(CircleUtilsModule.getInstance().getLanguageMode()));
            DateTime lNow = DateTime.now();
            DateTime lTargetTime = new DateTime(updateTime);
            // Despite its name, this point lies two days before now; it splits the recent branch
            // from the older one.
            DateTime lYesterday = lNow.plusDays(-2);
            Context lContext = CircleUtilsModule.getInstance().getContext();
            //此時間比前日新
            if(lYesterday.isBefore(lTargetTime)){
                DateTime lIn1Day = lNow.plusDays(-1);
                //昨日~前日之間
                if(lYesterday.isBefore(lTargetTime)&&lIn1Day.isAfter(lTargetTime)){
                    lReturnValue = lTargetTime.toString("MM-dd");
                    return lReturnValue;
                }

                //一天內、一小時前更新
                DateTime lIn1Hour = lNow.plusHours(-1);
                if(lIn1Day.isBefore(lTargetTime)&&lIn1Hour.isAfter(lTargetTime)){
                    // Integer division truncates, so a target 90 minutes ago gives 5,400,000 ms /
                    // 3,600,000 = 1 hour.
                    long lBetweenHour = Math.abs((lNow.getMillis()-lTargetTime.getMillis())/1000/60/60);
                    String lS = lContext.getString(R.string.sc_Hours_Ago);
                    lReturnValue = lBetweenHour+lS;
                    return lReturnValue;
                }

                //1小時內更新
                DateTime lIn1Minute = lNow.plusMinutes(-1);
                if(lIn1Hour.isBefore(lTargetTime)&&lIn1Minute.isAfter(lTargetTime)) {
                    long lBetweenMinute = Math.abs((lNow.getMillis() - lTargetTime.getMillis()) / 1000 / 60);
                    String lS = lContext.getString(R.string.sc_Minutes_Ago);
                    lReturnValue = lBetweenMinute+lS;
                    return lReturnValue;
                }
                //1分內更新
                if(lIn1Minute.isBefore(lTargetTime)){
                    lReturnValue = lContext.getString(R.string.sc_Just_Now);
                    return lReturnValue;
                }
            }else{
                // Dates more than two days old but within a year show MM-dd without the year;
                // older dates keep the year through Date_Transform.
                DateTime lIn1Year = lNow.plusYears(-1);
                if(lYesterday.isAfter(lTargetTime)&&lIn1Year.isBefore(lTargetTime)){
                    lReturnValue = lTargetTime.toString("MM-dd");
                    return lReturnValue;
                }else{
                    lReturnValue = Date_Transform(updateTime);
                    return lReturnValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Targets within the last year, and future targets, show MM-dd HH:mm; older ones show
     * yyyy-MM-dd HH:mm. There is no catch, so a string Joda cannot parse throws to the caller.
     */
    public static String generateTimeTip4Style_of_time_002(String updateTime){
        String lReturnValue = null;
        DateTime lNow = DateTime.now();
        DateTime lTargetTime = new DateTime(updateTime);
        //當前時間的一年前
        DateTime lIn1Year = lNow.plusYears(-1);
        if(lIn1Year.isBefore(lTargetTime)){
            lReturnValue = lTargetTime.toString("MM-dd HH:mm");
        }else{
            lReturnValue = Date_Transform_ToDateTime(updateTime);
        }
        return lReturnValue;
    }

    public static String generateTimeTip4Style_of_time_003(String updateTime){
        // Uses the same windows as generateTimeTip4Style_of_time_001, but dates keep HH:mm and the
        // suffixes are inline text. Traditional characters are used when the module's language
        // mode equals Locale.TRADITIONAL_CHINESE, and simplified ones otherwise. The newest window
        // shows a fixed one-minute label instead of a just-now resource.
        String lReturnValue = null;
        try{
            boolean isTraZh = (Locale.TRADITIONAL_CHINESE.equals(CircleUtilsModule.getInstance().getLanguageMode()));
            DateTime lNow = DateTime.now();
            DateTime lTargetTime = new DateTime(updateTime);
            DateTime lYesterday = lNow.plusDays(-2);
            if(lYesterday.isBefore(lTargetTime)){
                DateTime lIn1Day = lNow.plusDays(-1);
                //昨日~前日之間
                if(lYesterday.isBefore(lTargetTime)&&lIn1Day.isAfter(lTargetTime)){
                    lReturnValue = lTargetTime.toString("MM-dd HH:mm");
                    return lReturnValue;
                }
                //一天內、一小時前更新
                DateTime lIn1Hour = lNow.plusHours(-1);
                if(lIn1Day.isBefore(lTargetTime)&&lIn1Hour.isAfter(lTargetTime)){
                    // A target 3 h 40 min ago truncates to 3, giving 3小時前 in traditional mode.
                    long lBettwenHour = Math.abs((lNow.getMillis()-lTargetTime.getMillis())/1000/60/60);
                    return lBettwenHour+(isTraZh?"小時前":"小时前");
                }
                //1小時內更新
                DateTime lIn1Minute = lNow.plusMinutes(-1);
                if(lIn1Hour.isBefore(lTargetTime)&&lIn1Minute.isAfter(lTargetTime)) {
                    long lBettwenMinute = Math.abs((lNow.getMillis() - lTargetTime.getMillis()) / 1000 / 60);
                    return lBettwenMinute+(isTraZh?"分鐘前":"分钟前");
                }
                //1分內更新
                if(lIn1Minute.isBefore(lTargetTime)){
                    return isTraZh?"1分鐘前":"1分钟前";
                }
            }else{
                DateTime lIn1Year = lNow.plusYears(-1);
                if(lYesterday.isAfter(lTargetTime)&&lIn1Year.isBefore(lTargetTime)){
                    lReturnValue = lTargetTime.toString("MM-dd HH:mm");
                    return lReturnValue;
                }else{
                    lReturnValue = Date_Transform_ToDateTime(updateTime);
                    return lReturnValue;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats as MM-dd, so 2015-09-09T09:09:09 gives 09-09.
     */
    public static String generateTimeTipMonth8Day(String updateTime){
        DateTime lTargetTime = null;
        try {
            lTargetTime = new DateTime(updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lTargetTime.toString("MM-dd");
    }

    /**
     * Both ends are cut to local midnight, so the result counts calendar days, not 24-hour spans.
     * It is positive when endDate lies in the future; for example, tomorrow 00:30 against today
     * 23:50 gives 1. A date that does not parse counts as today.
     */
    public static int getGapCount(String endDate) {
        java.util.Date EndDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The T is swapped for a space so ISO strings fit the pattern. On a parse error
            // EndDate keeps its new Date() value, which yields a count of 0.
            String ED=endDate.replace("T"," ");
            EndDate = formatter.parse(ED);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(EndDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        Date curDate = new Date(System.currentTimeMillis());

        toCalendar.setTime(curDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // A date two days ahead gives 172,800,000 ms / 86,400,000 = 2.
        return (int) (( fromCalendar.getTime().getTime() - toCalendar.getTime().getTime() ) / (1000 * 60 * 60 * 24));
    }

    /**
     * Parses yyyy-MM-dd to local midnight of that day; if parsing fails, the current date and time
     * is returned instead.
     */
    public static Date getDateFromString(String chosenDateStr){
        Date lDate = new Date();
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            lDate = lSimpleDateFormat.parse(chosenDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lDate;
    }

    /**
     * Empty or null input, or a string that is not HH:mm, yields the current moment. A parsed
     * value carries only the clock time, set on 1 January 1970 in the default zone, so only its
     * hours and minutes are meaningful.
     */
    public static Date getTimeFromString(String chosenTime){
        Date lTime = new Date();
        if(!TextUtils.isEmpty(chosenTime)){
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
     * 获取当前的字符串的日期时间
     * @return String 当前日期与系统时间如2015-09-09T09:09:09
     */
    public static String getSystemCurrentDateTime() {
        // Formats now with a space, then swaps that space for T, giving the same local, zone-less
        // shape as Date_Transform_sys.
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateTime lDateTime = new DateTime(2015,10,30,0,0,0,0);
        return dateFormate.format(new Date()).replace(' ','T');
    }

}
