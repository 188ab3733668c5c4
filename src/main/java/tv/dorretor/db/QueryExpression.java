package tv.dorretor.db;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One WHERE condition made of a column, an operator string and a value. toPsString gives the form
 * with ? placeholders, setParam binds the matching values, and toString inlines them. The number
 * of ? must equal the number of values setParam binds.
 */
public abstract class QueryExpression {

	public static class Int extends QueryExpression {

		public Int(final String colName, final String op, final Integer value) {
			super(colName, op, value);
		}

		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			Integer intValue = (Integer) getSqlValue();
			// The constructor has already rejected null, so unboxing cannot fail here.
			ps.setInt(index++, intValue);
			return index;
		}

		@Override
		public String toPsString() {
			return getSinglePlaceholderSql();
		}
	}
	
	
	public static class Flt extends QueryExpression {
		
		public Flt(final String colName, final String op, final Float value) {
			super(colName, op, value);
		}
	
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			Float flValue = (Float) getSqlValue();
			ps.setFloat(index++, flValue);
			return index;
		}

		@Override
		public String toPsString() {
			return getSinglePlaceholderSql();
		}
	}
	

	public static class Str extends QueryExpression {
		
		public Str(final String colName, final String op, final String value) {
			// The only built-in type that accepts a null value. A null is bound as SQL NULL, and
			// comparing a column to NULL with = or LIKE matches no rows.
			super(colName, op, value, true);
		}
		
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			final String strValue = (String) getSqlValue();
			if (strValue == null) {
				ps.setNull(index++, Types.VARCHAR);
			} else {
				ps.setString(index++, strValue);
			}
			return index;
		}
		
		@Override
		public String toPsString() {
			return getSinglePlaceholderSql();
		}
	}
	
	
	public static class Tstamp extends QueryExpression {
		
		public Tstamp(final String colName, final String op, final Timestamp value, final Calendar cal) {
			super(colName, op, value);
			myCalendar = cal;		
		}
	
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			Timestamp tstampVal = (Timestamp)getSqlValue();
			// With a Calendar, the driver converts the value using that Calendar's time zone.
			if (myCalendar != null) {
				ps.setTimestamp(index, tstampVal, myCalendar);
			} else {
				ps.setTimestamp(index, tstampVal);				
			}
			index++;
			return index;
		}

		@Override
		public String toPsString() {
			return getSinglePlaceholderSql();
		}

		@Override
		protected String valueToSql() {
			Timestamp val = (Timestamp)getSqlValue();
			// The literal form drops fractional seconds. When a Calendar is given, it is formatted
			// in that Calendar's time zone.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (null != myCalendar) {
				fmt.setTimeZone(myCalendar.getTimeZone());
			}
			return "'" + fmt.format(val) + "'";
		}
		private Calendar myCalendar = null;
	}
	
	
	public static class SqlDate extends QueryExpression {
		
		public SqlDate(final String colName, final String op, final Date value, final Calendar cal) {
			super(colName, op, value);
			myCalendar = cal;
		}
	
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			java.sql.Date dateVal = (java.sql.Date)getSqlValue();
			ps.setDate(index++, dateVal, myCalendar);
			return index;
		}

		@Override
		public String toPsString() {
			// Both sides are truncated to the day, so time-of-day is ignored. For example, a
			// column value of 14:30 on a day equals a bound date for that same day.
			final StringBuilder sb = new StringBuilder();
			sb.append("trunc(");
			sb.append(getColumn());
			sb.append(')');
			sb.append(getOp());
			sb.append("trunc(?)");
			return sb.toString();
		}

		@Override
		protected String valueToSql() {
			java.sql.Date val = (java.sql.Date)getSqlValue();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			if (null != myCalendar) {
				fmt.setTimeZone(myCalendar.getTimeZone());
			}
			return "'" + fmt.format(val) + "'";
		}
		private Calendar myCalendar = null;
	}
	
	
	public static class MultiInt extends QueryExpression {
		
		public MultiInt(final String colName, final String op, final Integer[] values) {
			super(colName, op, values);
		}
		
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			final Integer[] intValues = (Integer[]) getSqlValue();
			for (Integer i : intValues) {
				ps.setInt(index++, i);
			}
			return index;
		}
		
		@Override
		public String toPsString() {
			final Integer[] intValues = (Integer[]) getSqlValue();
			// One ? per array element; for example, 3 values give "col IN (?,?,?)".
			return getMultiPlaceholderSql(intValues.length);
		}
		
	}
	
	
	public static class MultiStr extends QueryExpression {
		
		public MultiStr(final String colName, final String op, final String[] values) {
			super(colName, op, values);
		}
		
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			final String[] strValues = (String[]) getSqlValue();
			for (String s : strValues) {
				ps.setString(index++, s);
			}
			return index;
		}
		
		@Override
		public String toPsString() {
			final String[] strValues = (String[]) getSqlValue();
			return getMultiPlaceholderSql(strValues.length);
		}
	}
	
	
	public static class RawSql extends QueryExpression {
		
		public RawSql(final String sql) {
			// NO_VALUE means there is nothing to bind. toString then prints the op alone, because
			// the column is null.
			super(null, sql, NO_VALUE);
		}
		
		@Override
		public String toPsString() {
			return getOp();
		}
	}
	
	
	public static class Binary extends QueryExpression {
		
		public Binary(final String colName, final String sql) {
			// Nothing is bound here either; the condition text is the column followed by the op.
			super(colName, sql, NO_VALUE);
		}
		
		@Override
		public String toPsString() {
			return getColumn() + getOp();
		}
	}
	
	
	public static class Dbl extends QueryExpression {

		public Dbl(final String colName, final String op, final Double value) {
			super(colName, op, value);
		}
	
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			final Double doubleValue = (Double) getSqlValue();
			ps.setDouble(index++, doubleValue);
			return index;
		}
	
		@Override
		public String toPsString() {
			return getSinglePlaceholderSql();
		}
	}
		

	public static class Bool extends QueryExpression {
		
		public Bool(final String colName, final String op, final Boolean value) {
			super(colName, op, value);
		}
		
		@Override
		public int setParam(final PreparedStatement ps, int index) throws SQLException {
			final Boolean booleanValue = (Boolean) getSqlValue();
			ps.setBoolean(index++, booleanValue);
			return index;
		}
		
		@Override
		public String toPsString() {
			return getSinglePlaceholderSql();
		}
	}
	

	/**
	 * Every value-carrying subtype except Str goes through this null check. Expressions with
	 * nothing to bind pass NO_VALUE instead of null.
	 */
	protected QueryExpression(final String colName, final String op, final Object value) {
		if (value == null) {
			throw new IllegalArgumentException("Illegal null value for SQL Expression");
		}
		myColumnName = colName;
		myValue = value;
		myOp = op;
	}

	
	protected QueryExpression(final String colName, final String op, final Object value, final boolean nullable) 
		throws IllegalArgumentException {
		if (value == null && !nullable) {
			throw new IllegalArgumentException("Illegal null value for SQL Expression");
		}
		myColumnName = colName;
		myValue = value;
		myOp = op;
	}

	
	protected final String getOp() {
		return myOp;
	}

	
	protected final Object getSqlValue() {
		return myValue;
	}
	

	protected final String getColumn() {
		return myColumnName;
	}

	
	/**
	 * Return the SQL string for this expression using the actual values not placeholders
	 */
	@Override
	public String toString() {

		// NO_VALUE is matched by identity, so only the shared sentinel counts, never an
		// equal-looking object.
		if (myValue == NO_VALUE) {
			if (myColumnName == null) {
				return getOp();
			}
			return myColumnName + getOp();			
		}
		return myColumnName + getOp() + valueToSql();
	}
	

	/**
	 * Return the value of this expression as a string
	 * @return the value for this expression (subclasses can override)
	 */
	protected String valueToSql() {
		if (myValue == NO_VALUE) {
			return "";
		}
		if (myValue instanceof String) {
			return "'" + myValue + "'";
		}
		// An array of values gives a parenthesised list, for example "(1,2)" or "('a','b')".
		if (myValue instanceof Object[]) {
			final StringBuilder sb = new StringBuilder("(");
			for (Object value : (Object[]) myValue) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append(value instanceof String ? "'" + value + "'" : value);
			}
			return sb.append(')').toString();
		}
		// A null value, which only Str allows, is written as null.
		return String.valueOf(myValue);
	}

	
	/**
	 * Convenience method for returning this expression in a prepared statement
	 * query that uses a placeholder '?' to mark where the value will be located.
	 * Use when the expression value will be bound.
	 * @return the column, operator and a single '?' placeholder
	 */
	protected String getSinglePlaceholderSql() {
		return getColumn() + getOp() + "?";
	}
	
	
	/**
	 * Convenience method for returning this expression in a prepared statement
	 * query that uses multiple '?' placeholders enclosed in parenthesis.
	 * For example column in (?, ?, ?).
	 * @param argCount the number of placeholders
	 * @return the column, operator and the parenthesized placeholders
	 */
	protected String getMultiPlaceholderSql(int argCount) {
		final StringBuilder sb = new StringBuilder();
		sb.append(getColumn());
		sb.append(getOp());
		sb.append('(');
		for (int i = 0; i < argCount; ++i) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		sb.append(')');
		return sb.toString();
	}
	
	/**
	 * Bind and value to a prepared statement and return the next index after the place holder
	 * For expressions that don't need any values substituted this can be used as is.
	 * Expressions with any values to substitute MUST override this method.
	 * @param ps the prepared statement object to bind the values from this criteria's filters to
	 * @param index the first index in the prepared statement object that can be written with a filter value
	 * @return the next index in the prepared statement object that a value can be written 
	 * @throws SQLException if there is a error binding the value to this expression
	 */
	public int setParam(final PreparedStatement ps, int index) throws SQLException {
		return index;
	}
	
	/**
	 * Return the value for this expression in a placeholder format.
	 * Use when the expression value will be bound and you wish to cache the prepared statement for later use.
	 * @return the expression as a string with '?' characters where values should be bound
	 */
	public abstract String toPsString();


	private String myColumnName = null;
    private Object myValue = null;
	private String myOp = null;
	
	/**
	 * A unique sentinel for "nothing to bind", compared with ==; it is never bound itself.
	 */
	public static final Object NO_VALUE = new Object();
	
}
