package util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date and time helpers.
 */
public class TimeUtils {

    /**
     * @param time "HH:mm:ss"
     * @param zone The zone of that wall-clock time
     * @return the next instant at or after now with that time in that zone, or null if the text is
     *         null or cannot be parsed
     */
    public static Date nextOccurenceOfTime(String time, TimeZone zone) {
        if (time == null) {
            return null;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return null;
        }
        int hour, minute, second;
        try {
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
            second = Integer.parseInt(parts[2]);
        }
        catch (NumberFormatException exception) {
            return null;
        }
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
            return null;
        }
        Calendar now = new GregorianCalendar(zone);
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, second);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() < now.getTimeInMillis() - 999) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTime();
    }

    /**
     * @return the calendar's own day as "yyyyMMdd"
     */
    public static String yyyymmdd(Calendar calendar) {
        return String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param yyyymmdd A day as "yyyyMMdd"
     * @return midnight of that day in that zone
     */
    public static Calendar calendar(String yyyymmdd, TimeZone zone) {
        Calendar calendar = new GregorianCalendar(zone);
        calendar.clear();
        calendar.set(Integer.parseInt(yyyymmdd.substring(0, 4)),
            Integer.parseInt(yyyymmdd.substring(4, 6)) - 1, Integer.parseInt(yyyymmdd.substring(6, 8)));
        return calendar;
    }

    /**
     * @return a new calendar set to now in UTC
     */
    public static Calendar utcCalendar() {
        return new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    }
}
