/*
 * Reformats date strings for display: each method parses ISO-8601 text with Joda's DateTime, which
 * sets the value in the default time zone, then prints it with a fixed pattern. If parsing or
 * formatting throws, the stack trace is printed and the input string comes back unchanged, so
 * callers always get text back and never an exception. The one overload that takes a DateTime
 * formats it directly, with no parsing and no catch.
 */
package com.welbelia.fun.l_register_activity.pub;

import org.joda.time.DateTime;

public class Helper_Date {
    //yyyy-MM-dd
    public static String Date_Transform_Date(String parseDate){
        try {
            // Text with an offset is converted into the default zone before printing, so the date
            // shown can differ from the date in the input.
            return new DateTime(parseDate).toString("yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }

    //HH:mm
    public static String Date_Transform_Time(String parseDate){
        try {
            return new DateTime(parseDate).toString("HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }

    //dd/MM/yyyy
    public static String Date_Transform_SlashDate(String parseDate){
        try {
            return new DateTime(parseDate).toString("dd/MM/yyyy");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }

    //yyyy-MM-dd HH:mm
    public static String Date_Transform_ToDateTime(String parseDate){
        try {
            return new DateTime(parseDate).toString("yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }

    //yyyy-MM-dd HH:mm
    public static String Date_Transform_ToSlashDateTime(String parseDate){
        try {
            return new DateTime(parseDate).toString("yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }
    //yyyy-MM-dd HH:mm:ss
    public static String Date_Transform_ToSlashTotalDateTime(String parseDate){
        try {
            return new DateTime(parseDate).toString("yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }

    /**
     * Prints the year and month joined by the Chinese year and month characters.
     */
    public static String Date_Transform_ToYM(String parseDate){
        try {
            return new DateTime(parseDate).toString("yyyy年MM月");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }


    /**
     * Month and day with slashes, followed by 24-hour time; the year is dropped.
     */
    public static String Date_Transform_ToMDT(String parseDate){
        try {
            return new DateTime(parseDate).toString("MM/dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
            return parseDate;
        }
    }

    //yyyy年MM月
    public static String Date_Transform_ToYM(DateTime dateTime){
        // No try here, so any failure reaches the caller.
        return dateTime.toString("yyyy年MM月");
    }



}
