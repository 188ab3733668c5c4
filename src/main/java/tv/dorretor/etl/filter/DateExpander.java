package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import tv.dorretor.etl.ARFFHeader;

import util.CommandLineOptions;

/**
 * This filter adds any number of date-specific attributes given a source data. Attributes may be
 * given explicitly, or automatically chosen based on their ARFF type. The new attributes are of the
 * section form:
 *
 *     source_DAY
 *     source_HOUR
 *     source_DAYPART
 *     source_DAYTYPE
 */
public class DateExpander extends ARFFFilter {

    // ARFF types of the nominal attributes added for each date.
    private static final String ARFF_DAYPART = "{null,overnight,earlymorning,daytime,fringe,primetime,latefringe}";
    private static final String ARFF_DAYTYPE = "{null,weekday,weekend}";
    private static final String ARFF_DAY = "{null, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday}";

    /**
     * Constructor selecting whether date fields are found automatically by type.
     */
    public DateExpander(boolean automatic) {

        myAutomatic = automatic;
    }

    /**
     * Constructor accepts the names of the date fields.
     */
    public DateExpander(String ... names) {

        myNames = names;
    }

    /**
     * Create a new date attributes.
     *
     * @param in Reader
     * @return The header
     */
    @Override
    protected ARFFHeader readHeader(BufferedReader in) throws IOException {

        ARFFHeader header = super.readHeader(in);

        // If automatic, get all date fields.
        if (myAutomatic) myNames = header.getNames("date");

        // For each date field, add four date fields.
        for (String name: myNames) {

            // Four attributes per source date, in this order.
            header.add(name + "_DAY", ARFF_DAY);
            header.add(name + "_HOUR", "numeric");
            header.add(name + "_DAYPART", ARFF_DAYPART);
            header.add(name + "_DAYTYPE", ARFF_DAYTYPE);
        }

        return header;
    }

    /**
     * Handle current line.
     *
     * @param line Current line contents
     */
    @Override
    protected String process(String line) {

        // For each date field, insert new date elements.
        Calendar calendar = new GregorianCalendar();
        for (String name: myNames) {

            // Get the source date value.
            String value = getValue(name);

            // Defaults used when the value can't be parsed.
            Date date = null;
            String day = "null";
            double hour = 0;
            // On a parse failure, day becomes "null" and hour 0, while dayPart and dayType stay
            // Java null rather than the "null" nominal.
            String dayPart = null;
            String dayType = null;

            // Otherwise, convert the date and calculate date related elements.
            try {
                // ParseException comes only when both formats fail.
                date = toDate(value);
                calendar.setTime(date);
                day = getDay(calendar);
                hour = getHour(calendar);
                dayPart = getDayPart(hour);
                dayType = getDayType(day);
            }
            catch (ParseException exception) {
                // Ignore errors and simply set default values.
            }

            // Set the new values into the current line.
            setValue(name + "_DAY", day);
            setValue(name + "_HOUR", String.valueOf(hour));
            setValue(name + "_DAYPART", dayPart);
            setValue(name + "_DAYTYPE", dayType);
        }

        return getLine();
    }

    /**
     * Return the current day given a calendar.
     */
    private String getDay(Calendar calendar) {

        // Just read the calendar and translate the numeric day of the week 1-7 (Sun-Sat) to the
        // day's name.
        int dayNbr = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs 1 to 7 with Sunday as 1, so DAYS[0] only pads the array.
        return DAYS[dayNbr];
    }

    /**
     * Return the floating point hour (minutes included as a fraction) given a calendar.
     */
    private double getHour(Calendar calendar) {

        double hour = calendar.get(Calendar.HOUR_OF_DAY);
        double minute = calendar.get(Calendar.MINUTE);

        // Example: 14:30 gives 14.5.
        return hour + minute / 60;
    }

    /**
     * Return the day part nominal given the hour.
     */
    private String getDayPart(double hour) {

        // Format the day part as a string.
        String dayPart = "null";
        // Ranges are half-open. Hours below 1 and from 23 up fall through to latefringe, so 0.5
        // and 23.25 are both latefringe. The "null" start value is never returned.
        if (hour >= 1 && hour < 5) dayPart = "overnight";
        else if (hour >= 5 && hour < 10) dayPart = "earlymorning";
        else if (hour >= 10 && hour < 16) dayPart = "daytime";
        else if (hour >= 16 && hour < 20) dayPart = "fringe";
        else if (hour >= 20 && hour < 23) dayPart = "primetime";
        else dayPart = "latefringe";

        return dayPart;
    }

    /**
     * Return the type of Weekday or Weekend.
     */
    private String getDayType(String day) {

        String dayType = "null";
        if ("Saturday".equals(day) || "Sunday".equals(day)) dayType = "weekend";
        else dayType = "weekday";

        return dayType;
    }

    // A couple of simple constants for conversion to and from time stamps.
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
    private static final SimpleDateFormat ALT_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

    // These constants are used to get names of days of the week.
    private static final String[] DAYS = {"null","Sunday","Monday","Tuesday","Wednesday",
        "Thursday","Friday","Saturday"};

    /**
     * Utility method converting ARFF timestamps to date objects.
     *
     * @param value The string representations of the date
     * @return The corresponding date
     */
    protected static Date toDate(String value) throws ParseException {

        // Parse the date as one of two different formats.
        Date date = null;
        try {
            // The full timestamp format is tried first. The date-only format would also accept a
            // timestamp's leading date and lose the time. A date-only value parses as midnight,
            // giving hour 0 and latefringe.
            date = DATE_FORMAT.parse(value);
        }
        catch (ParseException exception) {
            date = ALT_DATE_FORMAT.parse(value);
        }

        return date;
    }

    // The names may be provided or inferred.
    private boolean myAutomatic;
    private String[] myNames;

    /**
     * Run expander from the command line.
     */
    public static void main(String[] arguments) throws IOException {

        // Pull in all command line arguments.
        CommandLineOptions options = new CommandLineOptions(arguments);
        boolean automatic = options.getBoolean("-a");
        boolean eliminate = options.getBoolean("-e");
        String input = options.shift();
        String output = options.shift();

        // Create an expander and run it.
        DateExpander expander;
        // Without -a, the remaining arguments name the date attributes.
        if (automatic) expander = new DateExpander(automatic);
        else expander = new DateExpander(options.toArray());
        if (eliminate) {
            Eliminator eliminator;
            // In automatic mode the downstream filter removes the source date columns after
            // expansion; the added columns are nominal or numeric and stay.
            if (automatic) eliminator = new Eliminator(true, "date");
            else eliminator = new Eliminator(options.toArray());
            expander.setPipe(eliminator);
        }
        expander.transform(input, output);
    }
}
