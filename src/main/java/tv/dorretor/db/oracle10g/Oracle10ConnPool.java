package tv.dorretor.db.oracle10g;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.log4j.Logger;

import util.DatabaseConnChecker;
import util.DatabaseConnInfo;
import util.DatabaseConnPool;
import util.DatabaseConnPoolIFace;

/**
 * Oracle10ConnPool provides a simple means of maintaining a pool of 
 * shared Connection objects needed to access a database.  The 
 * Connections are created with the user/password and other properties 
 * supplied in the config file or on construction.
 * 
 * The pool is backed by an OracleDataSource with connection caching
 * enabled.
 */
public class Oracle10ConnPool
    extends DatabaseConnPool
    implements DatabaseConnPoolIFace
{    
    /** These constants define the JDBC driver for the DBMS */
    public static final String DEFAULT_ORACLE_DRIVER_CLASSNAME =
                                        "oracle.jdbc.driver.OracleDriver";

    /** 
     * DEFAULT_ORACLE_QUERY is a simple string used to query the 
     * database for availability, useful if the database goes away and 
     * comes back while the pool is in use
     */
    public static final String DEFAULT_ORACLE_QUERY =
                                        "select sysdate from dual";
    /**
     * Text searched for by dbDisconnected(); the match is case-sensitive.
     */
    public static final String ORACLE_DB_DISONNECTED_MSG = 
                                        "Closed Connection";
    /**
     * Text searched for by uniqueConstraint(), alongside the ORA-00001 code.
     */
    public static final String ORACLE_DB_UNIQUE_CONSTRAINT_MSG = 
                                        "unique constraint";

    // Oracle10 specific properties
    public static final String ORACLE_MIN_LIMIT_PROP = 
                                        "MinLimit";
    public static final String ORACLE_MAX_LIMIT_PROP = 
                                        "MaxLimit";
    public static final String ORACLE_INIT_LIMIT_PROP = 
                                        "InitialLimit";
    public static final String ORACLE_INACTIVITY_TIMEOUT = 
                                        "InactivityTimeout";
    public static final String ORACLE_TTL_TIMEOUT = 
                                        "TimeToLiveTimeout";
    public static final String ORACLE_ABD_CONN_TIMEOUT = 
                                        "AbandonedConnectionTimeout";
    public static final String ORACLE_CONN_WAIT_TIMEOUT = 
                                        "ConnectionWaitTimeout";
    private static final String ORACLE_CACHE_NAME = 
                                        "AdexOracleConnCache_";
    
    
    /** 
     * Constructs a pool given dbInfo config data
     * 
     * @param dbInfo
     */
    public Oracle10ConnPool(DatabaseConnInfo dbInfo )
    {
        super( dbInfo );
		init();
    }

    
    /** 
     * Constructs a pool given supplied parameters
     * 
     * @param url
     * @param user
     * @param passwd
     * @param minDBConn
     * @param maxDBConn
     */
    public Oracle10ConnPool( 
        String url,
        String user,
        String passwd,
        int minDBConn,
        int maxDBConn )
    {
        super( url, user, passwd, minDBConn, maxDBConn,
										DEFAULT_ORACLE_DRIVER_CLASSNAME );
        init();
    }


    /**
     * Constructs a pool given a Configuration XML file which 
     * should 
     * (1) have one root element and 
     * (2)  contain DB_PASSWD, DB_MAX_CONN, DB_MIN_CONN and DB_URL 
     * substitution variable entries in a simple hierarchy of XML tags.
     * 
     * @param configFile is the path to the configuration file to use.
     */
    public Oracle10ConnPool( String configFile )
    {
        super( configFile );
		init();
    }


    // @see util.DatabaseConnPool#createConnPool()
    protected void createConnPool( ) throws SQLException
    {
		if ( (myConnInfo.databaseUrl() == null) ||
			 (myConnInfo.user() == null) ||
			 (myConnInfo.password() == null) )
		{
			// Only whether the password is null is logged; its value is masked.
			theLogger.error( "createConnPool: Missing database connection " +
							"information:" +
							" DB_URL: " + myConnInfo.databaseUrl() +
							" DB_USER: " + myConnInfo.user() + 
							" DB_PASSWD: " +
							( myConnInfo.password() == null ? "null" : "*****" ) );
		}
		else
		{
	        createConnPool( myConnInfo );
		}
    }

	
    // @see util.DatabaseConnPool#createConnPool(util.DatabaseConnInfo)
    protected void createConnPool( DatabaseConnInfo connInfo )
    	        				throws SQLException
    {
	    // Close any existing connections or reset the pool first
	    close();

	    // Create new connection pool
	    
		if ( (connInfo.databaseUrl() == null) ||
			 (connInfo.user() == null) ||
			 (connInfo.password() == null) )
		{
			theLogger.error( "createConnPool" +
									"Missing database connection " +
							"information:" +
							" DB_URL: " + connInfo.databaseUrl() +
							" DB_USER: " + connInfo.user() + 
							" DB_PASSWD: " +
							( connInfo.password() == null ? "null" : "*****" ) );
		}
		else
		{
	        // close() above has already dropped any earlier data source, so on every path out of
	        // this method the old one is gone.
	        try
	        {
	            // Create the Data Source (instead of DriverManager)
	            myDataSource = new OracleDataSource();
	            myDataSource.setURL( connInfo.databaseUrl() );
	            myDataSource.setUser( connInfo.user() );
	            myDataSource.setPassword( connInfo.unobscuredPassword() );
	            myDataSource.setConnectionCachingEnabled( true );
	            // The static counter gives each new data source its own cache name, so a pool
	            // rebuilt after close(), or a second pool, does not reuse an earlier name; the
	            // first is AdexOracleConnCache_1, the next AdexOracleConnCache_2.
	            String cacheName = ORACLE_CACHE_NAME + thePoolCounter++;
	            myDataSource.setConnectionCacheName( cacheName );
	
	            // Set some properties
	            Properties properties = new Properties();
	            properties.setProperty( ORACLE_MIN_LIMIT_PROP,
	            						Integer.toString(
	            									connInfo.minDbConnections() ) );
	            properties.setProperty( ORACLE_MAX_LIMIT_PROP,
	            						Integer.toString(
										connInfo.maxDbConnections() ) );
	            // The cache starts with the minimum number of connections, the same value given as
	            // MinLimit.
	            properties.setProperty( ORACLE_INIT_LIMIT_PROP,
	            						Integer.toString(
										connInfo.minDbConnections() ) );
	            // Integer.MAX_VALUE is the largest wait the property can express, so a caller
	            // asking for a connection while all MaxLimit connections are in use is given the
	            // longest wait an int allows.
	            int forever = Integer.MAX_VALUE;
	            properties.setProperty( ORACLE_CONN_WAIT_TIMEOUT,
	            						Integer.toString( forever ) );
	
	            myDataSource.setConnectionCacheProperties( properties );
	        }
	        catch( SQLException sqe )
	        {
	            // Leaving the field null makes the next connection() call try to build the pool
	            // again instead of using a partly configured data source.
	            myDataSource = null;
	            throw sqe;
	        }
		}
    }
    
    
    /**
     * @see util.DatabaseConnPool#close()
     *  
     */
    public synchronized void close()
    {
        try
        {
            // If no attempt has been made
            //  to getConnection
            if ( myDataSource != null )
            {
                myDataSource.close();
                // Clearing the field makes the next connection() build a fresh data source under a
                // new cache name.
                myDataSource = null;
            }
        }
        catch (SQLException sqe)
        {
            // Failure to close is logged and not rethrown, so callers of close() never see it.
            theLogger.error(
            		"close: SQL Exception closing pool : " + sqe );
        }
    }

    /**
     * @see DatabaseConnPoolIFace#connection()
     */
    public synchronized Connection connection() throws SQLException
    {
        // The data source is built lazily on the first request and again after close(); the method
        // is synchronized so two callers on one pool cannot both build one.
        if ( myDataSource == null )
        {
            createConnPool();
            // createConnPool() only logs when the URL, user or password is missing and leaves the
            // data source null, so that case surfaces here as an exception.
            if ( myDataSource == null )
            {
                throw new SQLException("Got null connection cache.");
            }
        }

        Connection conn = myDataSource.getConnection();
        if ( conn == null )
        {
            // Not expected from Oracle DataSource getConnection
            theLogger.debug(
                    "Oracle DataSource returned null Connection!" );
        }
        
        return conn;
    }

    /**
     * Oracle connection error code(s) relevant to an invalid connection:
     * ORA-12543 TNS: destination host unreachable
     * ORA-03135 connection lost contact
     * ORA-03113 end-of-file on communication channel
     * ORA-03114 not connected to ORACLE
     * ORA-12500 tns listener failed to start a dedicated server process
     * ORA-12571 tns packet writer failure
     * ORA-12560 tns protocol adapter error
     */
    public boolean dbDisconnected( String errorMsg )
    {
        boolean retval = false;
        // Codes and text are matched as case-sensitive substrings anywhere in the message, so a
        // wrapped or prefixed message still matches; a null message is never a disconnect.
        if   (  errorMsg != null 
        		&& ( errorMsg.indexOf("ORA-12543") != -1 
				|| errorMsg.indexOf("ORA-03135") != -1  
				|| errorMsg.indexOf("ORA-03113") != -1  
				|| errorMsg.indexOf("ORA-03114") != -1
				|| errorMsg.indexOf("ORA-12500") != -1 
				|| errorMsg.indexOf("ORA-12571") != -1 
				|| errorMsg.indexOf("ORA-12560") != -1
				|| errorMsg.indexOf( ORACLE_DB_DISONNECTED_MSG ) != -1 ) )
        {
            retval = true;
        }
        return( retval );
    }
    
    /**
     * @see DatabaseConnPool#uniqueConstraint(java.lang.String)
     */
    public boolean uniqueConstraint( String  errorMsg )
    {
        boolean retval = false;
        // Either the ORA-00001 code or the constraint text anywhere in the message counts; a null
        // message returns false.
        if   (  errorMsg != null 
        		&& ( errorMsg.indexOf("ORA-00001") != -1 
				|| errorMsg.indexOf(
						ORACLE_DB_UNIQUE_CONSTRAINT_MSG ) != -1 ) )
        {
            retval = true;
        }
        return( retval );
    }
    
    
    /**
     * @see DatabaseConnPoolIFace#extendConnPool()
     */
    public void extendConnPool( )
    {
		// Does nothing, so the pool size stays bounded by the MaxLimit given to the cache.
		theLogger.debug("Extending connection pool not supported!");
    }

	
    /** 
     * @see DatabaseConnPool#setDefaultConnChecker()
     */
	public void setDefaultConnChecker( )
	{
        super.setConnectionChecker( new DatabaseConnChecker() );
    }
    
    
	/**
     * @see DatabaseConnPool#toString()
	 */
    public String toString()
    {
        return( super.toString() );
    }


	/* (non-Javadoc)
	 * @see util.DatabaseConnPoolIFace#dbType()
	 */
	public int dbType()
	{
		// Oracle database type
		return( 1 );
	}

	
	//
	//  PRIVATE data
	//

	private static int thePoolCounter = 1;

    /** Define a common logger for this class, from log4j */
    private static Logger theLogger =
                                Logger.getLogger( Oracle10ConnPool.class );

    /** Our single pool connection */
    private OracleDataSource myDataSource = null;

}
