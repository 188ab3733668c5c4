/*
 * Tracks a named task's life cycle as a single int code drawn from the interface constants. Each
 * predicate compares that code with exactly one constant. setState assigns any code without
 * checking it, and the error message is exposed only while the code equals STATE_COMPLETE_ERROR. A
 * new instance starts active, not in STATE_NOT_STARTED.
 */
package tv.dorretor.Task;

public class TaskStateTrackingImpl implements TaskStateTrackingIFace {
        
    public TaskStateTrackingImpl()
    {
        // Delegates with an empty name, so name() and toString never see null from this
        // constructor.
        this( "" );
    }

    public TaskStateTrackingImpl( String name )
    {
        myName = name;
    }
    
    @Override
    public String name()
    {
        return myName;
    }
    
    public void setName ( String name )
    {
        myName = name;
    }
    
    @Override
    public int state()
    {
        return myState;
    }

    @Override
    public void setState( int state )
    {
        myState = state;
    }

    @Override
    public boolean isActive()
    {
        // The predicates are mutually exclusive because each tests for equality with a different
        // constant.
        if( myState == STATE_ACTIVE ) {
        	return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isComplete()
    {
        if( myState == STATE_COMPLETE_SUCCESS ) {
        	return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isError()
    {
        if( myState == STATE_COMPLETE_ERROR ) {
        	return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isTimeout()
    {
        if( myState == STATE_TIMEOUT ) {
        	return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasStarted()
    {
        // Any code other than STATE_NOT_STARTED counts as started, including unknown codes and the
        // default STATE_ACTIVE.
        if( myState == STATE_NOT_STARTED ) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String errorMessage()
    {
        // Only return message if we are in the error state.
        if( myState == STATE_COMPLETE_ERROR ) {
        	// A message set while in another state is kept and becomes visible once the state
        	// moves to the error code.
        	return myErrorMessage;
        } else {
        	// Outside the error state, callers get this fixed text rather than the stored message.
        	return "No Error.";
        }
    }

    @Override
    public void setErrorMessage ( String errorMessage )
    {
        myErrorMessage = errorMessage;
    }

    public String stateString()
    {
        // Uses the code as an array index, so 0 yields "" and any code outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return STATE_STRINGS[ myState ] ;
    }
        
    @Override
    public String toString()
    {
 
        // For example, name "upload" with state 2 gives "upload: State: STATE_COMPLETE_SUCCESS".
        String retVal = myName + 
               ": State: " + STATE_STRINGS[ myState ]   ;
 
        return retVal;
    }
        
    //--- MEMBER VARIABLES ------------------------------------------------------- 
  
    private String myName = null;
    private String  myErrorMessage = "";
    private int myState = STATE_ACTIVE;

}
