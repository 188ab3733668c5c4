package tv.dorretor.dao;

/**
 * Encapsulates a database operation. This class holds the name and the code of the operation.
 * <P>
 * Operations are constructed from public, static, final objects in this class.
 *
 */
public class Operation
{
    
    /** Read code. */
    public static final int READ_CODE = 0;
    /** Insert code. */
    public static final int INSERT_CODE = 1;

    /** Update code. */
    public static final int UPDATE_CODE = 2;
    
    /** Delete code. */
    public static final int DELETE_CODE = 3;
    
    /**
     * Constructor.  The code of the operation is automatically assigned.
     * @param name name of operation
     */
    protected Operation( String name )
    {
        myName = name;

        // Locking on the class gives concurrently built operations distinct auto-assigned codes.
        synchronized ( Operation.class )
        {
            myCode = theCount;
            theCount++;
        }
    }
    
    /**
     * Constructor with an explicit code.
     * @param name name of operation
     * @param code code of operation
     */
    protected Operation( String name, int code )
    {
        myName = name;
        myCode = code;
        // The counter advances here too, so the four constants below leave it at 4 and a later
        // operation gets the next free code.
        theCount++;
    }
    
    /**
     * Return code for this operation.
     * @return operation code
     */
    public int code()
    { return myCode; }

    /**
     * Return name for this operation.
     * @return operation name
     */
    public String name()
    { return myName; }
    
    /**
     * Returns string representation of name and code.
     * @return string representation
     */
    public String toString()
    {
        return name()+"("+code()+")";
    }
    
    /**
     * Allows sub-class to reset the default code.
     * @param operation operation to set code of
     * @param code code to use
     */
    protected static void setCode( Operation operation, int code )
    {
        // A changed code does not affect TableDAO.getStatement, which matches operations with
        // equals. Operation does not override equals, so that is object identity.
        operation.myCode = code;
    }

    /** Read operation. */
    public static final Operation READ = new Operation( "read", READ_CODE );

    /** Insert operation. */
    public static final Operation INSERT = new Operation( "insert", INSERT_CODE );
    
    /** Update operation. */
    public static final Operation UPDATE = new Operation( "update", UPDATE_CODE );

    /** Delete operation. */
    public static final Operation DELETE = new Operation( "delete", DELETE_CODE );

    /** Counter used to generate codes. */
    private static int theCount;

    /** Name of operation. */
    private String myName = null;
    
    /** Operation code. */
    private int myCode = -1; 
    
}
