/*
 * Float parameter bound as Types.FLOAT.
 */
package tv.dorretor.db;

import java.sql.SQLException;
import java.sql.Types;

public class FloatArgument extends Argument<Float>
{

	public FloatArgument (Float value ) 
	{
		super(Types.FLOAT, value);
	}

	public FloatArgument(boolean outParameter)
	{
		super(Types.FLOAT, outParameter);
	}
	
	public FloatArgument (Float value, boolean outParameter  )
	{
		super(Types.FLOAT, value, outParameter);
	}
	
	protected void setStatementValue(java.sql.CallableStatement statement, int index, Float myValue) 
		throws SQLException
	{
		statement.setFloat(index, myValue);
	}
	
	public void readFrom(java.sql.CallableStatement statement, int index)
		throws SQLException
	{
		// getFloat gives 0 for SQL NULL and no wasNull check follows, so a NULL out value is
		// stored as 0.0.
		setValue(statement.getFloat(index));
	}
}
