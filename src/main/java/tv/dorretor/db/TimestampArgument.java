/*
 * Binds and reads a java.util.Date as an SQL TIMESTAMP through a Calendar in the argument's time
 * zone, or through TimeUtils' UTC calendar when no zone is set. setStatementValue turns the Date's
 * epoch milliseconds into a Timestamp, and readFrom reads the out value back with the same
 * calendar choice, so both directions use one zone.
 */
package tv.dorretor.db;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import util.TimeUtils;

public class TimestampArgument extends Argument<Date>
{
	public TimestampArgument(Date value)
	{
		super(Types.TIMESTAMP, value);
	}
	
	public TimestampArgument(boolean isOutputParameter)
	{
		super(Types.TIMESTAMP, isOutputParameter);
	}
	
	public TimestampArgument(Date value, boolean isOutputParameter)
	{
		super(Types.TIMESTAMP, value, isOutputParameter);
	}
	
	public TimestampArgument(Date value, TimeZone tz)
	{
		this(value);
		setTimeZone(tz);
	}
	
	public TimestampArgument(Date value, TimeZone tz, boolean isOutputParameter)
	{
		this(value, isOutputParameter);
		setTimeZone(tz);
	}
	
	/**
	 * Builds a new Calendar on each call, so no calendar state is shared between statements.
	 */
	protected Calendar getCalendar()
	{
		if ( myTimeZone != null )
			return new GregorianCalendar(myTimeZone);
		else
			return TimeUtils.utcCalendar();
	}
	
	@Override
	public Date getDateValue()
	{
		return getValue();
	}
	
	public TimeZone getTimeZone()
	{
		return myTimeZone;
	}

	public void setTimeZone(TimeZone tz)
	{
		myTimeZone = tz;
	}

	@Override
	protected void setStatementValue(CallableStatement s, int paramIndex, Date arg)
	throws SQLException
	{
		// Only the instant is carried over; the zone used for the database's wall-clock value
		// comes from getCalendar.
		long val = arg.getTime();
		
		Timestamp sql = new Timestamp(val);
		
		s.setTimestamp(paramIndex, sql, getCalendar());
	}
	
	@Override
	public void readFrom(CallableStatement s, int paramIndex) throws SQLException
	{
		setValue(s.getTimestamp(paramIndex, getCalendar()));
	}
	
	private TimeZone myTimeZone = null;
}
