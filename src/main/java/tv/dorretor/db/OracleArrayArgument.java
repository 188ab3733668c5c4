/*
 * Builds Oracle collection arguments for callable statements from int, Integer, String or Date
 * arrays, or from an out-parameter placeholder. The stored Object[] holds elements in the form its
 * collection type name (NUMBER_TAB, VARCHAR_TAB or DATE_TAB) expects. At bind time
 * setStatementValue turns that array into an oracle.sql.ARRAY on the statement's connection
 * through createOracleArray. After execution readFrom keeps the driver's Array in myOutValue,
 * which getArrayValue exposes, while getValue returns null.
 */
package tv.dorretor.db;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.DATE;

import org.apache.commons.dbcp.DelegatingConnection;

public class OracleArrayArgument extends Argument<Object[]>
{
  /**
   * Selectors for the out-parameter constructor; each picks a collection type name and a matching
   * placeholder element.
   */
  public static final int NUMBER_TAB_ARRAY = 1;
  public static final int VARCHAR_TAB_ARRAY = 2;
  public static final int DATE_TAB_ARRAY = 3;
  
  public OracleArrayArgument(boolean outParameter, int paramType)
  {
    super(Types.ARRAY, outParameter);
    // A paramType other than the three selectors sets no type name, and createObjectForOutArray
    // then yields a single null element.
    switch (paramType)
    {
      case NUMBER_TAB_ARRAY:
        setSqlTypeName("NUMBER_TAB");
        break;
      case VARCHAR_TAB_ARRAY:
        setSqlTypeName("VARCHAR_TAB");
        break;
      case DATE_TAB_ARRAY:
        setSqlTypeName("DATE_TAB");
    }
    // Out parameters still carry a one-element value, built by createObjectForOutArray.
    setValue(createObjectForOutArray(paramType));
  }
  
  public OracleArrayArgument(int[] value)
  {
    super(Types.ARRAY, false);
    setSqlTypeName("NUMBER_TAB");
    setValue(createObjectFromIntArray(value));
  }
  
  public OracleArrayArgument(Integer[] value)
  {
    super(Types.ARRAY, false);
    setSqlTypeName("NUMBER_TAB");
    setValue(createObjectFromIntegerArray(value));
  }
  
  public OracleArrayArgument(String[] value)
  {
    super(Types.ARRAY, false);
    setSqlTypeName("VARCHAR_TAB");
    setValue(createObjectFromStringArray(value));
  }
  
  public OracleArrayArgument(Date[] value, TimeZone timeZone)
  {
    super(Types.ARRAY, false);
    setSqlTypeName("DATE_TAB");
    setValue(createObjectFromDateArray(value, timeZone));
  }
  
  public void setValue(Object[] value)
  {
    super.setValue(value);
  }
  
  private ARRAY createOracleArray(Connection conn, String descriptor, Object[] objects)
    throws SQLException
  {
    Connection actualConn = conn;
    // Unwrap the pooled connection twice to reach the native Oracle connection
    if ((conn instanceof DelegatingConnection))
    {
      Connection pc = ((DelegatingConnection)conn).getDelegate();
      actualConn = ((DelegatingConnection)pc).getDelegate();
    }
    // The descriptor resolves the named collection type on the unwrapped connection, and the ARRAY
    // is built against that same connection.
    ArrayDescriptor arrayDescriptor = 
      ArrayDescriptor.createDescriptor(descriptor, actualConn);
    
    return new ARRAY(arrayDescriptor, actualConn, objects);
  }
  
  private Object[] createObjectForOutArray(int paramType)
  {
    // Holds one placeholder element: "0" for numbers and strings, and for dates the epoch
    // Timestamp as text, rendered in the JVM's default time zone.
    Object[] retval = new Object[1];
    switch (paramType)
    {
      case NUMBER_TAB_ARRAY:
        retval[0] = "0";
        break;
      case VARCHAR_TAB_ARRAY:
        retval[0] = "0";
        break;
      case DATE_TAB_ARRAY:
        retval[0] = new Timestamp(0L).toString();
    }
    return retval;
  }
  
  private Object[] createObjectFromIntegerArray(Integer[] value)
  {
    // Copies element by element, so null entries stay null; a null array throws
    // NullPointerException at value.length.
    Object[] retval = new Object[value.length];
    for (int i = 0; i < value.length; i++) {
      retval[i] = value[i];
    }
    return retval;
  }
  
  private Object[] createObjectFromIntArray(int[] value)
  {
    Object[] retval = new Object[value.length];
    for (int i = 0; i < value.length; i++) {
      // Each int becomes its decimal text, so -7 is stored as "-7".
      retval[i] = ("" + value[i]);
    }
    return retval;
  }
  
  private Object[] createObjectFromStringArray(String[] value)
  {
    Object[] retval = new Object[value.length];
    for (int i = 0; i < value.length; i++) {
      retval[i] = value[i];
    }
    return retval;
  }
  
  private Object[] createObjectFromDateArray(Date[] value, TimeZone timeZone)
  {
    Object[] retval = new Object[value.length];
    for (int i = 0; i < value.length; i++)
    {
      // A null date yields null bytes, so that element stays null instead of becoming a DATE.
      byte[] bytes = toOracleOCITime(value[i], timeZone);
      Object dateObj = null;
      if (bytes != null) {
        dateObj = new DATE(bytes);
      }
      retval[i] = dateObj;
    }
    return retval;
  }
  
  /**
   * Encodes a date in Oracle's 7-byte DATE format: century and year offset
   * by 100, month and day, and hour, minute and second offset by 1.
   * Returns null for a null date.
   */
  public static byte[] toOracleOCITime(Date inDate, TimeZone timeZone)
  {
    byte[] outoci7ByteDateFormat = null;
    if (inDate != null)
    {
      outoci7ByteDateFormat = new byte[7];
      
      Calendar inCal = Calendar.getInstance(timeZone);
      inCal.setTime(inDate);
      
      // The fields are read in the given zone, so one instant encodes differently per zone. Milliseconds
      // are dropped.
      int year = inCal.get(Calendar.YEAR);
      // Calendar.MONTH counts from 0, so the 1 + month below stores January as 1 and December as
      // 12.
      int month = inCal.get(Calendar.MONTH);
      int day = inCal.get(Calendar.DAY_OF_MONTH);
      int hour = inCal.get(Calendar.HOUR_OF_DAY);
      int min = inCal.get(Calendar.MINUTE);
      int sec = inCal.get(Calendar.SECOND);
      
      // Worked example: year 2015 gives 120 and 115, hour 0 gives 1 and second 59 gives 60. Values
      // above 127, such as 199 for the year part of 1999, wrap negative as Java bytes but keep the
      // same unsigned bits.
      outoci7ByteDateFormat[0] = ((byte)(100 + year / 100));
      outoci7ByteDateFormat[1] = ((byte)(100 + year % 100));
      outoci7ByteDateFormat[2] = ((byte)(1 + month));
      outoci7ByteDateFormat[3] = ((byte)day);
      outoci7ByteDateFormat[4] = ((byte)(1 + hour));
      outoci7ByteDateFormat[5] = ((byte)(1 + min));
      outoci7ByteDateFormat[6] = ((byte)(1 + sec));
    }
    return outoci7ByteDateFormat;
  }
  
  protected void setStatementValue(CallableStatement statement, int index, Object[] value)
    throws SQLException
  {
    Connection conn = statement.getConnection();
    // The collection type name set by the constructor picks the descriptor; the connection comes
    // from the statement being bound.
    statement.setArray(index, createOracleArray(conn, getSqlTypeName(), value));
  }
  
  public void readFrom(CallableStatement statement, int index)
    throws SQLException
  {
    // The driver's Array is kept as it is and the stored Object[] is cleared, so results are read
    // through getArrayValue.
    this.myOutValue = statement.getArray(index);
    setValue(null);
  }
  
  public Object[] getValue()
  {
    // Always returns null, whatever setValue stored; an out result is read through getArrayValue.
    return null;
  }
  
  public Array getArrayValue()
  {
    return this.myOutValue;
  }
  
  /**
   * Null until readFrom runs.
   */
  private Array myOutValue = null;
}
