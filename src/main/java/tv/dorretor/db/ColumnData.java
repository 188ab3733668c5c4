/*
 * Collects column and value pairs as QueryExpression objects and turns them into parameterised
 * INSERT, UPDATE or DELETE statements. The SQL builders and prepareStatement walk the same list in
 * insertion order, so each placeholder lines up with the value bound to it. An id other than -1
 * adds the primary key column as the final placeholder and is bound last. toDeleteSQL clears the
 * list when an id is set, so it changes what later calls on the same object see.
 */
package tv.dorretor.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ColumnData 
{
	public ColumnData ( String table )
	{
		myTable 		= table;
	}
	
	/**
	 * The id is bound after all column values; -1, the default, means no primary key value.
	 */
	public void setID(int id)
	{
		myID = id;
	}
	
	public void setPK(int id)
	{
		setID(id);
	}
	
	public void setPKColumn(String pkColumn)
	{
		myPKColumn = pkColumn;
	}
	
	public void put(String col, String data)
	{
		QueryExpression expr = new QueryExpression.Str(col, EQUALS, data);
		myExpressions.add(expr);
	}
	
	public void put(String col, Integer data)
	{
		QueryExpression expr = new QueryExpression.Int(col, EQUALS, data);
		myExpressions.add(expr);
	}
	
	public void put(String col, Double data)
	{
		QueryExpression expr = new QueryExpression.Dbl(col, EQUALS, data);
		myExpressions.add(expr);
	}
	
	public void put(String col, Boolean data)
	{
		QueryExpression expr = new QueryExpression.Bool(col, EQUALS, data);
		myExpressions.add(expr);
	}
	
	/**
	 * The date becomes a Timestamp bound with the shared CALENDAR; a null date throws
	 * NullPointerException at getTime.
	 */
	public void put(String col, Date data)
	{
		QueryExpression expr = new QueryExpression.Tstamp(col, EQUALS, 
				new Timestamp(data.getTime()), CALENDAR);
		myExpressions.add(expr);
	}
	
	public void putID(String col, Integer data)
	{
		// null or -1 leaves the column out entirely instead of storing a value.
		if (data == null || data == -1)
			return;
		put (col, data);
	}
	
	public void put(String col, String data, String ifNull)
	{
		// Both null and the empty string fall back to ifNull, e.g. put("NAME", "", "none") stores
		// "none".
		if ( (data == null) || (data.length() == 0))
			put(col, ifNull);
		else
			put(col, data);
	}
	
	/**
	 * With an id, only the key is matched, e.g. table T and id 5 give "DELETE FROM T WHERE ID =
	 * ?", and the expressions are cleared so prepareStatement binds just the id. Without an id
	 * every expression is ANDed, and with no expressions no WHERE clause is written.
	 */
	public String toDeleteSQL()
	{
		StringBuilder sql = new StringBuilder(DELETE);
		sql.append(myTable);
		if (myID == -1)
			appendAll (sql, WHERE, AND);
		else
		{
			appendPK(sql);
			myExpressions.clear();
		}
		return sql.toString();
	}
	
	/**
	 * Column names and placeholders are built side by side, e.g. columns A and B with id 7 give
	 * "INSERT INTO T(A,B,ID) VALUES (?,?,?)".
	 */
	public String toInsertSQL()
	{
		StringBuilder sql 			= new StringBuilder(INSERT);
		StringBuilder values		= new StringBuilder();
		sql.append(myTable);
		sql.append("(");
		if (true)
		{
			Iterator<QueryExpression> iterator = myExpressions.iterator();
			if (iterator.hasNext())
			{
				sql.append(iterator.next().getColumn());
				values.append(PLACEHOLDER);
				while (iterator.hasNext())
				{
					QueryExpression expr = iterator.next();
					sql.append(COMMA).append(expr.getColumn());
					values.append(COMMA).append(PLACEHOLDER);
				}
			}
			if (myID != -1)
			{
				sql.append(COMMA).append(myPKColumn);
				values.append(COMMA).append(PLACEHOLDER);
			}
		}
		sql.append(")");
		sql.append(VALUES);
		sql.append("(");
		sql.append(values);
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * Each expression's toPsString text is joined by commas after SET; the key condition is always
	 * appended, so the id is expected to be set.
	 */
	public String toUpdateSQL()
	{
		StringBuilder sql 			= new StringBuilder(UPDATE);
		sql.append(myTable);
		appendAll (sql, SET, COMMA);
		appendPK(sql);
		return sql.toString();
	}
	
	/**
	 * The clause keyword is written only when at least one expression exists, so an empty list
	 * adds nothing.
	 */
	protected void appendAll(StringBuilder sql, String clause, String separator)
	{
		Iterator<QueryExpression> iterator = myExpressions.iterator();
		if (iterator.hasNext())
		{
			sql.append(clause);
			sql.append(iterator.next().toPsString());
			while (iterator.hasNext())
			{
				sql.append(separator).append(iterator.next().toPsString());
			}
		}
	}
	
	protected void appendPK(StringBuilder sql)
	{
		sql.append(WHERE);
		sql.append(myPKColumn);
		sql.append(EQUALS);
		sql.append(PLACEHOLDER);
	}
	
	/**
	 * Parameters start at index 1 and each setParam call returns the next free index, which then
	 * receives the id. The bracketed list of values is built only for the debug log.
	 */
	public PreparedStatement prepareStatement (Connection connection, String sql)
	throws SQLException
{
	PreparedStatement statement = connection.prepareStatement(sql);
	StringBuilder	sb = new StringBuilder("[");
	int				i  = 1;
	for (QueryExpression expr : myExpressions)
	{
		sb.append(expr.getSqlValue()+",");
		i = expr.setParam(statement, i);
	}
	if (myID != -1)
	{
		sb.append(myID);
		statement.setInt(i, myID);
	}
	sb.append("]");
	LOGGER.debug("Building prepared statement for modify: " + sql + sb);
	return statement;
}

public PreparedStatement prepareDelete (Connection connection )
	throws SQLException
{
	return prepareStatement(connection, toDeleteSQL());
}

public PreparedStatement prepareInsert (Connection connection )
	throws SQLException
{
	return prepareStatement(connection, toInsertSQL());
}

public PreparedStatement prepareUpdate (Connection connection )
	throws SQLException
{
	return prepareStatement(connection, toUpdateSQL());
}

private static final Logger LOGGER  = Logger.getLogger(ColumnData.class);
private static final String EQUALS		= " = ";
private static final String INSERT		= "INSERT INTO ";
private static final String UPDATE		= "UPDATE ";
private static final String DELETE		= "DELETE FROM ";
private static final String SET			= " SET ";
private static final String VALUES		= " VALUES ";
private static final String WHERE		= " WHERE ";
private static final String AND			= " AND ";
private static final String PLACEHOLDER	= "?";
private static final String COMMA		= ",";
/**
 * One Calendar shared by every instance, taken in the default time zone, is used for all timestamp
 * binds.
 */
private static final Calendar CALENDAR	= Calendar.getInstance();			

private String							myTable 		= null;
private int								myID			= -1;
/**
 * Primary key column used by the key condition and the insert column list unless setPKColumn
 * changes it.
 */
private String							myPKColumn		= "ID";
private List<QueryExpression>			myExpressions 	= new ArrayList<QueryExpression>();
}
