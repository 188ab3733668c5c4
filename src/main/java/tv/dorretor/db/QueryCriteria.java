package tv.dorretor.db;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds one single-table SELECT. The WHERE clause is the AND of the added expressions, in the
 * order they were added. The same list drives both the placeholder SQL and the bind order, so the
 * two stay in step.
 */
public class QueryCriteria implements SearchCriteria {

	/**
	 * Create an criteria object to be used for multiple queries 
	 * @param tName the name of the table to search
	 */
	public QueryCriteria(final String tName) {
		// The table name is put into the SQL as given; it is neither quoted nor bound.
		myTable = tName;
	}
		
	/**
	 * @return the name of the table being searched by this criteria object
	 */
	public String tableName() { 
		return myTable; 
	}
	
	/**
	 * If distinct == true it adds the distinct flag to the query
	 * If not set it false
	 * @param isDistinct
	 */
	public void setDistinct(boolean isDistinct) {
		myIsDistinct = isDistinct;
	}
		
	/**
	 * Should keywords specified with setKeywords be searched for in a case sensitive way?
	 * Defaults to true.  Case insensitive search can be slower.
	 * @param keywordsCaseSensitive
	 */
	public void setKeywordsCaseSensitive(boolean keywordsCaseSensitive) {
		myKeywordsCaseSensitive = keywordsCaseSensitive;
	}
	
	/**
	 * Specify a list of column names that the search should apply to.
	 * Keywords will be OR'd across columns.
	 * @param colNames
	 */
	public void setKeywordColumns(final String... colNames) {
		// Keyword SQL is added as soon as both columns and keywords are non-empty, so the two
		// setters may be called in either order. Every such call while both are non-empty adds
		// another expression.
		myKeywordColumns = colNames;
		if ((myKeywords != null) && (myKeywords.length > 0) && (colNames.length > 0)) {
			addKeywordSQL();
		}
	}

	/** 
	 * Generates a SQL clause to do a table search for all of the keywords across all of the columns
	 * @see tv.dorretor.db.SearchCriteria#setKeywords(java.lang.String[])
	 */
	@Override
	public void setKeywords(final String... keywords) {
		myKeywords = keywords;
		if ((myKeywordColumns != null) && (myKeywordColumns.length > 0) && (keywords.length > 0)) {
			addKeywordSQL();
		}
	}

	
	/**
	 * Create the SQL clause for the zero or more keyword conditions that have been set.
	 * Not called for keyword sets until both setKeywordColumns and setKeywords have been performed.
	 */
	private void addKeywordSQL() {

		// Builds one parenthesised OR of "column LIKE ?" for each column/keyword pair, columns in
		// the outer loop. For example, 2 columns and 3 keywords give 6 terms and 6 bound values.
		final StringBuilder sb = new StringBuilder("(");
		final StringBuilder literal = new StringBuilder("(");
		final List<String> values = new ArrayList<String>();
		boolean first = true;
		for (String column : myKeywordColumns) {
			for (String keyword : myKeywords) {				
				// In case-insensitive mode both the column and the keyword are upper-cased, so the
				// match is done on upper-case text.
				if (myKeywordsCaseSensitive == false) {
					column = "UPPER(" + column + ")";
					keyword = keyword.toUpperCase();
				}
				if (first) {
					first = false;
				} else {
					sb.append(" OR ");
					literal.append(" OR ");
				}
				sb.append(column);
				sb.append(" LIKE ?");
				// Wrapping the keyword in % makes it match anywhere in the column. Any % or _ in
				// the keyword still acts as a LIKE wildcard.
				values.add('%' + keyword + '%');
				literal.append(column);
				literal.append(" LIKE ");
				//Replace with two single quotes per Oracle sql escaping rules
				literal.append("'%").append(keyword.replaceAll("'","''")).append("%'");
			}
		}
		sb.append(")");
		literal.append(")");
		final String literalSql = literal.toString();
		// The column is null, so the op holds the whole clause. The values array must hold one
		// entry per ? in that clause, in the same order, because setParam binds them all in
		// sequence.
		add(new QueryExpression(null, sb.toString(), values.toArray(new String[values.size()])) {
			@Override
			public int setParam(final PreparedStatement ps, int index) throws SQLException {
				for (String s : (String[]) getSqlValue()) {
					ps.setString(index++, s);
				}
				return index;
			}

			@Override
			public String toPsString() {
				return getOp();
			}

			@Override
			public String toString() {
				// This inline-value text is only used by toString; prepareStatement always uses
				// toPsString.
				return literalSql;
			}
		});
	}

	/**
	 * Specifies an ascending order by for the specified column
	 * @param colName
	 * @return the modified criteria object, convenient for call chaining
	 */
	public QueryCriteria orderByAscend(final String colName) {
		// Only one ORDER BY column is kept; a later call replaces it.
		myOrderBy = colName;
		myIsOrderAscending = true;
		return this;
	}
	
	/**
	 * Specifies a descending order by for the specified column
	 * @param colName
	 * @return the modified criteria object, convenient for call chaining
	 */
	public QueryCriteria orderByDescend(final String colName) {
		myOrderBy = colName;
		myIsOrderAscending = false;
		return this;
	}
	
	/**
	 * Specifies a single select column is different that the default "*"
	 * @param col
	 * @return the modified criteria object, convenient for call chaining
	 */
	public QueryCriteria selectColumn(final String col) {
		// Selected column names are joined with commas and inserted as given.
		mySelectColumns = new String[] { col };
		return this;
	}
	
	/**
	 * Specifies multiple selected columns are different that the default "*"
	 * @param cols
	 * @return the modified criteria object, convenient for call chaining
	 */
	public QueryCriteria selectColumns(final String[] cols) {
		mySelectColumns = cols;
		return this;
	}
	
	public QueryCriteria addEq(final String colName, final Integer value) {
		return add(new QueryExpression.Int(colName, " = ", value));
	}
	
	public QueryCriteria addEq(final String colName, final Float value) {
		return add(new QueryExpression.Flt(colName, " = ", value));
	}
	
	public QueryCriteria addEq(final String colName, final String value) {
		return add(new QueryExpression.Str(colName, " = ", value));
	}

	public QueryCriteria addEq(final String colName, final Timestamp value, final Calendar cal) {
		return add(new QueryExpression.Tstamp(colName, " = ", value, cal));
	}
	
	public QueryCriteria addEq(final String colName, final Date value, final Calendar cal) {
		return add(new QueryExpression.SqlDate(colName, " = ", value, cal));
	}
	
	public QueryCriteria addNotEq(final String colName, final Integer value) {
		return add(new QueryExpression.Int(colName, " <> ", value));
	}
	
	public QueryCriteria addGt(final String colName, final Integer value) {
		return add(new QueryExpression.Int(colName, " > ", value));
	}
	
	public QueryCriteria addGt(final String colName, final Float value) {
		return add(new QueryExpression.Flt(colName, " > ", value));
	}
	
	public QueryCriteria addGt(final String colName, final Timestamp value, final Calendar cal) {
		return add(new QueryExpression.Tstamp(colName, " > ", value, cal));
	}
	
	public QueryCriteria addGt(final String colName, final Date value, final Calendar cal) {
		return add(new QueryExpression.SqlDate(colName, " > ", value, cal));
	}

	public QueryCriteria addGtEq(final String colName, final Integer value) {
		return add(new QueryExpression.Int(colName, " >= ", value));
	}
	
	public QueryCriteria addGtEq(final String colName, final Float value) {
		return add(new QueryExpression.Flt(colName, " >= ", value));
	}
	
	public QueryCriteria addGtEq(final String colName, final Timestamp value, final Calendar cal) {
		return add(new QueryExpression.Tstamp(colName, " >= ", value, cal));
	}
	
	public QueryCriteria addGtEq(final String colName, final Date value, final Calendar cal) {
		return add(new QueryExpression.SqlDate(colName, " >= ", value, cal));
	}

	public QueryCriteria addLt(final String colName, final Integer value) {
		return add(new QueryExpression.Int(colName, " < ", value));
	}
	
	public QueryCriteria addLt(final String colName, final Float value) {
		return add(new QueryExpression.Flt(colName, " < ", value));
	}
	
	public QueryCriteria addLt(final String colName, final Timestamp value, final Calendar cal) {
		return add(new QueryExpression.Tstamp(colName, " < ", value, cal));
	}
	
	public QueryCriteria addLt(final String colName, final Date value, final Calendar cal) {
		return add(new QueryExpression.SqlDate(colName, " < ", value, cal));
	}
	
	public QueryCriteria addLtEq(final String colName, final Integer value) {
		return add(new QueryExpression.Int(colName, " <= ", value));
	}
	
	public QueryCriteria addLtEq(final String colName, final Float value) {
		return add(new QueryExpression.Flt(colName, " <= ", value));
	}
	
	public QueryCriteria addLtEq(final String colName, final Timestamp value, final Calendar cal) {
		return add(new QueryExpression.Tstamp(colName, " <= ", value, cal));
	}
	
	public QueryCriteria addLtEq(final String colName, final Date value, final Calendar cal) {
		return add(new QueryExpression.SqlDate(colName, " <= ", value, cal));
	}

	/**
	 * Null checks bind nothing; the operator string carries the whole condition.
	 */
	public QueryCriteria addNotNull(final String colName) {
		return add(new QueryExpression.Binary(colName, " is not null"));
	}

	public QueryCriteria addIsNull(final String colName) {
		return add(new QueryExpression.Binary(colName, " is null"));
	}
	
	public QueryCriteria addStartsWith(final String colName, final String pattern) {
		// The pattern is bound as a parameter, but any % or _ it contains still acts as a
		// wildcard.
		return add(new QueryExpression.Str(colName, " like ", pattern + '%'));
	}

	public QueryCriteria addEndsWith(final String colName, final String pattern) {
		return add(new QueryExpression.Str(colName, " like ", '%' + pattern));
	}

	public QueryCriteria addContains(final String colName, final String pattern) {
		return add(new QueryExpression.Str(colName, " like ", '%' + pattern + '%'));
	}

	public QueryCriteria addIn(final String colName, final String[] patternList) {
		// A null or empty list adds no condition, so no empty "IN ()" is ever produced and the
		// query is not narrowed.
		if ((patternList != null) && (patternList.length > 0)) {
			return add(new QueryExpression.MultiStr(colName, " IN ", patternList));
		}
		return this;
	}
	
	public QueryCriteria addIn(final String colName, final Integer[] valueList) {
		if ((valueList != null) && (valueList.length > 0)) {
			return add(new QueryExpression.MultiInt(colName, " IN ", valueList));
		}
		return this;
	}

	public QueryCriteria addNotIn(final String colName, final String[] patternList) {
		if ((patternList != null) && (patternList.length > 0)) {
			return add(new QueryExpression.MultiStr(colName, " NOT IN ", patternList));
		}
		return this;
	}
	
	public QueryCriteria addNotIn(final String colName, final Integer[] valueList) {
		if ((valueList != null) && (valueList.length > 0)) {
			return add(new QueryExpression.MultiInt(colName, " NOT IN ", valueList));
		}
		return this;
	}
	
	/**
	 * Either bound may be null to leave that side open. Both bounds are inclusive and compared by
	 * day, because SqlDate truncates both sides. Each Calendar's time zone is used when binding
	 * its date.
	 */
	public void addDateRange(final String colName, final Calendar fromCal, final Calendar toCal) {
		if (fromCal != null) {
			final java.sql.Date from = new java.sql.Date(fromCal.getTimeInMillis());
			addGtEq(colName, from, fromCal);		
		}
		if (toCal != null) {
			final java.sql.Date to = new java.sql.Date(toCal.getTimeInMillis());
			addLtEq(colName, to, toCal);
		}
	}
	
	/**
	 * The text is inserted as it is and binds nothing, because the default setParam returns the
	 * index unchanged. So it must hold no ? placeholders.
	 */
	public QueryCriteria addSql(final String sqlExpr) {
		return add(new QueryExpression.RawSql(sqlExpr));
	}

	public QueryCriteria add(final QueryExpression expr) {
		myExpressions.add(expr);
		return this;
	}
	
	/**
	 * Keyword columns, keywords, the case flag and the sort direction are kept here.
	 */
	public void clearCriteria() {
		myExpressions.clear();
		myOrderBy = null;
		mySelectColumns = null;
		myIsDistinct = false;
		return;
	}
	
	/**
	 * cover for the toFormattedString method
	 * @return a prepared statement string representation of this search criteria
	 */
	public String toPsString() {
		return toFormattedString(true);
	}

	@Override
	public String toString() {
		return toFormattedString(false);
	}
	
	public String toDebugString() {
		// Placeholder SQL followed by the bound values, in bind order.
		return toPsString() + ' ' + valuesToString();
	}
	
	/**
	 * Applies the specified format to the expression criteria that have been added.
	 * @param usePlaceholders if true place '?' characters in query, otherwise put values directly.
	 * @return a string representation of this SQL object
	 */
	private String toFormattedString(final boolean usePlaceholders) {
		final StringBuilder sb = new StringBuilder("SELECT ");
		if (myIsDistinct) {
			sb.append("DISTINCT ");
		}
		if (mySelectColumns == null) {
			sb.append("* ");
		} else {
			for (int i = 0; i < mySelectColumns.length; ++i) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(mySelectColumns[i]);
			}
			sb.append(' ');
		}
		sb.append("FROM ");
		sb.append(myTable);
		if (myExpressions.size() > 0) {
			sb.append(" WHERE ");
			for (int i = 0; i < myExpressions.size(); ++i) {
				final QueryExpression qe = myExpressions.get(i);
				if (i > 0) {
					sb.append(" AND ");
				}
				// The placeholder form is what gets prepared; the literal form inlines values for
				// display.
				final String exprStr = (usePlaceholders) ? qe.toPsString() : qe.toString();
				sb.append(exprStr);
			}
		}
		if (myOrderBy != null) {
			sb.append(" ORDER BY ");
			sb.append(myOrderBy);
			if (myIsOrderAscending == false) {
				sb.append(" DESC");
			}
		}
		return sb.toString();
	}
	
	/**
	 * @return the current values to be bound for this query as a string
	 */
	public String valuesToString() {
		final StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < myExpressions.size(); ++i) {
			final QueryExpression qe = myExpressions.get(i);
			final Object o = qe.getSqlValue();
			if (o != QueryExpression.NO_VALUE) {
				if (i > 0) {
					sb.append(", ");
				}
				// Array values, from IN lists and keyword searches, are flattened, so there is one
				// entry per placeholder.
				if (o.getClass().isArray()) {
					final Object[] oArr = (Object[]) o;
					for (int j = 0; j < oArr.length; ++j) {
						if (j > 0) {
							sb.append(", ");
						}
						sb.append(oArr[j]);
					}
				} else {
					sb.append(o);
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}
	

    
	/**
	 * Prepare a statement.  The actual values of the parameters will be filled in by this method.
	 * This allows the preparedStatement to be used to execute the query.
	 * 
	 * @param conn the connection that the statement will be executed against
	 * @return the prepared statement object ready for execution
	 * @throws SQLException if there is a problem preparing a statement.
	 */
	public PreparedStatement prepareStatement(final Connection conn) throws SQLException {
		// Defaults to a scroll-insensitive, read-only result set.
		return this.prepareStatement(conn, ResultSet.TYPE_SCROLL_INSENSITIVE);
	}
	

	public PreparedStatement prepareStatement(final Connection conn, final int resultSetType) throws SQLException {

		// The literal SQL is only built when trace logging is on.
		if (theLogger.isTraceEnabled()) {
			theLogger.trace("Building preparedStatement for query.  SQL='" + this.toString() + "'.");
		}

		final String query = this.toPsString();
		final PreparedStatement ps = conn.prepareStatement(query, resultSetType, ResultSet.CONCUR_READ_ONLY);

		// JDBC parameter indexes start at 1. Each expression binds its own values and returns the
		// next free index, so this walk must follow the order toFormattedString used.
		int curIndex = 1;
		for (final QueryExpression expr : myExpressions) {
			curIndex = expr.setParam(ps, curIndex);
		}
		return ps;
	}
	
	private final String myTable;
	private List<QueryExpression> myExpressions = new ArrayList<QueryExpression>();
	private boolean myIsDistinct = false;
	private String myOrderBy = null;
	private boolean myIsOrderAscending = false;
	private String[] mySelectColumns = null;
	private String[] myKeywordColumns = null;
	private String[] myKeywords = null;
	/**
	 * Keyword search is case sensitive unless this is turned off.
	 */
	private boolean myKeywordsCaseSensitive = true;
	
	private static Logger theLogger = Logger.getLogger(QueryCriteria.class);
}
