/*
 * Builds and runs a JDBC callable statement for one named stored procedure. Callers add arguments
 * in parameter order, and each becomes an Argument in a single list whose position plus one is its
 * placeholder index. call builds the escape text from toSQL, binds every argument, executes, and
 * then finish reads back out values and either passes any result set to a handler or keeps it.
 * cleanUp lets the arguments release resources and closes the statement only when no result set is
 * kept. A declared return value is itself an out argument in the list, so it must be added before
 * any other argument.
 */
package tv.dorretor.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings("javadoc")
public class StoredProcedure {
	
	/**
	 * Values for the isOut flags taken by the add methods; false binds an input-only argument and
	 * true one that is read back after the call.
	 */
	public static final boolean IN_PARAMETER = false;
	public static final boolean OUT_PARAMETER = true;
	
	/**
	 * Create a stored procedure.
	 * @param name the stored procedure's name
	 */
	public StoredProcedure(String name)
	{
		myName = name;
	}
	
	/**
	 * Create a stored procedure that has a return value.
	 * @param name the stored procedure's name
	 * @param returnType the sql type of the return value (an int value from java.sql.Types)
	 */
	public StoredProcedure(String name, int returnType)
	{
		this(name);
		
		setReturnType(returnType);
	}
	
	public int getArgumentCt()
	{
		return myArguments.size();
	}
	
	public void setResultHandler(ResultHandler handler)
	{
		myResultHandler = handler;
	}
	
	public ResultSet getResultSet()
	{
		return myResultSet;
	}
	
	/**
	 * Appends an out argument at the current end of the list and marks it as the return value.
	 * toSQL then emits "?=" and one fewer "?" inside the parentheses, so this must run before any
	 * other argument is added for the return value to bind at index 1.
	 */
	public Argument<?>  setReturnType(int returnType)
	{
		myReturnValue = addOutParameter(returnType);
		return myReturnValue;
	}
	
	public void add(Argument<?> argument)
	{
		myArguments.add(argument);
	}
	
	/**
	 * Indices here are zero-based list positions, one less than the JDBC index used in call.
	 * Outside 0 to size-1 this returns null. The cast to T is unchecked, so a wrong T shows up
	 * only where the value is used.
	 */
	@SuppressWarnings("unchecked")
	protected <T> Argument<T> getArgument(int i)
	{
		if ( ( i >= 0 ) && ( i < myArguments.size() ) )
			return (Argument<T>)myArguments.get(i);
		else
			return null;
	}
	
	/**
	 * Reads the value an argument holds; for out arguments that is the value finish read back.
	 * When a return type is set, position 0 is the return value.
	 */
	public Boolean getBoolean(int i) throws SQLException
	{
		Argument<?> a = getArgument(i);
		return a.getBooleanValue();
	}
	
	public Date getDate(int i) throws SQLException
	{
		Argument<?> a = getArgument(i);
		return a.getDateValue();
	}
	
	public Integer getInt(int i) throws SQLException
	{
		Argument<?> a = getArgument(i);
		return a.getIntValue();
	}
	
	public String getString(int i)
	{
		Argument<?> a = getArgument(i);
		return a.getStringValue();
	}
	
	public Array getArray(int i)
	{
		Argument<?> a = getArgument(i);
		return a.getArrayValue();
	}
	
	/**
	 * Each add method appends one argument and returns it, so the order of add calls is the order
	 * of the procedure's parameters. Callers can keep the returned Argument to read an out value
	 * after call.
	 */
	public Argument<byte[]> addBlob(byte[] value)
	{
		return addBlob(value, IN_PARAMETER);
	}
	
	public Argument<byte[]> addBlob(byte[] value, boolean isOut) 
	{
		OracleBlobArgument arg = new OracleBlobArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	/**
	 * The File and blockSize are handed to the argument as they are. Unlike addBlob(File), this
	 * does not read the file into memory here.
	 */
	public Argument<File> addFileBlob(File value, int blockSize) 
	{
		return addFileBlob(value, blockSize, IN_PARAMETER);
	}
	
	public Argument<File> addFileBlob(File value, int blockSize, boolean isOut) 
	{
		OracleFileBlobArgument arg = new OracleFileBlobArgument(value, blockSize, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<Object[]> addOracleNumberTabArray(int[] intArray) 
	{
		OracleArrayArgument arg = new OracleArrayArgument(intArray);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<Object[]> addOracleNumberTabArray(Integer[] intArray)
	{
		OracleArrayArgument arg = new OracleArrayArgument(intArray);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<Object[]> addOracleVarcharTabArray(String[] strArray)
	{
		OracleArrayArgument arg = new OracleArrayArgument(strArray);
		myArguments.add(arg);
		return arg;
	}
	
	/**
	 * The time zone goes to the array argument along with the dates.
	 */
	public Argument<Object[]> addOracleDateTabArray(Date[] dateArray, TimeZone tz)
	{
		OracleArrayArgument arg = new OracleArrayArgument(dateArray, tz);
		myArguments.add(arg);
		return arg;
	}
	
	/**
	 * Adds an out-only array argument whose type code is sqlType.
	 */
	public Argument<Object[]> addOracleOutParamArray(int sqlType)
	{
		OracleArrayArgument arg = new OracleArrayArgument(true, sqlType);
		myArguments.add(arg);
		return arg;
	}
	
	/**
	 * Add a parameter that will be set from the contents of the input file.
	 * @param inFile the file to read
	 * @throws IOException thrown if there are any problems reading from the file
	 */
	public Argument<byte[]> addBlob(File inFile) throws IOException
	{
		// readBytes loads the whole file now, so later changes to the file do not affect the bound
		// value.
		return addBlob(readBytes(inFile), IN_PARAMETER);
	}
	
	/**
	 * Add a parameter that will be set from the contents of the input file,
	 * indicating whether the blob is an input or output parameter.
	 * 
	 * @param isOut indicates whether the parameter is an in or out
	 * 
	 * @param inFile the file to read
	 * @throws IOException thrown if there are any problems reading from the file
	 */
	public Argument<byte[]> addBlob(File inFile, boolean isOut) throws IOException
	{
		return addBlob(readBytes(inFile), isOut);
	}
	
	/**
	 * Add an input parameter that can be set to null.
	 * @param value the value
	 */
	public Argument<Boolean> addBoolean(Boolean value)
	{
		return addBoolean(value, IN_PARAMETER);
	}
	
	public Argument<Boolean> addBoolean(Boolean value, boolean isOut)
	{
		Argument<Boolean> arg = new BooleanArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<String> addChar(String value)
	{
		return addChar(value, IN_PARAMETER);
	}
	
	public Argument<String> addChar(String value, boolean isOut)
	{
		Argument<String> arg = new CharArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<String> addChar(Boolean value)
	{
		return addChar(value, IN_PARAMETER);
	}
	
	/**
	 * Maps true to "T", false to "F", and null to a null CHAR.
	 */
	public Argument<String> addChar(Boolean value, boolean isOut)
	{
		if ( value == null )
			return addChar((String)null, isOut);
		else
			return addChar(( value.booleanValue() ? "T" : "F" ), isOut);
	}
	
	public Argument<byte[]> addClob(byte[] value)
	{
		return addClob(value, IN_PARAMETER);
	}
	
	public Argument<byte[]> addClob(byte[] value, boolean isOut) {
		Argument<byte[]> arg = new OracleClobArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	/**
	 * Add an input parameter that can be set to null.
	 * @param value the value
	 */
	public Argument<Double> addDouble(Double value)
	{
		return addDouble(value, IN_PARAMETER);
	}
	
	public Argument<Double> addDouble(Double value, boolean isOut)
	{
		Argument<Double> arg = new DoubleArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	/**
	 * Add an input parameter that can be set to null.
	 * @param value the value
	 */
	public Argument<Float> addFloat(Float value)
	{
		return addFloat(value, IN_PARAMETER);
	}
	
	public Argument<Float> addFloat(Float value, boolean isOut)
	{
		Argument<Float> arg = new FloatArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	/**
	 * Add an input parameter that can be set to null.
	 * @param value the value
	 */
	public Argument<Integer> addInt(Integer value)
	{
		return addInt(value, IN_PARAMETER);
	}
	
	public Argument<Integer> addInt(Integer value, boolean isOut)
	{
		Argument<Integer> arg = new IntegerArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<Integer> addInt(Boolean value)
	{
		return addInt(value, IN_PARAMETER);
	}
	
	/**
	 * Maps true to 1, false to 0, and null to a null INTEGER.
	 */
	public Argument<Integer> addInt(Boolean value, boolean isOut)
	{
		if ( value == null )
			return addInt((Integer)null, isOut);
		else
			return addInt(( value.booleanValue() ? 1 : 0 ), isOut);
	}
	
	public Argument<ResultSet> addResultSet()
	{
		return addResultSet(null);
	}
	
	/**
	 * The parameter hides the field. The handler goes only to the new argument, and the
	 * procedure's own handler is left unchanged.
	 */
	@SuppressWarnings("hiding")
	public Argument<ResultSet> addResultSet(ResultHandler myResultHandler) 
	{
		OracleResultSetArgument arg = new OracleResultSetArgument(myResultHandler);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<Date> addTimestamp(Date value)
	{
		return addTimestamp(value, IN_PARAMETER);
	}
	
	public Argument<Date> addTimestamp(Date value, boolean isOutput)
	{
		return addTimestamp(value, (TimeZone)null, isOutput);
	}
	
	public Argument<Date> addTimestamp(Date value, TimeZone tz)
	{		
		return addTimestamp(value, tz, IN_PARAMETER);
	}
	
	public Argument<Date> addTimestamp(Date value, TimeZone tz, boolean isOutput)
	{
		Argument<Date> arg = new TimestampArgument(value, tz, isOutput);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<String> addVarchar(String value)
	{
		return addVarchar(value, IN_PARAMETER);
	}
	
	public Argument<String> addVarchar(String value, boolean isOut)
	{
		Argument<String> arg = new VarcharArgument(value, isOut);
		myArguments.add(arg);
		return arg;
	}
	
	public Argument<String> addVarchar(Boolean value)
	{
		return addVarchar(value, IN_PARAMETER);
	}
	
	/**
	 * Uses Boolean.toString, so the bound text is "true" or "false", unlike addChar's "T"/"F".
	 */
	public Argument<String> addVarchar(Boolean value, boolean isOut)
	{
		if ( value == null )
			return addVarchar((String)null, isOut);
		else
			return addVarchar(value.toString(), isOut);
	}
	
	/**
	 * Listed java.sql.Types codes get a typed Argument subclass, so reads and getters convert as
	 * that class does. Any other code gets a plain Argument carrying that code.
	 */
	@SuppressWarnings("hiding")
	public <T> Argument<T> addOutParameter(int sqlType)
	{
		Argument<?> arg = null;
		
		switch (sqlType)
		{
		case Types.BOOLEAN:
			arg = new BooleanArgument((Boolean)null, OUT_PARAMETER);
			break;
		case Types.CHAR:
			arg = new CharArgument(OUT_PARAMETER);
			break;
		case Types.VARCHAR:
			arg = new VarcharArgument(OUT_PARAMETER);
			break;
		case Types.BLOB:
			arg = new OracleBlobArgument(OUT_PARAMETER);
			break;
		case Types.CLOB:
			arg = new OracleClobArgument(OUT_PARAMETER);
			break;
		case Types.DOUBLE:
			arg = new DoubleArgument(OUT_PARAMETER);
			break;
		case Types.FLOAT:
			arg = new FloatArgument(OUT_PARAMETER);
			break;
		case Types.INTEGER:
			arg = new IntegerArgument(OUT_PARAMETER);
			break;
		case Types.TIMESTAMP:
			arg = new TimestampArgument(OUT_PARAMETER);
			break;
		default:
			arg = new Argument<Object>(sqlType, OUT_PARAMETER);
			break;
			
		}
		
		if ( arg != null )
			add(arg);
		
		return (Argument<T>)arg;
	}
	
	
	public <T> Argument<T> call(Connection c) throws SQLException
	{
		// Caches the description before binding, so toString during and after this call returns
		// this text rather than recomputing from values that finish may overwrite.
		mySQL = toString();
		
		// A result set kept from an earlier call is no declared return value, and is not this
		// call's.
		if ( myReturnValue instanceof ResultSetArgument )
		{
			myReturnValue = null;
			myResultSet = null;
		}
		
		// Example: name "p" with a return type and two more arguments gives a list of 3 and the
		// text "{?= call p(?,?)}".
		CallableStatement s = c.prepareCall(toSQL());	
		
		if ( s == null )
			throw new SQLException("Got null statement");

		try
		{
			// JDBC indices start at 1, so list position 0, the return value when one is set, binds
			// to "?=".
			int i = 1;
			for ( Argument<?> arg : myArguments )
			{
				arg.applyTo(s, i++);
			}
			
			s.execute();
			
			// Out values and the result set are read here, while the statement is still open.
			finish(s);
			
			return (Argument<T>)myReturnValue;
		}
		finally
		{
			// Runs whether execution succeeded or threw.
			cleanUp(s);
		}
	}
	
	/**
	 * With no return value and no arguments the text is "{call name()}". With one argument it is
	 * "{call name(?)}".
	 */
	public String toSQL()
	{
		int ct = getArgumentCt();
		String str = "{";
		
		if ( myReturnValue != null )
		{
			str += "?= ";
			// The return placeholder sits before "call", so it is not counted inside the
			// parentheses.
			ct--;
		}
		
		str += ( "call " + myName + "(" );
	
		if ( ct > 0 )
			str += "?";
			
		for ( int i = 1; i < ct; i++ )
		{
			str += ",?";
		}
		
		str += ")}";
		
		return str;
	}
	
	/**
	 * i advances for every argument, inputs included, so each out argument is read at the same
	 * index it was bound to. The statement's result set is handled after the out values.
	 */
	protected void finish(CallableStatement s) throws SQLException
	{
		int i = 1;
		for ( Argument<?> arg : myArguments )
		{
			if ( arg.isOutParameter() )
			{
				arg.readFrom(s, i);
			}
			i++;
		}
		
		ResultSet result = s.getResultSet();
		
		if ( result != null )				
			handleResultSet(result);
	}
		
	/**
	 * With a handler, every row is passed to it in order and the result set is not kept. Without
	 * one, the result set is stored, and if no return value was declared it is wrapped so call
	 * returns it. The next call clears that wrapper.
	 */
	protected void handleResultSet(ResultSet r) throws SQLException
	{
		if ( myResultHandler != null )
		{
			while ( r.next() )
			{
				myResultHandler.handle(r);
			}
		}
		else
		{
			myResultSet = r;
			
			if ( myReturnValue == null )
				myReturnValue = new ResultSetArgument(r);
		}
	}
		
	/**
	 * close starts true only when no result set is kept. Because && short-circuits, once close is
	 * false the remaining arguments' cleanUp is not invoked, and when a result set is kept none
	 * are.
	 */
	protected void cleanUp(CallableStatement s) throws SQLException
	{
		boolean close = ( myResultSet == null );
		
		SQLException ex = null;
		try
		{
			for ( Argument<?> p : myArguments )
			{
				try
				{
					close = ( close && p.cleanUp() );
				}
				catch (SQLException ex2)
				{
					// Only the first exception is kept and thrown after the loop. The finally
					// block still closes the statement when close holds.
					if ( ex == null )
						ex = ex2;
				}
			}
			
			if ( ex != null )
				throw ex;
		}
		finally
		{
			if ( close )
			{
				s.close();
			}
		}
	}
	
	/**
	 * Before any call this gives the name and each argument's own text joined by commas, as
	 * "p(a,b)". After a call it returns the text cached at the start of the latest call.
	 */
	public String toString()
	{
		if ( mySQL != null )
			return mySQL;
		
		StringBuilder buf = new StringBuilder(myName);
		buf.append("(");
		appendValues(buf);
		buf.append(")");
		
		return buf.toString();
	}
	
	
	protected void appendValues(StringBuilder buf)
	{
		if (!myArguments.isEmpty())
		{
			buf.append(myArguments.get(0));
			for ( int i = 1; i < myArguments.size(); i++ )
				buf.append(",").append(myArguments.get(i));
		}
	}

	/**
	 * Typed nulls let calls such as addInt(NULL_INTEGER) or addChar(NULL_STRING) pick one
	 * overload, since a bare null is ambiguous between the Integer or String and Boolean
	 * overloads.
	 */
	public static final Boolean NULL_BOOLEAN = null;
	public static final Date NULL_DATE = (Date)null;
	public static final Float NULL_FLOAT = (Float)null;
	
	public static final Integer NULL_INTEGER = null;
	public static final String NULL_STRING = null;

	/**
	 * Shorter aliases for the isOut flags.
	 */
	public static final boolean IN = IN_PARAMETER;
	public static final boolean OUT = OUT_PARAMETER;
	
	/**
	 * A missing file yields an empty array rather than an exception. Files longer than
	 * Integer.MAX_VALUE bytes are refused before any array is allocated.
	 */
	protected static byte[] readBytes(File f) throws IOException
	{
		byte[] bytes = {};
		
		if ( !f.exists() )
			return bytes;
		
		long len = f.length();
		
		if ( len > Integer.MAX_VALUE )
			throw new IOException("File is to long to read");
		
		FileInputStream is = new FileInputStream(f);
		try
		{
			bytes = new byte[(int)len];
			is.read(bytes);
			return bytes;
		}
		finally
		{
			is.close();
		}
	}
	
	private String myName = null;
	/**
	 * Holds either the declared return argument or the ResultSetArgument that handleResultSet
	 * creates.
	 */
	private Argument<?> myReturnValue = null;
	private List<Argument<?>> myArguments = new ArrayList<Argument<?>>();
	/**
	 * While set, cleanUp leaves the statement open so this result set stays usable.
	 */
	private ResultSet myResultSet = null;
	private ResultHandler myResultHandler = null;
	/**
	 * Text cached by call and returned by toString from then on.
	 */
	protected String mySQL = null;
}
