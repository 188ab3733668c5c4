package tv.dorretor.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This interface is used to specify a class that will work with the data in a result set row
 * and perform some processing.  This could mean placing the data in a java object that used for
 * servlet presentation work or processed in some other way.
 */
public interface ResultHandler {
	
	/**
	 * This method will be called by a database class each time next row of a result set is
	 * read when this class is registered as a result handler.
	 * @param result is the ResultSet that returned by a query, positioned on the current row.
	 * @throws SQLException
	 */
	void handle(final ResultSet result) throws SQLException;
	
}
