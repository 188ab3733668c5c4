package tv.dorretor.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Wraps a commons-dbcp BasicDataSource built from DBConfigParams and adds helpers that take,
 * release and test pooled connections.
 */
public class ApacheDataSource 
{
   /**
    * Builds the pooled data source from the given configuration parameters.
    */
   public ApacheDataSource(DBConfigParams config_params)
   {
	  myDataSource = new BasicDataSource();
      myDataSource.setDriverClassName(config_params.getDriverClassName());
      myDataSource.setUrl(config_params.getUrl());
      myDataSource.setUsername(config_params.getUsername());
      myDataSource.setPassword(config_params.getPassword());
      myDataSource.setMaxActive(config_params.getMaxConnections());
      myDataSource.setMinIdle(config_params.getMinConnections());
      myDataSource.setValidationQuery(config_params.getValidationQuery());
      // Prepared statements are pooled per connection, so repeated calls with the same SQL can
      // reuse them.
      myDataSource.setPoolPreparedStatements(true);
   }
   
   /**
    * Returns a reference the DataSource object.
    * 
    * @return	A reference to the DataSource object.
    */
   public DataSource getDataSource( )
   {
	   return myDataSource;
   }
   
   /**
    * Closes the DataSource.
    * 
    */
   public void closeDataSource( )
   {
	   // Any failure while closing the pool is swallowed, so shutdown never throws.
	   try
	   {
		   myDataSource.close();
	   }
	   catch (Exception e)
	   {
		  
	   }
   }
   
	/**
	 * Returns a connection from the data source.
	 * 
	 * @throws SQLException
	 */
	public Connection getConnection( )
		throws SQLException
	{		
		return myDataSource.getConnection();
	}
   
	/**
	 * Closes a connection back to the data source.
	 * 
	 */
	public void closeConnection(Connection conn)
	{		
		if (conn == null) return;
		try
		{
		    conn.close();
		}
		catch (SQLException e)
		{
		}
	}
	
	/**
	 * Runs the validation query once on a pooled connection. Returns null on success or when no
	 * validation query is configured, otherwise the SQL error message.
	 */
	public String  checkConnection()
	{
		String 			error_msg = null;
		String 			validation_query = myDataSource.getValidationQuery();
		Connection 	conn = null;
		
		if (validation_query == null)
			return error_msg;
		try
		{
			conn = getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rs   = stmt.executeQuery(validation_query);
			rs.close();
			stmt.close();
		}
		catch (SQLException e)
		{
			error_msg = e.getMessage();
		}
		finally
		{
			// Returns the connection to the pool even when the query failed.
			closeConnection(conn);
		}
		return error_msg;
	}

   /**
    * The BasicDataSource implements the DataSource interface.
    * 
    */
   private BasicDataSource myDataSource 	= null;	
}
