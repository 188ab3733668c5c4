/*
 * Double parameter bound as Types.DOUBLE.
 */
package tv.dorretor.db;

import java.sql.SQLException;
import java.sql.Types;

public class DoubleArgument extends Argument<Double>
{

	public DoubleArgument (Double value ) 
	{
		super(Types.DOUBLE, value);
	}

	public DoubleArgument(boolean outParameter)
	{
		super(Types.DOUBLE, outParameter);
	}
	
	public DoubleArgument (Double value, boolean outParameter  )
	{
		super(Types.DOUBLE, value, outParameter);
	}
	
	protected void setStatementValue(java.sql.CallableStatement statement, int index, Double myValue) 
		throws SQLException
	{
		statement.setDouble(index, myValue);
	}
	
	public void readFrom(java.sql.CallableStatement statement, int index)
		throws SQLException
	{
		// getDouble gives 0 for SQL NULL and no wasNull check follows, so a NULL out value is
		// stored as 0.0.
		setValue(statement.getDouble(index));
	}
}
