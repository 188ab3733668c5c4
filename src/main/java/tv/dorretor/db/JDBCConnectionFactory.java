/*
 * Loads a JDBC driver class when built, then opens a new connection from the stored URL on every
 * call, with no user name or password.
 */
package tv.dorretor.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCConnectionFactory implements ConnectionFactory 
{

	public JDBCConnectionFactory (String className)
		throws ClassNotFoundException
	{
		// Loading the class runs its static initializer, which by JDBC convention registers the
		// driver with DriverManager; a missing class throws ClassNotFoundException.
		Class.forName(className);
	}
	
	public JDBCConnectionFactory (String className, String url)
		throws ClassNotFoundException
	{
		this(className);
		myURL = url;
	}
	
	public Connection getConnection() 
	throws SQLException
	{
		// With the one-argument constructor the URL stays null until setURL is called.
		return DriverManager.getConnection(myURL);
	}
	
	public String getURL()
	{
		return myURL;
	}
	
	public void setURL(String URL )
	{
		myURL = URL;
	}
	
	private String	myURL		= null;
}
