package tv.dorretor.dao;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import tv.dorretor.db.ColumnData;
import tv.dorretor.db.ConnectionFactory;
import tv.dorretor.db.QueryCriteria;

/**
 * Base class for all database table objects. This class has a table name, and creates
 * the CRUD operations for that table.
 * <P>
 * A DAO object handles reads/inserts/updates/deletes uses for the parameterized object.
 * In a general purpose sense, this class can read anything from the table. Or, it can
 * read on specified, reusable criteria. If you need a special query (maybe a join), you should
 * subclass TableDAO and provide your own implementations for special queries.
 * <P>
 * Connections are retrieved from the connection factory; you need to call
 * setConnectionFactory on your derived class.
 *
 * @param <T> type of the object managed by this DAO.
 *
 */
public abstract class TableDAO<T> implements SearchableDAO<T,QueryCriteria>, ConnectionFactory
{
    
    /**
     * Constructor that takes the name of the desired table.
     * Queries are performed on all rows in the table.
     * @param table table name
     */
    public TableDAO( String table )
    {
        myTable = table;
        myPKColumn = "ID";
    }
    
    
    /**
     * Constructor takes the name of the desired table and view.
     * Queries are performed on all rows in the view. The primary key column
     * is derived from the view name.
     * @param table name of table
     * @param view name of view to use on read
     */
    public TableDAO( String table, String view )
    {
        myTable = table;
        myView = view;
        // The first two characters of the view name are dropped: view "V_LOCATION" gives
        // "LOCATION_ID". A view name shorter than two characters throws.
        myPKColumn = myView.substring( 2 )+"_ID";
    }


    /**
     * Convenience method to get a connection. The connection is retrieved from the default
     * connection factory. It is your responsibility to close this connection.
     * @return connection from factory
     */
    public Connection getConnection() throws SQLException
    {
        // setConnectionFactory must be called first, or this throws NullPointerException.
        return myConnectionFactory.getConnection();
    }

    
    /**
     * Returns connection factory.
     * @return factory
     */
    public ConnectionFactory getConnectionFactory()
    { return myConnectionFactory; }

    
    /**
     * Sets connection factory for this DAO object.
     * @param factory
     */
    public void setConnectionFactory( ConnectionFactory factory )
    { myConnectionFactory = factory; }
    
    
    /**
     * Convenience method to retrieve properly formatted name of parameterized foreign key.
     * @return foreign key, includes table name
     */
    public String getFKColumn()
    {
        // Same rule as the view key: table "T_THUMB" gives "THUMB_ID". RelTableDAO compares this
        // against its column names.
        return myTable.substring( 2 )+"_ID";
    }
    
    
    /**
     * Return database column that is the primary key. Returns the default column which is
     * "ID". The value in this column co-relates to other foreign keys in dependent tables.
     * @return primary key column
     */
    public String getPKColumn()
    { return myPKColumn; }
    
    
    /**
     * Use this method to set the column to be used in the read for the primary key.
     * The default is ID.
     * @param column new primary key
     */
    public void setPKColumn( String column )
    { myPKColumn = column; }


    /**
     * Convenience method to retrieve pre-populated QueryCriteria object.
     * @return criteria with parameter values used (which is none)
     */
    public QueryCriteria getQueryCriteria()
    { return new QueryCriteria( getSource() ); }


    /**
     * Used internally to set the source table in the query criteria object.
     * @return table or view name
     */
    public String getSource()
    {
        // Reads go to the view when one is set. modifyDatabase always writes to myTable.
        if ( myView != null )
        {
            return myView;
        }
        else
        {
            return myTable;
        }
    }
    
    /**
     * Returns table name of this DAO.
     * @return table name
     */
    public String getTable()
    { return myTable; }

    
    /**
     * Determines the next unique ID for the next record to be written
     * to the table. This framework just holds an integer in memory and
     * increments it.
     * @return the next unique ID
     */
    protected int getNextID()
    {
        // The counter is incremented before it is returned, so from the initial -1 the first ID is
        // 0. It lives in this object only and is not shared between instances.
        myNextID++;
        return myNextID;
    }
    
    /**
     * Called to make sure that the next ID is larger than the ID of the
     * newly inserted object.
     * @param id object's ID
     */
    protected void checkMaxID( int id )
    {
        if ( id >= myNextID )
        {
            // Inserting ID 7 while the counter is 3 sets it to 8, so the next getNextID returns 9.
            myNextID = id+1;
        }
    }
    
    /**
     * Convenience method to retrieve the ID of a parameterized object.
     * The implementation of this calls callGetIDMethod().
     * @param instance instance of T type
     * @return database key
     */
    protected int getID( T instance )
    {
        // Any object works as long as callGetIDMethod can find an Integer getter on it.
        return callGetIDMethod( instance );
    }
    
    
    /**
     * Closes a statement and guarantees that any resources associated
     * with the object are released.
     * @param statement to close
     * @throws DataAccessException
     */
    protected void close( Statement statement ) throws DataAccessException
    {
        if ( statement != null )
        {
            try
			{
				statement.close();
			}
			catch (SQLException e)
			{
				throw new DataAccessException( e );
			}
        }
    }

    
    /**
     * Closes a connection and guarantees that any resources associated
     * with the object are released.
     * @param connection to close
     * @throws DataAccessException
     */
    protected void close( Connection connection ) throws DataAccessException
    {
        if ( connection != null )
        {
            try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				throw new DataAccessException( e );
			}
        }
    }

    
    /**
     * Closes all JDBC resources. This method closes a statement and then a connection.
     * @param statement to close
     * @param connection to close
     * @throws DataAccessException
     */
    protected void close( Statement statement, Connection connection ) throws DataAccessException
    {
        try
        {
            // The finally block closes the connection even if closing the statement throws.
            close( statement );
        }
        finally
        {
            close( connection );
        }
    }

    
	/**
	 * Reads the instance of key.
	 * @param key table key
	 * @return instance
	 * @throws DataAccessException
	 */
    public T read( int key ) throws DataAccessException
    {
		Connection connection = null;

		try
		{
		    connection = getConnection();
		    // This overload owns the connection and closes it after the read.
		    return read( key, connection );
        }
        catch ( SQLException e )
        {
            LOGGER.error( "Unable to create a connection in read ()", e );
            throw new DataAccessException( e );
        }
        finally
        {
            close( connection );
        }
    }
    

	/**
	 * Reads the instance of key.
     * @param key table key
     * @param connection JDBC connection
     * @return instance
     * @throws DataAccessException
	 */
    public T read( int key, Connection connection ) throws DataAccessException
    {
        List<T> instances = readAll( myPKColumn, key, connection );

        // A missing key yields null rather than an exception.
        if( instances.isEmpty() )
        {
            return null;
        }
        
        // More than one row for a primary key is reported as DuplicateKeyException.
        if( instances.size() > 1 ) 
        {
        	throw new DuplicateKeyException( key );
        }
        
        return instances.get( 0 );
    }
    
    
    /**
     * Reads all items in table.
     * @return all items
     * @throws DataAccessException
     */
    public List<T> readAll() throws DataAccessException
    {
        QueryCriteria criteria = getQueryCriteria();
        return readAll( criteria );
    }

    
    /**
     * Reads all instances that meet the specified criteria. This method is primarily used to get by
     * a specific foreign key value.
     * @param keyColumn foreign key column name
     * @param key key
     * @return instances
     * @throws DataAccessException
     */
    public List<T> readAll( String keyColumn, int key ) throws DataAccessException
    {
        Connection connection = null;
        
        try
        {
            connection = getConnection();
            return readAll( keyColumn, key, connection );
        }
        catch ( SQLException e )
        {
            LOGGER.error( "Unable to get connection in readAll ()", e );
            throw new DataAccessException( e );
        }
        finally
        {
            close( connection );
        }
    }
    
    /**
     * Reads all instances that meet the specified criteria. This method is primarily used to get by
     * a specific foreign key value.
     * @param keyColumn foreign key column name
     * @param key key
     * @param connection JDBC connection
     * @return instances
     * @throws DataAccessException
     */
    public List<T> readAll( String keyColumn, int key, Connection connection ) 
        throws DataAccessException
    {
        QueryCriteria criteria = getQueryCriteria();
        criteria.addEq( keyColumn, key );
        return readAll( criteria, connection );
    }
    
    /**
     * Reads all instances that meet the specified criteria.
     * @param criteria query criteria
     * @return instances
     * @throws DataAccessException
     */
    public List<T> readAll( QueryCriteria criteria ) throws DataAccessException
    {
        Connection connection = null;
        
        try
        {
            connection = getConnection();
            // Only this overload checks for a null connection from the factory.
            if ( connection == null )
            {
                throw new DatabaseConnectionException();
            }
            return readAll( criteria, connection );
        }
        catch ( SQLException e )
        {
            throw new DataAccessException( e );
        }
        finally
        { 
            close( connection );
        }
    }
    
    
    /**
     * Reads all instances that meet the specified criteria.
     * @param criteria query criteria
     * @param connection JDBC connection
     * @return instances
     * @throws DataAccessException 
     */
    public List<T> readAll( QueryCriteria criteria, Connection connection ) 
    	throws DataAccessException
	{
        LOGGER.trace( "Reading table: " + criteria );
        
        PreparedStatement statement = null;
        List<T> instances = new ArrayList<T>();

        try
        {
            statement = criteria.prepareStatement( connection );
            // Under JDBC, closing the statement in finally also closes this ResultSet.
            ResultSet results = statement.executeQuery();
            
            while ( results.next() )
            {
                T instance = readInstance( results );
                // A readInstance that returns null skips that row.
                if ( instance != null )
                {
                    instances.add( instance );
                }
            }

            return instances;
        }
        catch ( SQLException e )
        {
            LOGGER.error( "SQL exception in readAll ()", e );
            throw new DataAccessException( e );
        }
        finally
        {
            // Only the statement is closed here. The connection belongs to the caller.
            close( statement );
        }
    }
    

	/**
     * Reads an instance from the results.
     * @param results
     * @return instance
     * @throws SQLException
     */
    protected abstract T readInstance( ResultSet results ) 
    	throws SQLException, DataAccessException;

    
	/**
	 * Inserts new object into database. The ID of the object is new.
	 * @param instance insert into database
	 * @throws DataAccessException
	 */
	public void insert(T instance) throws DataAccessException
	{
	    modifyDatabase( instance, Operation.INSERT );
	}

	
	/**
	 * Updates the instance in database. The ID of the object already exists.
	 * @param instance update in database
	 * @throws DataAccessException
	 */
	public void update(T instance) throws DataAccessException
	{
	    modifyDatabase( instance, Operation.UPDATE );
	}
	
    
	/**
	 * Deletes the instance from database. The ID of the object already exists.
	 * @param instance instance to delete; must have a valid ID
	 * @throws DataAccessException 
	 */
	public void delete( T instance ) throws DataAccessException
    {
        modifyDatabase( instance, Operation.DELETE );
    }
	

	/**
	 * Deletes the instance from database. The ID of the object already exists.
	 * @param id database table key
	 * @throws DataAccessException 
	 */
    public void delete( int id ) throws DataAccessException
    {
        // The row is read first so writeInstance can build the column data from the whole object.
        // This uses two connections.
        delete( read( id ));
    }
    
    
    /**
     * Deletes all records that meet the specified criteria.
     * @param criteria query criteria
     * @throws DataAccessException
     */
    public void deleteAll( QueryCriteria criteria ) throws DataAccessException
    {
        // Rows are deleted one at a time, each with its own connection and statement.
        List<T> instances = readAll( criteria );
        for ( T instance : instances )
        {
            delete( instance );
        }
    }


    /**
     * Deletes all records that have the specified column value.
     * @param column column name
     * @param value column value
     * @throws DataAccessException
     */
    public void deleteAll( String column, int value ) throws DataAccessException
    {
        QueryCriteria criteria = getQueryCriteria();
        criteria.addEq( column, value );
        deleteAll( criteria );
    }

    /**
     * Handles the insert/update/delete operations.
     * @param instance instance to modify
     * @param operation what type of operation to perform
     * @throws DataAccessException 
     */
	protected void modifyDatabase( T instance, Operation operation ) throws DataAccessException
	{
	    ColumnData data = new ColumnData( myTable );
	    // The column data is filled before any connection is opened.
	    writeInstance( data, instance );
	    Connection connection = null;
	    PreparedStatement statement = null;
	    
	    try
	    {
	        connection = getConnection();
	        statement = getStatement( connection, data, operation );
	        statement.execute();
	    }
	    catch ( SQLException e )
	    {
	        throw new DataAccessException( e );
	    }
	    finally
	    {
	        // Both the statement and the connection are closed whether execute succeeds or throws.
	        close( statement, connection );
	    }
	}


    /**
     * Returns the prepared statement for the specified operation. Subclasses
     * need to provide this for extra or special insert/update/delete statements.
     * @param connection JDBC connection
     * @param data column data for updates
     * @param operation insert, update or delete
     * @return prepared statement, or null for other operations
     */
    protected PreparedStatement getStatement( Connection connection, ColumnData data,
            Operation operation ) throws SQLException
    {
        if ( operation.equals( Operation.INSERT ))
        {
            return data.prepareInsert( connection );
        }
        if ( operation.equals( Operation.UPDATE ))
        {
            return data.prepareUpdate( connection );
        }
        if ( operation.equals( Operation.DELETE ))
        {
            return data.prepareDelete( connection );
        }
        // Only the three shared INSERT, UPDATE and DELETE objects match. Any other Operation gets
        // null.
        return null;
    }


	/**
	 * Writes an instance to ColumnData.
	 * @param data column data
	 * @param instance instance to write
	 */
	protected abstract void writeInstance( ColumnData data, T instance );


    /**
     * Calls the method that retrieves the DB ID. This method accesses method by reflection.
     * The method has a return type of Integer and is named getID, getId, ID, or id.
     * @param object instance to invoke method on
     * @return retrieved DB ID
     */
    protected static final int callGetIDMethod( Object object )
    {
        // Names are tried in this order, and the first public no-argument method returning an
        // Integer wins.
        Integer id = tryMethod( object, "getID" );
        if ( id == null )
        {
            id = tryMethod( object, "getId" );
        }
        if ( id == null )
        {
            id = tryMethod( object, "ID" );
        }
        if ( id == null )
        {
            id = tryMethod( object, "id" );
        }
        // If no method answers, unboxing null here throws NullPointerException.
        return id;
    }

    /**
     * Convenience method that calls the specified method on instance.
     * @param object instance to invoke method on
     * @param name name to use on method
     * @return null on error
     */
    private static Integer tryMethod( Object object, String name )
    {
        try
        {
            Method method = object.getClass().getMethod( name );
            // invoke boxes an int result to Integer. A Long result fails the cast, and that name
            // is skipped like any other error.
            return (Integer) method.invoke( object );
        }
        catch ( Exception ex )
        {
            // fall thru to null
        }
        return null;
    }

    
	/** Log4J logger. */
    private static final Logger LOGGER = Logger.getLogger( TableDAO.class );

    /** Name of table this object manages. */
    private String myTable = null;

    /** Name of view. Value of Null indicates do not use a view. */
    private String myView = null;
    
    /** Primary key column. */
    private String myPKColumn = null;
    
    /** Next ID. Object variable. */
    private int myNextID = -1;
    
    /** JDBC connection factory. */
    private ConnectionFactory myConnectionFactory = null;

}
