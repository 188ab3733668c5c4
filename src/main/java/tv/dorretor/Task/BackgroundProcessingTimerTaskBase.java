package tv.dorretor.Task;

import java.util.TimeZone;

import util.AppLog;

/** base class that will accept jobs from a DorretorTimerBackProcessorContainer.
 *  The class is submitted to the BackgroundProcessor
 *  and is executed on one of the BackgroundProcessor threads.  The instance
 *  of this class is queued to the BackgroundProcessor, and will be executed in
 *  accord with run criteria set up by the class that sends this instance
 *  to be queue.
 */
public abstract class BackgroundProcessingTimerTaskBase extends DorretorTimerTask
   implements TaskStateTrackingIFace, BackgroundProcessingIFace {
   /** constructor.
    */
   public BackgroundProcessingTimerTaskBase(String name, DorretorTimerBackProcessorContainer timerBGProcessor) {
      // The container supplies both the timer that fires this task and the pool that runs
      // doWork(); every submit method dereferences it.
      super(name);
      myTimerAndBGProcessor = timerBGProcessor;
   }

   /** cancels a DorretorTimerTask.  This stops the timer task from repeated operation.
    * @return false if the task was never submitted to the timer; otherwise the result
    *         of the base class cancel.
    */
   public boolean cancel() {
      boolean retVal = false;

      // A task never handed to a timer has nothing to cancel, so it returns false and leaves the
      // cancelled flag alone.
      if( mySubmittedToTimer) {
         // Set under the lock so a timer callback already inside runDorretorTimerTask() sees the
         // cancel and drops a repeating run.
         synchronized( this) {
            myTimerCancelled = true;
         }
         retVal = super.cancel();
      }

      return retVal;
   }

   /** accessor: is the instance sitting on a background processing thread
    *  running the doWork method.
    */
   public boolean isExecuting() {
      return myIsExecutingOnBackgroundThread;
   }

   /** method that submits itself to the timer with the supplied run delay.  It is expected
    *  that this method is used to schedule a one-time service.
    */
   public void submitToTimer( int runDelay) {
      // The delay is in seconds; for example, 30 becomes 30000 milliseconds.
      long startDelay = runDelay * 1000;
      setRunOnce( true);
      try {
         // Both flags are set before scheduling, because a short delay can fire the task before
         // addTimerTask() returns.
         myTimerCancelled = false;
         mySubmittedToTimer = true;
         myTimerAndBGProcessor.dorretorTimer().addTimerTask( this, startDelay );
      } catch( IllegalStateException ise) {
         // Scheduling failures are only logged; the caller gets no exception and no return value.
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(runDelay):", "IllegalStateException: " + ise);
      } catch( IllegalArgumentException iae) {
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(runDelay):", "IllegalArgumentException: " + iae);
      }
   }

   /** method that submits itself to the timer with the supplied start delay and run interval.
    * Use of this method schedules the timer to run indefinately until the task is cancelled.
    */
   public void submitToTimer( int startDelay, int interval) {
      // Both arguments are in seconds; for example, (10, 60) first runs after 10000 ms and then
      // every 60000 ms.
      long startDelayLong = startDelay * 1000;
      long intervalLong = interval * 1000;
      setRunOnce( false);
      try {
         myTimerCancelled = false;
         mySubmittedToTimer = true;
         myTimerAndBGProcessor.dorretorTimer().addTimerTask( this, startDelayLong, intervalLong );
      } catch( IllegalStateException ise) {
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(startDelay, interval):", "IllegalStateException: " + ise);
      } catch( IllegalArgumentException iae) {
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(startDelay, interval):", "IllegalArgumentException: " + iae);
      }
   }

   /** method to run a recurring timer task at a particular time-of-day, and on a 24 hour interval.
    */
   public void submitToTimer( String startTimeString, TimeZone timezone) {
      setRunOnce( false);
      try {
         myTimerCancelled = false;
         mySubmittedToTimer = true;
         // The timer throws IllegalStateException when the time string cannot be turned into a
         // start time, which lands in the catch below.
         myTimerAndBGProcessor.dorretorTimer().addDailyTimerTask( this, startTimeString, timezone );
      } catch( IllegalStateException ise) {
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(startTimeString, timezone):", "IllegalStateException: " + ise);
      } catch( IllegalArgumentException iae) {
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(startTimeString, timezone):", "IllegalArgumentException: " + iae);
      }
   }

   /** method to submit a recurring job that runs at a particular time with a particular periodicity.
    */
   public void submitToTimer( String startTimeString, TimeZone timezone, int interval) {
      setRunOnce( false);
      try {
         myTimerCancelled = false;
         mySubmittedToTimer = true;
         // The interval is in seconds; the first run is the next occurrence of startTimeString in
         // the given zone.
         myTimerAndBGProcessor.dorretorTimer().addTimerTask( this, startTimeString, timezone, interval*1000 );
      } catch( IllegalStateException ise) {
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(startTimeString, timezone):", "IllegalStateException: " + ise);
      } catch( IllegalArgumentException iae) {
         AppLog.instance().errorMsg( null, getClass(), "submitToTimer(startTimeString, timezone):", "IllegalArgumentException: " + iae);
      }
   }

   /** submit the work object to the background thread pool for execution according
    *  to the rules governing the object's run-up.
    */
   public void submitToBackgroundProcessor() {
      // The lock makes the queued/executing check and the enqueue one step against
      // runBackground(), which clears and sets those flags under the same lock.
      synchronized( this) {
         if( myIgnoreIfQueued) {
            // This stops a repeating timer from piling up copies of a task whose previous run is
            // still queued or executing.
            if( myIsExecutingOnBackgroundThread || myIsOnBackgroundQueue) return;
         }
         myTimerAndBGProcessor.backgroundProcessor().add( this);
         myIsOnBackgroundQueue = true;
      }
   }

   /** method that needs to be overridden, and will do the bulk of the background processing work.
    */
   public abstract void doWork();

   /** method that is called by the BackgroundProcessor on a background thread.
    * Method cannot be overridden.  Instead, this calls the doWork() method
    * to accomplish its task.
    */
   public final void runBackground() {

      long start = 0;
      long end = 0;
      synchronized( this) {
         // Cleared as soon as a pool thread takes the task, so the timer may queue the next run
         // while this one executes.
         myIsOnBackgroundQueue = false;
         // Only possible when ignoreIfQueued is false: a second copy reached another thread while
         // the first is still in doWork(), and it is dropped, so doWork() never runs on two
         // threads at once.
         if( myIsExecutingOnBackgroundThread) {
            System.out.println( name() + " Over execute");
            return;
         }
         myIsExecutingOnBackgroundThread = true;
      }

      // we are done with setting this all up, now lets do some work - get ready.
      start = System.currentTimeMillis();
      try {
         // the doWork method is expected to be implemented by subclass.
         doWork();
      } catch( Exception ex) {
         AppLog.instance().printStackTrace( null, getClass(), "runBackground()",
            "Unexpected exception from subclass: " + ex, ex.getStackTrace());
         setErrorMessage( "Unexpected exception from subclass: " + ex);
         // 3 is the error state, which makes errorMessage() return the text set above.
         setState( STATE_COMPLETE_ERROR);
         myFoundUncaughtException = true;
      } catch( Error er) {
         AppLog.instance().errorMsg( null, getClass(), "runBackground()",
            "Unexpected error from subclass: " + er);
         setErrorMessage( "Unexpected error from subclass: " + er);
         setState( STATE_COMPLETE_ERROR);
         myFoundUncaughtException = true;
      }
      end = System.currentTimeMillis();
      // Durations are wall-clock milliseconds and include time spent in a failed doWork().
      myLastRunDuration = end - start;
      if( myLastRunDuration > myLongestRunDuration) myLongestRunDuration = myLastRunDuration;
      // Clearing this reopens the task to submission while ignoreIfQueued is set, and to execution
      // otherwise.
      myIsExecutingOnBackgroundThread = false;
   }

   /** implementation of run method in DorretorTimerTask.
   */
   public final void runDorretorTimerTask() {
      // Determine whether the task is cancelled due to: race condition, or if
      // we are just running over on the last run.
      synchronized( this) {
         // DorretorTimerTask.run() calls cancel() before this method for run-once tasks, so the flag
         // is always true here for them and must not stop them. For a repeating task, a true flag
         // means it was cancelled after the timer had already fired.
         if( myTimerCancelled) {
            if( !runOnce() ) {
               System.out.println( name() + " accidental overrun.");
               return;
            }
         }
      }

      // Subclasses can veto queueing for a single firing without cancelling the timer.
      if( continueToBackgroundProcessor()) {
         submitToBackgroundProcessor();
      }
   }

   /** method that will continue with the next step, which is to queue the task
    *  to the background processor thread pool.  Subclasses may override this
    *  to cause the next step (queuing to the background processor) to not happen.
    */
   protected boolean continueToBackgroundProcessor() {
      return true;
   }

   public int state() {
      return myState;
   }

   /** accessor - set the state of the task (state key is defined in the TaskStateTrackingIFace interface).
    */
   public void setState( int state) {
      myState = state;
   }

   public boolean isActive() {
      if( myState == STATE_ACTIVE) return true;
      return false;
   }

   public boolean isComplete() {
      if( myState == STATE_COMPLETE_SUCCESS) return true;
      return false;
   }

   public boolean isError() {
      if( myState == STATE_COMPLETE_ERROR) return true;
      return false;
   }

   public boolean isTimeout() {
      if( myState == STATE_TIMEOUT) return true;
      return false;
   }

   public boolean hasStarted() {
      // Only state 5 (not started) counts as not started; the initial state is 1, so a new task
      // reports that it has started.
      if( myState == STATE_NOT_STARTED) return false;
      return true;
   }

   /** accessor: accessor to get an error message (if any), if the state of the
    *  Task is set to ERROR.
    */
   public String errorMessage() {
      // The stored message is returned only in the error state, even if one was set earlier.
      if( myState == STATE_COMPLETE_ERROR) {
         return myErrorMessage;
      }
      return "No Error.";
   }

   public void setErrorMessage( String errorMessage) {
      myErrorMessage = errorMessage;
   }

   /** return string version of state.
   */
   public String stateString() {
      // The state code is used directly as the array index, so a state outside the array's bounds
      // throws ArrayIndexOutOfBoundsException.
      return STATE_STRINGS[ myState];
   }

   /** indicate that this timer task, when being submitted again,
    *  that if this task is already in the background processing queue, then do not re-add.
    */
   public void setIgnoreIfQueued() {
      setIgnoreIfQueued( true);
   }

   public void setIgnoreIfQueued( boolean ignoreIfQueued) {
      myIgnoreIfQueued = ignoreIfQueued;
   }

   public boolean ignoreIfQueued() {
      return myIgnoreIfQueued;
   }

   public boolean isSubmittedToTimer() {
      return mySubmittedToTimer;
   }

   public boolean isOnBackgroundProcessorQueue() {
      return myIsOnBackgroundQueue;
   }

   /** return a debugging string describing the state of this task.
    */
   public String toString() {

      String retString = super.toString();

      // Durations are shown only once a run has taken at least one millisecond.
      if( myLastRunDuration > 0) {
         retString += " last run duration: " + myLastRunDuration + " millis";
         retString += " longest run duration: " + myLongestRunDuration + " millis";
      }

      if( myFoundUncaughtException) {
         retString += " Base class found uncaught exception: " + myErrorMessage;
      }

      if( myIsOnBackgroundQueue) {
         retString += " Currently on background processing QUEUE.";
      }

      return retString;
   }

   /** return a string to be used in the stats display as debugging info.
    */
   public String dumpStatistics() {
      return toString( );
   }

   public String dailyStatistics() {
      return( "");
   }

   public DorretorTimerBackProcessorContainer dorretorTimerBackProcessorContainer() {
      return myTimerAndBGProcessor;
   }

   private DorretorTimerBackProcessorContainer myTimerAndBGProcessor = null;
   private String myErrorMessage = "";
   // state codes: 1 active, 2 complete, 3 exception, 4 timeout, 5 not started
   private int myState = STATE_ACTIVE;
   /**
    * Starts true and is reset to false by every submitToTimer() call.
    */
   private boolean myTimerCancelled = true;
   private volatile boolean myIsExecutingOnBackgroundThread = false;
   private boolean myIsOnBackgroundQueue = false;
   /**
    * Defaults to true, so duplicate submissions are dropped unless setIgnoreIfQueued(false) is
    * called.
    */
   private boolean myIgnoreIfQueued = true;
   private boolean mySubmittedToTimer = false;
   private long myLastRunDuration = 0;
   private long myLongestRunDuration = 0;
   private boolean myFoundUncaughtException = false;
}
