/*
 * Recognises end-of-day marker files by name and extracts the digits after AMRID; the finder uses
 * it to tell when a directory's day is finished.
 */
package tv.dorretor.file;

import java.io.File;
import java.io.FileFilter;

import util.AppLog;

public class EndOfDayTunerFileFilter implements FileFilter
{
    /**
     * Matched against the whole name: a prefix without whitespace, an optional underscore, AMRID
     * and digits, then _EOD with a case-insensitive .amd extension.
     */
    public static final String
        END_OF_DAY_FNAME_REGEX
        = "[^ \t\n\f\r]*" + "_?" + "AMRID" + "[0-9]+"
            + "_EOD" + "[.]" + "[aA][mM][dD]"
            ;


    public EndOfDayTunerFileFilter() { };

    public boolean accept(File file)
    {
        return isEndOfDayTunerFile(file);
    }

    public static boolean isEndOfDayTunerFile(File file)
    {
        return   (file!=null)   // short-circuit && operator stops if null
              && file.isFile()
              && isEndOfDayTunerFile(file.getName())
                ;
    }

    public static boolean isEndOfDayTunerFile(String fname)
    {
        return   (fname!=null)   // short-circuit && operator stops if null
              && fname.matches(END_OF_DAY_FNAME_REGEX)
                ;
    }

    public static String amrID(File file)
    {
        if (isEndOfDayTunerFile(file))
        {
            String name = file.getName();
            // For "X_AMRID42_EOD.amd", start points past "AMRID", the next underscore is the one
            // in "_EOD", and "42" is returned.
            int start = name.lastIndexOf("AMRID") + "AMRID".length();
            int end = name.indexOf("_", start);
            return(name.substring(start, end));
        }

        AppLog.instance().warnMsg
            (null, null, "getDmsId()"
            ,"EndOfDayTunerFileFilter: This is not a "
             + "EndOfDay Dorretor Tuner Record file: " + file.getAbsolutePath()
            );
        return(null);
    }
}
/*
    5652_AMRID1098844_192_20100117054942.fav
    ID804030606_213_DMSID722_20120120026000.fav.txt
*/
