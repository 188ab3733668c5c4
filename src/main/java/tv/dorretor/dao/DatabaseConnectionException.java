/*
 * Signals that no database connection could be obtained, as a DataAccessException subtype;
 * TableDAO.readAll throws the no-argument form when the factory returns null. Constructors without
 * a message fall back to a fixed default text.
 */
package tv.dorretor.dao;

/**
 * Error in constructing a connection to the database.
 * 
 */
public class DatabaseConnectionException extends DataAccessException
{
    
    /** Constructor. */
    public DatabaseConnectionException( )
    {
        super( "Error in connecting to database" );
    }
    
    /** Constructor. */
    public DatabaseConnectionException( String message )
    {
        super( message );
    }
    

    /** Constructor. */
    public DatabaseConnectionException( Exception cause )
    {
        super( "Error in connecting to database", cause );
    }

    /** Constructor. */
    public DatabaseConnectionException( String message, Exception cause )
    {
        super( message, cause );
    }

}
