package tv.dorretor.Task;

/**
 * Shared state codes and lookups for a tracked task. The codes run from 1 to 5, so a code can be
 * used directly as an index into STATE_STRINGS.
 */
public interface TaskStateTrackingIFace {

	
    /** Represents the state when the task is active, and has not indicated and error or completion. */
    public static final int STATE_ACTIVE            = 1;    
    /** Represents the state when the task has completed successfully. */
    public static final int STATE_COMPLETE_SUCCESS  = 2;  
    /** Represents the state when the task has completed abnormally. */
    public static final int STATE_COMPLETE_ERROR    = 3;  

    /** Represents the state when the task has timed out. */
    public static final int STATE_TIMEOUT    = 4;
    /** Task has not been run yet */
    public static final int STATE_NOT_STARTED = 5;

    /**
     * Index 0 is an unused blank, so each state code reads its own name as STATE_STRINGS[code]. A
     * new state constant needs a matching entry at that index.
     */
    public static final String[] STATE_STRINGS = 
    {
        "",
        "STATE_ACTIVE",             // 1
        "STATE_COMPLETE_SUCCESS",   // 2
        "STATE_COMPLETE_ERROR",     // 3
        "STATE_TIMEOUT",            // 4
        "STATE_NOT_STARTED",        // 5
    };
    
    
    public String name();

    public int state();

    public void setState(int state);

    public boolean isActive();

    /**
     * True only for STATE_COMPLETE_SUCCESS, as the implementation shows. Error and timeout are not
     * counted as complete.
     */
    public boolean isComplete();

    public boolean isTimeout();

    public boolean isError();

    public boolean hasStarted();

    public String errorMessage();

    public void setErrorMessage(String errorMessage);
    
}
