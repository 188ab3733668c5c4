/*
 * Any source that hands out a JDBC connection on request.
 */
package tv.dorretor.db;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionFactory 
{
	Connection getConnection()
	throws SQLException;	
}
