package tv.dorretor.db;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A String parameter that can also be read back as a Boolean, Date or Integer by parsing its text.
 */
public class VarcharArgument extends Argument<String>
{
	
	public VarcharArgument(String s)
	{
		super(Types.VARCHAR, s);
	}
	
	public VarcharArgument(boolean isOutputParameter)
	{
		super(Types.VARCHAR, isOutputParameter);
	}
	
	public VarcharArgument(String s, boolean isOutputParameter)
	{
		super(Types.VARCHAR, s, isOutputParameter);
	}
	
	@Override
	public Boolean getBooleanValue()
	{
		String s = getStringValue();
		
		// Only "true" or "t" count as true, in any case and ignoring surrounding spaces. This
		// covers both addVarchar(Boolean) and addChar(Boolean) output. Any other text, including
		// empty, is false, and null stays null.
		if ( s == null )
			return null;
		else if ( s.trim().equalsIgnoreCase("true") )
			return true;
		else if ( s.trim().equalsIgnoreCase("t") )
			return true;
		else
			return false;
	}
	
	@Override
	public java.util.Date getDateValue() throws ArgumentTypeException
	{
		String s = getStringValue();
		
		if ( s == null )
			return null;
		
		s = s.trim();
		
		// Formats are tried in list order, and the first that parses wins. parse need not consume
		// the whole text, so the formats with a time of day come before the date-only ones. The
		// formats are shared, so each is used by one thread at a time.
		for ( SimpleDateFormat fmt : DATE_FORMATS )
		{
			try
			{
				Date d;
				synchronized ( fmt )
				{
					d = fmt.parse(s);
				}
				if ( d != null )
					return d;
			}
			catch (ParseException ignore)
			{
				//try the next format
			}
		}
		
		throw new ArgumentTypeException(Date.class);
	}
	
	@Override
	public Integer getIntegerValue() throws ArgumentTypeException
	{
		String s = getStringValue();
		
		if ( s == null )
			return null;
		
		try
		{
			// Unlike the Boolean and Date readers, this does not trim, so " 12" fails.
			return Integer.parseInt(s);
		}
		catch (NumberFormatException nfe)
		{
			throw new ArgumentTypeException(Integer.class);
		}
	}

	@Override
	protected void setStatementValue(CallableStatement s, int paramIndex,
			String arg) throws SQLException
	{
		s.setString(paramIndex, arg);
	}
	
	@Override
	public void readFrom(CallableStatement s, int paramIndex) throws SQLException
	{
		setValue(s.getString(paramIndex));
	}
	
	
	/**
	 * Day comes before month. MMM month names and the resulting instant follow the default locale
	 * and time zone.
	 */
	private static final SimpleDateFormat[] DATE_FORMATS = 
		new SimpleDateFormat[] 
		{			
		new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a"),
		new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"),
		new SimpleDateFormat("dd/MM/yyyy"), 
		new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a"),
		new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss"),
		new SimpleDateFormat("dd-MMM-yyyy")
		};
}
