package tv.dorretor.dao;

/**
 * Indicates that an error has occurred while reading an object from the database. This need not
 * be an unrecoverable error.
 * <P> The current implementation is to throw an exception if you retrieve something from the 
 * database by key and the results of the read return multiple objects. This indicates a problem
 * with an index most likely, but we don't care what! We just detect this problem.
 */
public class DuplicateKeyException extends DataAccessException
{    
    
    /**
     * Constructor.
     * @param id duplicated database key
     */
    public DuplicateKeyException( int id )
    {
        // The key goes both into the message and into myID. Key 42 gives "Duplicate key value 42".
        super( "Duplicate key value " + id );
        myID = id;
    }
    
    /** Database key that is duplicated. */
    private int myID = 0;

}
