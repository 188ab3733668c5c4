/*
 * Boolean parameter bound as Types.BOOLEAN, which can also be read as an integer.
 */
package tv.dorretor.db;

import java.sql.SQLException;
import java.sql.Types;

public class BooleanArgument extends Argument<Boolean> {
	
	public BooleanArgument ( Boolean value )
	{
		super(Types.BOOLEAN, value);
	}
	
	public BooleanArgument ( Boolean value, boolean outParameter  )
	{
		super(Types.BOOLEAN, value, outParameter);
	}

	public Boolean getBooleanValue()
	{
		return getValue();
	}
	
	public Integer getIntValue()
	{
		Boolean value = getValue();
		if (value == null)
			return null;
		// true maps to 1 and false to 0, while null stays null.
		return (value ? 1 : 0);
	}

	protected void setStatementValue(java.sql.CallableStatement statement, int index, Boolean myValue) 
		throws SQLException
	{
		// Reached only for non-null values, because applyTo sends nulls through setNull, so
		// unboxing here cannot fail.
		statement.setBoolean(index, myValue);
	}
	
	public void readFrom(java.sql.CallableStatement statement, int index)
		throws SQLException
	{
		// getBoolean returns false for SQL NULL, so wasNull tells a null out value apart.
		boolean value = statement.getBoolean(index);
		setValue(statement.wasNull() ? null : value);
	}
}
