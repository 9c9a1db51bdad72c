/*
 * Formats and shifts dates kept as yyyy-MM-dd text. parse turns such a string into a Calendar,
 * which addDays, getMonthStart and getMonthEnd adjust and then format back. getWeekStart moves
 * today back by getDayOfWeek minus one, so weeks begin on Monday, and getWeekEnd is six days after
 * that. The other methods format the current moment in other patterns.
 */
package me.lanrolor.finaly.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the records store them (yyyy-MM-dd); weeks run from Monday to Sunday.
 */
public class DateUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * A new SimpleDateFormat is built on every call, so no formatter object is shared between
     * calls.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // Unparseable text becomes an unchecked exception that carries the input, so callers
            // need not catch ParseException.
            throw new IllegalArgumentException(date, e);
        }
        return calendar;
    }

    /** 1 for Monday up to 7 for Sunday. */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting 1 gives Monday 1 through
        // Saturday 6, and Sunday's 0 is turned into 7.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    public static String getCurrentDate() {
        return format(DATE_FORMAT, new Date());
    }

    public static String addDays(String date, int days) {
        Calendar calendar = parse(date);
        // Calendar.add carries across month and year ends, so the last day of a month plus one
        // gives the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE_FORMAT, calendar.getTime());
    }

    public static String getMonthStart(String date) {
        Calendar calendar = parse(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(DATE_FORMAT, calendar.getTime());
    }

    public static String getMonthEnd(String date) {
        Calendar calendar = parse(date);
        // getActualMaximum depends on the month and year, so a February in a leap year ends on day
        // 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(DATE_FORMAT, calendar.getTime());
    }

    public static String getWeekStart() {
        String today = getCurrentDate();
        // On a Wednesday, getDayOfWeek is 3 and the offset is -2, which lands on Monday.
        return addDays(today, 1 - getDayOfWeek(new Date()));
    }

    public static String getWeekEnd() {
        return addDays(getWeekStart(), 6);
    }

    public static String getCurrentTime() {
        return format("HH:mm:ss", new Date());
    }

    public static String getDisplayDate() {
        // Locale.CHINA makes EEEE a Chinese weekday name.
        return format("MM月dd日 EEEE", new Date());
    }

    public static String getDateString() {
        return format("yyyyMMdd", new Date());
    }
}
