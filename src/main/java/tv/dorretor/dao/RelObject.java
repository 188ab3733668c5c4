package tv.dorretor.dao;

/**
 * Represents a related table object for a many-to-many relationship. A many-to-many relationship
 * is represented as a intersection table between two arbitrary tables. This class encapsulates
 * the read/write of an intersection table: two database keys. These keys are related to entities
 * in two different database tables.
 * <P> Relationships of two or larger degree can be represented by
 * specifying the number of keys in the constructor.
 * Note, this may not work for data access objects other than RelTableDAO for now . . .
 * 
 */
public class RelObject
{
    
    /**
     * Constructor.
     * @param ids database keys in this related object
     */
    public RelObject( int... ids )
    { myIDs = ids; }

    /**
     * Returns the database key for the specified column. This relative column does not directly
     * correspond to a database column. The database columns are specified in the RelTableDAO class.
     * @param col relative column number; for two-dimensional defaults, this is table zero or one.
     * @return database key for column
     */
    public int getID( int col )
    { return myIDs[ col ]; }

    
    /** Database key(s). */
    private int[] myIDs = null; 

}
