package tv.dorretor.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A wrapper class used to return a result set to a caller.
 */
class ResultSetArgument extends Argument<ResultSet> {
	
	public ResultSetArgument(final ResultSet value) {
		super(Types.JAVA_OBJECT, value, true);
	}
	
	protected ResultSetArgument(final int type) {
		super(type, true);
	}
	
	protected ResultSetArgument(final int type, final ResultHandler handler) {
		this(type);
		myResultHandler = handler;
	}
	
	/**
	 * Any cleanups to be done with a result set argument are handled here where the argument
	 * is cast to a ResultSet instance and passing it to a result handler.  If a result handler
	 * is not set nothing happens here and the client is expected to close the ResultSet in the
	 * method where the prepared statement is executed.
	 */
	@Override
	public boolean cleanUp() throws SQLException {
		// With a handler set, every remaining row is read and passed to it. The return value tells
		// the caller whether the rows were consumed here; the ResultSet is not closed in this
		// method.
		final ResultSet resultSet = this.getValue();
		if (myResultHandler != null) {
			while (resultSet.next()) {
				myResultHandler.handle(resultSet);
			}
		}
		return (myResultHandler != null);
	}
	
	private ResultHandler myResultHandler = null;
}
