package tv.dorretor.annotation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Interrogates Objects for the annotations that describe how the
 * Object's data is to be used to create database queries or how they
 * interface to a Database result set.
 */
public class DBInterrogator {
    /**
     * Only static helpers are provided, so instances are not allowed.
     */
    private DBInterrogator() {}
    
    /**
     * Loads an object from a database representation, whether from an
     * actual table or from a materialized view.
     * @param obj The object for which the results set data should
     *            be retrieved.
     * @param rs The result set from which the data should be retrieved.
     * @param summaryOnly Indicates whether only the minimal amount of
     *        data should be retrieved.
     * @throws SQLException If the result set isn't in a valid state to
     * be queried.
     */
    public static void loadObject (Object obj,
                                   ResultSet rs,
                                   boolean summaryOnly)
        throws SQLException
    {
        Class my_class = obj.getClass();
        // getMethods() returns only public methods, inherited ones included, in no guaranteed
        // order.
        for (java.lang.reflect.Method meth : my_class.getMethods()) {
            if (meth.isAnnotationPresent(DBColumn.class)) {
                String name = meth.getName();
                if (! name.startsWith("set")) {
                    
                }
                DBColumn c =
                    meth.getAnnotation(DBColumn.class) ;
                String db_column = c.name() ;
                int dateType = c.dateType() ;
                boolean columnIsSummary = c.summary() ;
                // With summaryOnly set, columns not marked summary are skipped and their setters
                // are never called.
                if ((! summaryOnly) || columnIsSummary) {
                    Class [] param_types = meth.getParameterTypes() ;
                    // Only methods with exactly one parameter are filled. Parameter types other
                    // than String, int, boolean and java.util.Date are passed over silently.
                    if (param_types.length == 1) {
                        Class param_type = param_types[0] ;
                        // If a setter throws or cannot be accessed, loading stops with an
                        // SQLException.
                        try {
                            if (param_type.equals(String.class)) {
                                // An SQL NULL reaches the setter as null.
                                String s = rs.getString(db_column);
                                meth.invoke(obj, s) ;
                            } else if  (param_type.equals(int.class)) {
                                int i = rs.getInt(db_column);
                                // getInt and getBoolean return 0 or false for SQL NULL. wasNull()
                                // tells these cases apart, and on NULL the setter is skipped so
                                // the object keeps its earlier value.
                                if (! rs.wasNull()) {
                                    meth.invoke(obj, i) ;
                                }
                            } else if  (param_type.equals(boolean.class)) {
                                boolean b = rs.getBoolean(db_column);
                                if (! rs.wasNull()) {
                                    meth.invoke(obj, b) ;
                                }
                            } else if (param_type.equals(java.util.Date.class)) {
                                java.util.Date d = null ;
                                switch (dateType) {
                                    
                                case 0 : {
                                    // dateType 0 reads a timestamp, 1 a date, and any other value
                                    // a time. All three read the stored value as GMT and copy it
                                    // into a plain java.util.Date.
                                    java.sql.Timestamp sTs = rs.getTimestamp(
                                                                  db_column, 
                                                                  new GregorianCalendar(TimeZone.getTimeZone("GMT"))
                                                             );
                                    if (sTs != null) {
                                        d = new java.util.Date (sTs.getTime());
                                    }
                                    break ;
                                }
                                case 1 : {
                                    java.sql.Date  sDt = rs.getDate(db_column,
                                                              new GregorianCalendar(TimeZone.getTimeZone("GMT")));
                                    if (sDt != null) {
                                        d = new java.util.Date (sDt.getTime()) ; 
                                    }
                                    break;
                                }
                                default : {
                                    java.sql.Time sTm = rs.getTime(db_column,
                                                              new GregorianCalendar(TimeZone.getTimeZone("GMT")));
                                    if (sTm != null) {
                                        d = new java.util.Date (sTm.getTime()) ;
                                    }
                                    break;
                                }
                                }
                                // d is null when the column is NULL, and that null is passed on.
                                meth.invoke(obj, d) ; // Will set state to null if d is null
                            }
                        } catch (InvocationTargetException ex) {
                            throw new SQLException("Setting " + db_column + " failed: " + ex.getCause(), ex);
                        } catch (IllegalAccessException ex2) {
                            throw new SQLException("Setting " + db_column + " failed: " + ex2, ex2);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns the name of the database view or table that
     * implements a given class.
     * @param cls The class for which the view or table name should be retrieved.
     * @return The view or table name, if the class represents a table or view.
     * {@code null} is returned otherwise.
     */
    public static String dbView (Class cls) 
    {
        
        String db_view_name = null ;
        // DBView is not marked @Inherited, so a subclass of an annotated class returns null here.
        if (cls.isAnnotationPresent(DBView.class)) {
            DBView v = (DBView)cls.getAnnotation(DBView.class);
            db_view_name = v.name() ;
        }
        
        return db_view_name ;
    }
    
    /**
     * Returns a comma separated list of the columns to which a class
     * has been mapped.
     * @param cls The class to be interrogated.
     * @param summaryOnly If true, only those annotations marked as being part
     * of the summary will be returned.
     * @param excludeInherited Indicates whether inherited methods should be
     * included in the list of columns. If true, only those methods declared
     * directly in the class will be included. Otherwise, all methods will
     * be included.
     * @return The comma separated column names.
     */
    public static String dbColumns (Class cls, 
                                    boolean summaryOnly, 
                                    boolean excludeInherited)
    {
        StringBuilder sb = new StringBuilder();
        Method [] methods ;
        if (excludeInherited)  {
            // getDeclaredMethods() covers methods of any access declared in cls itself, while
            // getMethods() covers public ones, inherited included.
            methods = cls.getDeclaredMethods() ;
        } else {
            methods = cls.getMethods() ;
        }
        // The column order follows reflection order, which is not guaranteed.
        for (Method meth : methods) {
            if (meth.isAnnotationPresent(DBColumn.class)) {
                DBColumn c =
                    meth.getAnnotation(DBColumn.class) ;
                String column_name = c.name() ;
                boolean columnIsSummary = c.summary() ;
                if ((! summaryOnly) || columnIsSummary) {
                    // With no matching columns the result is an empty string. Two methods naming
                    // the same column produce it twice.
                    if (sb.length() > 0) sb.append (", ") ;
                    sb.append (column_name) ;
                }
            }
        }
        return sb.toString() ;
    }
}
