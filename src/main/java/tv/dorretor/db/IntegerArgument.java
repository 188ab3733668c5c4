/*
 * Integer parameter bound as Types.INTEGER; it also reads as a Boolean.
 */
package tv.dorretor.db;

import java.sql.SQLException;
import java.sql.Types;

public class IntegerArgument extends Argument<Integer>
{

	public IntegerArgument (Integer value ) 
	{
		super(Types.INTEGER, value);
	}

	public IntegerArgument(boolean outParameter)
	{
		super(Types.INTEGER, outParameter);
	}
	
	public IntegerArgument (Integer value, boolean outParameter  )
	{
		super(Types.INTEGER, value, outParameter);
	}
	
	public Boolean getBooleanValue()
	{
		Integer value = getValue();
		if (value == null)
			return null;
		// Any non-zero value counts as true, e.g. 2 gives true and 0 gives false; null stays null.
		return (value != 0);
	}
	
	public Integer getIntValue()
	{
		return getIntegerValue();
	}
	
	public Integer getIntegerValue(  )
	{
		return getValue();
	}
	
	protected void setStatementValue(java.sql.CallableStatement statement, int index, Integer myValue) 
		throws SQLException
	{
		statement.setInt(index, myValue);
	}
	
	public void readFrom(java.sql.CallableStatement statement, int index)
		throws SQLException
	{
		// getInt gives 0 for SQL NULL and no wasNull check follows, so a NULL out value is stored
		// as 0.
		setValue(statement.getInt(index));
	}
}
