/*
 * String parameter bound as JDBC CHAR; non-null values go through setString, and nulls become a
 * CHAR-typed SQL NULL.
 */
package tv.dorretor.db;

import java.sql.SQLException;
import java.sql.Types;

public class CharArgument extends Argument<String> 
{
	public CharArgument ( String value  )
	{
		super(Types.CHAR, value);
	}
	
	/**
	 * Value-less form, used for a pure out parameter whose value is filled in by readFrom.
	 */
	public CharArgument (  boolean outParameter )
	{
		super(Types.CHAR, outParameter);
	}
	
	public CharArgument ( String value, boolean outParameter  )
	{
		super(Types.CHAR, value, outParameter);
	}
	
	protected void setStatementValue(java.sql.CallableStatement statement, int index, String myValue) 
		throws SQLException
	{
		statement.setString(index, myValue);
	}
}
