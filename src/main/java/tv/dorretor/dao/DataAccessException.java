package tv.dorretor.dao;

/**
 * Indicates that persistent data could not be read or written.
 */
public class DataAccessException extends Exception
{
    /**
     * Constructor.
     * @param message what went wrong
     */
    public DataAccessException( String message )
    {
        super( message );
    }

    /**
     * Constructor.
     * @param message what went wrong
     * @param cause the underlying exception
     */
    public DataAccessException( String message, Exception cause )
    {
        super( message, cause );
    }

    /**
     * Constructor.
     * @param cause the underlying exception
     */
    public DataAccessException( Exception cause )
    {
        super( cause );
    }
}
