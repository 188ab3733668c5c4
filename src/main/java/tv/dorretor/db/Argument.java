/*
 * Holds one stored-procedure parameter: its JDBC type code, an optional value, an optional SQL
 * type name and whether it is an out parameter. applyTo binds the value, or a typed SQL NULL, at a
 * given index and registers it as an out parameter when flagged. readFrom copies the result back
 * after execution. The typed accessors throw ArgumentTypeException here, and subclasses override
 * the ones their value type can supply.
 */
package tv.dorretor.db;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class Argument <T> 
{
	public Argument (int sqlType, T value )
	{
		this(sqlType, value, false);
	}
	
	public Argument (int sqlType, boolean outParameter )
	{
		this(sqlType, null, outParameter);
	}
	
	/**
	 * Every constructor ends here, so the SQL type given always replaces the VARCHAR field
	 * default.
	 */
	public Argument (int sqlType, T value, boolean outParameter )
	{
		mySQLType 			= sqlType;
		setValue(value);
		myOutParameter 		= outParameter;
	}
	
	public void setSqlTypeName(String sqlType)
	{
		mySQLTypeName = sqlType;
	}
	
	public String getSqlTypeName()
	{
		return mySQLTypeName;
	}
	
	public boolean isNull()
	{
		return (myValue == null);
	}
	
	public boolean isOutParameter()
	{
		return myOutParameter;
	}
	
	public Boolean getBooleanValue()
		throws SQLException
	{
		// Base default: a value type that cannot be read as a Boolean is refused with an
		// SQLException subtype.
		throw new ArgumentTypeException(Boolean.class);
	}
	
	public Date getDateValue()
		throws SQLException
	{
		throw new ArgumentTypeException(Date.class);
	}
	
	public Integer getIntValue()
		throws SQLException
	{
		// Delegates so that subclasses overriding only getIntegerValue also answer getIntValue.
		return getIntegerValue();
	}

	public Integer getIntegerValue()
		throws SQLException
	{
		throw new ArgumentTypeException(Integer.class);
	}
	
	public String getStringValue()
	{
		if (myValue == null)
			return null;
		return myValue.toString();
	}
	
	public T getValue()
	{
		return myValue;
	}
	
	public java.sql.Array getArrayValue()
	{
		return null;
	}
	
	public void setValue(T value)
	{
		myValue = value;
	}
	
	public void applyTo(java.sql.CallableStatement statement, int index)
		throws SQLException 
	{
		// A null value is sent with setNull and the argument's own type code, so subclass
		// setStatementValue methods only ever receive non-null values.
		if (myValue == null)
			statement.setNull(index, mySQLType);
		else
			setStatementValue(statement, index, myValue);
		// Registration follows binding, so an in/out parameter both sends its value and receives a
		// result; the type name form is used only when setSqlTypeName was called.
		if (myOutParameter)
			if (mySQLTypeName != null)
				statement.registerOutParameter(index, mySQLType, mySQLTypeName);
			else
				statement.registerOutParameter(index, mySQLType);
	}
	
	protected void setStatementValue(java.sql.CallableStatement statement, int index, T myValue) 
		throws SQLException
	{
		statement.setObject(index, myValue);
	}
	
	public void readFrom(java.sql.CallableStatement statement, int index)
		throws SQLException
	{
		// Unchecked cast: a driver object of another class is stored as is and fails only when it
		// is used as T.
		T value = (T) statement.getObject(index) ;
		setValue(value);
	}
	
	//	Cleans up, if necessary, when a sproc is complete.
	protected boolean cleanUp()
		throws SQLException
	{
		// Hook with nothing to release at this level; it reports success.
		return true;
	}
	
	public String toString()
	{
		// A null value prints as the text NULL, which getStringValue does not do.
		if (myValue == null)
			return "NULL";
		return myValue.toString();
	}
	
	private T		myValue			= null;
	private int 	mySQLType 		= Types.VARCHAR;
	private String	mySQLTypeName	= null;
	private boolean	myOutParameter	= false;
}
