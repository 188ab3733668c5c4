/*
 * Turns a Timecode into a wall-clock time by writing its hours, minutes and seconds into a
 * Calendar's time fields and converting frames to milliseconds with a caller-given frame length.
 * The two zone-based factories only obtain a Calendar and then defer to the Calendar-taking one,
 * which validates every argument and builds the holder. Date fields keep whatever the Calendar
 * already had, which for Calendar.getInstance is the current date.
 */
package tv.dorretor.net.amp.video;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * An object containing a Timecode and a Calendar value.
 *
 */
public class CalendarTimecode {
    private CalendarTimecode(Calendar calendar, Timecode timecode, double millisPerFrame) {
        myCalendar = calendar;
        myTimecode = timecode;
        myMillisPerFrame = millisPerFrame;
    }

    public static CalendarTimecode getCalendarTimecode(TimeZone timeZone, Timecode timecode, double millisPerFrame) {
        if (timeZone == null) throw new IllegalArgumentException("'timeZone' is a required parameter.");
        Calendar calendar = Calendar.getInstance(timeZone);
        return getCalendarTimecode(calendar, timecode, millisPerFrame);
    }

    /**
     * Uses the JVM default zone, and the long millisPerFrame widens to double for the main
     * overload.
     */
    public static CalendarTimecode getCalendarTimecode(Timecode timecode, long millisPerFrame) {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(timeZone);
        return getCalendarTimecode(calendar, timecode, millisPerFrame);
    }

    /**
     * Sets fields on the caller's Calendar in place and keeps that same object, so later changes
     * on either side show through calender().
     */
    public static CalendarTimecode getCalendarTimecode(Calendar calendar, Timecode timecode, double millisPerFrame) {
        if (calendar == null) throw new IllegalArgumentException("'calendar' is a required parameter.");
        if (timecode == null) throw new IllegalArgumentException("'timecode' is a required parameter.");
        if (millisPerFrame <= 0) throw new IllegalArgumentException("'millisPerFrame' is a required parameter.");
        calendar.set(Calendar.HOUR_OF_DAY, timecode.hours());
        calendar.set(Calendar.MINUTE, timecode.minutes());
        calendar.set(Calendar.SECOND, timecode.seconds());
        // The product is truncated: 12 frames at 40.0 ms gives 480, and 10 frames at 33.37 gives
        // 333.7, which is stored as 333. On a lenient calendar, a result of 1000 or more carries
        // into the seconds.
        calendar.set(Calendar.MILLISECOND, (int)(timecode.frames() * millisPerFrame));
        return new CalendarTimecode(calendar, timecode, millisPerFrame);
    }

    public Timecode timecode() { return myTimecode; }
    public TimeZone timeZone() { return myCalendar.getTimeZone(); }
    public Calendar calender() { return myCalendar; }
    public double millisPerFrame() { return myMillisPerFrame; }

    @Override
    public String toString() {
        String formatPattern = "HH:mm:ss:SSS";
        DateFormat format = new SimpleDateFormat(formatPattern);
        // Without this, the formatter would use the default zone and could show hours other than
        // the ones that were set.
        format.setTimeZone(myCalendar.getTimeZone());
        String formatDate = format.format(myCalendar.getTime());
        StringBuilder builder = new StringBuilder();
        builder.append("<CalendarTimecode>")
               .append("\n")
               .append("<timecode>")
               .append(myTimecode)
               .append("</timecode>")
               .append("\n")
               .append("<millis_per_frame>")
               .append(myMillisPerFrame)
               .append("</millis_per_frame>")
               .append("\n")
               .append("<calendar>")
               .append(formatDate)
               .append("</calendar>")
               .append("\n")
               .append("</CalendarTimecode>");
        return builder.toString();
    }

    private Timecode myTimecode;
    private Calendar myCalendar;
    private double myMillisPerFrame;
}
