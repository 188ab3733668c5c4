/*
 * Stored procedure with a fixed calling pattern: a transaction GUID is always the first argument
 * and is also an out parameter. call appends an integer out parameter for an error count and, for
 * inserts, one before it for the new ID. appendValues adds a matching NULL for each of these.
 * finish reads the ID from the next-to-last parameter, the error count from the last one and, when
 * the count is above zero, an error GUID from the first.
 */
package tv.dorretor.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class DorretorProcedure extends StoredProcedure 
{

	public DorretorProcedure (String procedureName ) 
	{
		this(procedureName, null);
	}
	
	public DorretorProcedure (String procedureName, String transactionGUID ) 
	{
		super(procedureName);
		// Added first so that it sits at index 1, which finish reads for the error GUID and
		// call(connection, guid) replaces as argument 0.
		addVarchar(transactionGUID, true);
	}
	
	public DorretorProcedure (String procedureName, boolean idOut ) 
	{
		this(procedureName, null);
		myInsert = idOut;
	}
	
	public DorretorProcedure (String procedureName, String transactionGUID, boolean idOut ) 
	{
		this(procedureName, transactionGUID);
		myInsert = idOut;
	}
	
	public int getErrorCt()
	{
		return myErrorCt;
	}
	
	public String getErrorGUID()
	{
		return myErrorGUID;
	}
	
	public boolean hasErrors()
	{
		return myErrorCt > 0;
	}
	
	public Argument<Integer> addID(Integer id )
	{
		return addID(id, true);
	}
	
	public Argument<Integer> addID(Integer id, boolean outParameter )
	{
		// null and the null-ID sentinel, -1 by default, are both sent as SQL NULL, e.g. addID(-1)
		// binds NULL while addID(42) binds 42.
		if (!(id == null || id == myNullIDValue))
			return addInt(id, outParameter);
		return addInt( (Integer) null, outParameter);
	}
	
	public int getID()
	{
		return myID;
	}
	
	public void setNullIDValue(int nullIDValue)
	{
		myNullIDValue = nullIDValue;
	}
	
	protected void appendValues(StringBuilder sql)
	{
		super.appendValues(sql);
		// One NULL per extra out parameter, in the same order call adds them: the ID first, then
		// the error count.
		if (myInsert)
			sql.append(",NULL");
		sql.append(",NULL");
	}
	
	public <T> Argument<T> call(Connection connection )
	throws SQLException
	{
		// The ID out parameter is added before the error count, so the error count is always the
		// last argument.
		if (myInsert)
			addOutParameter(Types.INTEGER);
		addOutParameter(Types.INTEGER);
		return super.call(connection);
	}
	
	public <T> Argument<T> call(Connection connection, String transactionGUID)
		throws SQLException
	{
		Argument<String>	argument = this.<String>getArgument(0);
		argument.setValue(transactionGUID);
		return call(connection);
	}
	
	protected void finish(CallableStatement statement)
	throws SQLException
	{
		int		argumentCt = getArgumentCt();
		if (myInsert)
		{
			// Indexes come from the argument count, e.g. GUID, two inputs, ID and error count make
			// 5 arguments, with the ID at 4 and the count at 5.
			myID = statement.getInt(argumentCt-1);
        }
		myErrorCt = statement.getInt(argumentCt);
		if (myErrorCt > 0)
		{
			// The first parameter, bound as the transaction GUID, returns the error GUID when
			// errors occurred.
			myErrorGUID = statement.getString(1);
		}
		super.finish(statement);		
	}
	
	public static final boolean NO_ID_OUT 			= false;
	public static final boolean ID_OUT				= true;
	
	/**
	 * Shared default sentinel copied into each new instance when it is built; changing it later
	 * does not affect existing instances.
	 */
	public static int  theNullIDValue = -1;
	
	private int				myErrorCt		= 0;
	private String			myErrorGUID		= null;
	private boolean			myInsert		= false;
	private int				myID			= -1;
	private int         	myNullIDValue = theNullIDValue;

}
