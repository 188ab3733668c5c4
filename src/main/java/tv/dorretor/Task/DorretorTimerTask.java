package tv.dorretor.Task;

import java.util.Date;
import java.util.TimerTask;

import util.AppLog;

/** this class is a base class for creating DorretorTimerTasks.
 */
public abstract class DorretorTimerTask extends TimerTask implements StatsDumpIFace {
   /** constructor.
    */
   protected DorretorTimerTask( String name) {
      this( name, false);
   }

   /** constructor (with run-once)
    */
   protected DorretorTimerTask( String name, boolean runOnce) {
      myName = name;
      myRunOnce = runOnce;
   }

   /** this method has been implemented to wrap the runDorretorTimerTask() method with the requirements
    *  of the runOnce flag.  The flag is needed so that we not only cancel the task from the timer queue,
    *  but we will also be taking that task out of the list of running tasks that we will ask to give
    *  us a status report.
    */
   public final void run() {
      try {
         // Cancelling before the run removes a run-once task from the timer and from DorretorTimer's
         // list even if the run throws.
         if( myRunOnce) cancel();
         // Incremented before the run, so runs that throw are counted too.
         myRunCount++;
         runDorretorTimerTask();
      } catch( Exception ex) {
         AppLog.instance().errorMsg( null, getClass(), "run()", "Uncaught exception from timer task.  Cancelling the timer task.  Exception:  " + ex);
         // Any exception cancels the task for good, including repeating ones.
         cancel();
      }
   }

   public String name() {
      return myName;
   }

   public void setRunOnce( boolean runOnce) {
      myRunOnce = runOnce;
   }

   public boolean runOnce() {
      return myRunOnce;
   }

   /** this method needs to be overriden by the actual timer task class.
    */
   abstract public void runDorretorTimerTask();

   /** cancel all subsequent runs of this task.  This method should be overriden by subclasses
    *  when some sort of cleanup needs to happen upon kill.
    */
   public boolean cancel() {
      // Null until a DorretorTimer has scheduled the task.
      if( myDorretorTimer != null) {
         myDorretorTimer.cancel( this);
      }
      // TimerTask.cancel() returns false if the task was never scheduled, has already run once, or
      // was already cancelled.
      return super.cancel();
   }

   void setTimer( DorretorTimer timer) {
      myDorretorTimer = timer;
   }

   void setStartDelay( long startDelay) {
      // The relative delay is stored as an absolute time so toString() can show when the first run
      // happens.
      myFirstRunTime = new Date( System.currentTimeMillis() + startDelay );
   }

   void setFirstRunTime( Date firstRunTime) {
      myFirstRunTime = firstRunTime;
   }

   void setInterval( long interval) {
      myInterval = interval;
   }

   /** debugging string
    */
   public String toString() {
      String retVal = "DorretorTimerTask: " + myName + ", ";
      if( myRunOnce) {
         retVal += "RUN_ONCE: " + myFirstRunTime;
      } else {
         retVal += "FirstRun: " + myFirstRunTime + ", ";
         // scheduledExecutionTime() is the time of the most recent scheduled run; its value before
         // the first run is not meaningful.
         retVal += "LastRun: " + new Date( this.scheduledExecutionTime()) + ", ";
         retVal += "runInterval: " + myInterval + " millis, ";
         retVal += "runCount: " + myRunCount;
      }
      return retVal;
   }

   public String dumpStatistics( ) {
      return toString( );
   }

   public String dailyStatistics() {
      return "";
   }

   private String myName = null;
   private boolean myRunOnce = false;
   private Date myFirstRunTime = null;
   private long myInterval = 0;
   private long myRunCount = 0;
   private DorretorTimer myDorretorTimer = null;
}
