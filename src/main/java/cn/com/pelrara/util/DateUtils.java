/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the default locale and
 * time zone, and shifts dates by days, months or years through one Calendar helper.
 */
package cn.com.pelrara.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换与加减
 */
public class DateUtils {
    public static String dateTimeToStr(Date d) {
        return dateToFormatStr(d, Format.DATA_FORMAT_YMDHMS_EN.toString());
    }

    public static String dateToFormatStr(Date d, String pattern) {
        // The pattern comes from the caller; an invalid one throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(d);
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text does not parse.
     */
    public static Date strToDate(String ymd) {
        try {
            // Parsing is lenient by default, so an out-of-range month or day rolls over instead of
            // failing.
            return new SimpleDateFormat(Format.DATA_FORMAT_YMD_EN.toString()).parse(ymd);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getDateBeforeOrAfterDays(Date d, int n) {
        return add(d, Calendar.DAY_OF_MONTH, n);
    }

    public static Date getDateBeforeOrAfterMonthes(Date d, int n) {
        return add(d, Calendar.MONTH, n);
    }

    public static Date getDateBeforeOrAfterYears(Date d, int n) {
        return add(d, Calendar.YEAR, n);
    }

    /**
     * A negative n moves back in time. Calendar.add keeps the day valid: January 31 plus one month
     * gives the last day of February.
     */
    private static Date add(Date d, int field, int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(field, n);
        return cal.getTime();
    }
}
