/*
 * Defines nine extra Log4J levels, DEBUG1 to DEBUG9, and lookups that map a name or an integer
 * back to them. Each level is a single instance of its own subclass, created when this class
 * loads. Their integers run from 9999 down to 9991, just under Log4J's DEBUG value of 10000, so
 * DEBUG1 is the most severe of them and DEBUG9 the least. Both lookups return DEBUG1 for anything
 * they do not recognise.
 */
package tv.dorretor.logging;

import org.apache.log4j.Level;

/**
 * Custom Log4J levels DEBUG1 through DEBUG9, allowing a distinct log level for each type of
 * debug output. Level names are matched case-insensitively.
 *
 */
public abstract class DebugLevel extends org.apache.log4j.Level {

    public static final String DEBUG_LEVEL_1_STR = "DEBUG1";
    public static final String DEBUG_LEVEL_2_STR = "DEBUG2";
    public static final String DEBUG_LEVEL_3_STR = "DEBUG3";
    public static final String DEBUG_LEVEL_4_STR = "DEBUG4";
    public static final String DEBUG_LEVEL_5_STR = "DEBUG5";
    public static final String DEBUG_LEVEL_6_STR = "DEBUG6";
    public static final String DEBUG_LEVEL_7_STR = "DEBUG7";
    public static final String DEBUG_LEVEL_8_STR = "DEBUG8";
    public static final String DEBUG_LEVEL_9_STR = "DEBUG9";


    /**
     * Log4J compares levels by these integers, and higher means more severe. A logger set to
     * DEBUG3 (9997) admits DEBUG1 to DEBUG3 and plain DEBUG, and drops DEBUG4 through DEBUG9. The
     * values must stay distinct because toLevel(int) switches on them.
     */
    public static final int DEBUG_LEVEL_1_INT = 9999;
    public static final int DEBUG_LEVEL_2_INT = 9998;
    public static final int DEBUG_LEVEL_3_INT = 9997;
    public static final int DEBUG_LEVEL_4_INT = 9996;
    public static final int DEBUG_LEVEL_5_INT = 9995;
    public static final int DEBUG_LEVEL_6_INT = 9994;
    public static final int DEBUG_LEVEL_7_INT = 9993;
    public static final int DEBUG_LEVEL_8_INT = 9992;
    public static final int DEBUG_LEVEL_9_INT = 9991;
        
    /**
     * Hands the integer, display name and syslog code straight to Level; each subclass constructor
     * only forwards to this one.
     */
    public DebugLevel(int level, String strLevel, int syslogEquiv) {
        super(level, strLevel, syslogEquiv);
        
    }

    // syslog equivalent 7 is the syslog debug severity
    public static final DebugLevel1 LEVEL1 = new DebugLevel1(DEBUG_LEVEL_1_INT, DEBUG_LEVEL_1_STR, 7);
    public static final DebugLevel2 LEVEL2 = new DebugLevel2(DEBUG_LEVEL_2_INT, DEBUG_LEVEL_2_STR, 7);
    public static final DebugLevel3 LEVEL3 = new DebugLevel3(DEBUG_LEVEL_3_INT, DEBUG_LEVEL_3_STR, 7);
    public static final DebugLevel4 LEVEL4 = new DebugLevel4(DEBUG_LEVEL_4_INT, DEBUG_LEVEL_4_STR, 7);
    public static final DebugLevel5 LEVEL5 = new DebugLevel5(DEBUG_LEVEL_5_INT, DEBUG_LEVEL_5_STR, 7);
    public static final DebugLevel6 LEVEL6 = new DebugLevel6(DEBUG_LEVEL_6_INT, DEBUG_LEVEL_6_STR, 7);
    public static final DebugLevel7 LEVEL7 = new DebugLevel7(DEBUG_LEVEL_7_INT, DEBUG_LEVEL_7_STR, 7);
    public static final DebugLevel8 LEVEL8 = new DebugLevel8(DEBUG_LEVEL_8_INT, DEBUG_LEVEL_8_STR, 7);
    public static final DebugLevel9 LEVEL9 = new DebugLevel9(DEBUG_LEVEL_9_INT, DEBUG_LEVEL_9_STR, 7);
 
    
    /**
     * Resolves a name with DEBUG1 as the default, so it never returns null.
     */
    public static Level  toLevel(String sArg){
        return toLevel(sArg, LEVEL1);
    }        
    
    /**
     * defaultValue is returned only when sArg is null; a non-null name that matches none of the
     * nine yields LEVEL1 instead.
     */
    public static Level toLevel(String sArg, Level defaultValue) {
      if(sArg == null)
        return defaultValue;           

        // Upper-casing makes the match case-insensitive: "debug3" becomes "DEBUG3" and resolves to
        // LEVEL3, while "info" matches nothing and ends as LEVEL1.
        String stringVal = sArg.toUpperCase();
        
        if(stringVal.equals(DEBUG_LEVEL_1_STR)) return LEVEL1;
        if(stringVal.equals(DEBUG_LEVEL_2_STR)) return LEVEL2;
        if(stringVal.equals(DEBUG_LEVEL_3_STR)) return LEVEL3;
        if(stringVal.equals(DEBUG_LEVEL_4_STR)) return LEVEL4;
        if(stringVal.equals(DEBUG_LEVEL_5_STR)) return LEVEL5;
        if(stringVal.equals(DEBUG_LEVEL_6_STR)) return LEVEL6;
        if(stringVal.equals(DEBUG_LEVEL_7_STR)) return LEVEL7;
        if(stringVal.equals(DEBUG_LEVEL_8_STR)) return LEVEL8;
        if(stringVal.equals(DEBUG_LEVEL_9_STR)) return LEVEL9;
     
        
        //if the given string value doesn't match any of the possible debug level values, 
        //fall back to DEBUG1
        return LEVEL1;
    }    
    
    
    /**
     * Maps 9999 down to 9991 to their levels; any other value, such as 10000, returns LEVEL1 and
     * nothing is thrown.
     */
    public static Level toLevel(int i) throws IllegalArgumentException {
      switch(i) {
        case DEBUG_LEVEL_1_INT: return LEVEL1;
      	case DEBUG_LEVEL_2_INT: return LEVEL2;
      	case DEBUG_LEVEL_3_INT: return LEVEL3;
      	case DEBUG_LEVEL_4_INT: return LEVEL4;
        case DEBUG_LEVEL_5_INT: return LEVEL5;
        case DEBUG_LEVEL_6_INT: return LEVEL6;
        case DEBUG_LEVEL_7_INT: return LEVEL7;
        case DEBUG_LEVEL_8_INT: return LEVEL8;
        case DEBUG_LEVEL_9_INT: return LEVEL9;
      }
      //unknown values fall back to DEBUG1
      return LEVEL1;
    }
    
            
}
