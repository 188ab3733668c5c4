package tv.dorretor.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import util.AppLog;
import util.TimeUtils;

/** This class wraps a java.util.Timer and keeps track of the DorretorTimerTasks scheduled on it.
 *
 *  The methods to run tasks are as follows:<BR>
 *     1)  addTimerTask( DorretorTimerTask timerTask, long startDelay, long interval)<BR>
 *     2)  addTimerTask( DorretorTimerTask timerTask, long startDelay)<BR>
 *     3)  addTimerTask( DorretorTimerTask timerTask, Date startTime, long interval)<BR>
 *     4)  addTimerTask( DorretorTimerTask timerTask, Date startTime)<BR>
 *     5)  addDailyTimerTask( DorretorTimerTask timerTask, String startTimeString, TimeZone timezone)<BR>
 *     6)  addTimerTask( DorretorTimerTask timerTask, String startTimeString, TimeZone timezone, long interval)<BR>
 */
public class DorretorTimer implements ShutdownIFace, StatsDumpIFace {
   /** constructor.
    */
   public DorretorTimer() {
      this( "DorretorTimer");
   }

   /** constructor (with a name)
    */
   public DorretorTimer( String name) {
      PurgeCancelledTasksTimerTask purgeTask = null;

      myName = name;
      // The daemon timer thread does not keep the JVM alive on its own.
      myTimer = new Timer( true);
      myTasks = new ArrayList<>( 100);

      // set up the cleanup task.  Cancelled tasks are only removed from the timer's
      // schedule queue when purge is called, so a cleanup task runs every five minutes.
      purgeTask = new PurgeCancelledTasksTimerTask( myTimer);
      // 300000 ms is five minutes, for both the first delay and the period; the purge task is
      // listed in myTasks like any other task.
      addTimerTask( purgeTask, 300000, 300000);
   }

   public String name() {
      return myName;
   }

   /** method to add a timed task to the DorretorTimer system.
    */
   public void addTimerTask( DorretorTimerTask timerTask, long startDelay, long interval)
      throws IllegalStateException, IllegalArgumentException {
      // The task is given this timer in addTask() before scheduling, so a run-once task that fires
      // immediately can still remove itself from the list via cancel().
      timerTask.setStartDelay( startDelay);
      timerTask.setInterval( interval);
      addTask( timerTask);
      // java.util.Timer throws IllegalArgumentException for a negative delay or a non-positive
      // interval, and IllegalStateException if the task or the timer is already scheduled or
      // cancelled.
      myTimer.schedule( timerTask, startDelay, interval);
   }

   /** method to add a timed task to the DorretorTimer system that will run only once.  the startDelay
    *  argument indicates how many milliseconds to wait from the time of calling this method before
    *  running the task (one single time).
    */
   public void addTimerTask( DorretorTimerTask timerTask, long startDelay)
      throws IllegalStateException, IllegalArgumentException {
      // Run-once tasks cancel themselves in DorretorTimerTask.run(), which also takes them out of
      // myTasks.
      timerTask.setRunOnce( true);
      timerTask.setStartDelay( startDelay);
      addTask( timerTask);
      myTimer.schedule( timerTask, startDelay);
   }

   /** method to add a timed task with a firstRunTime and a repeating interval.
    */
   public void addTimerTask( DorretorTimerTask timerTask, Date startTime, long interval)
      throws IllegalStateException, IllegalArgumentException {
      timerTask.setFirstRunTime( startTime);
      timerTask.setInterval( interval);
      addTask( timerTask);
      // schedule() is fixed-delay, so each run is timed from when the previous one actually ran.
      myTimer.schedule( timerTask, startTime, interval);
   }

   /** method to add a timer task that will start at the startTime and will not repeat.
    */
   public void addTimerTask( DorretorTimerTask timerTask, Date startTime)
      throws IllegalStateException, IllegalArgumentException {
      timerTask.setRunOnce( true);
      timerTask.setFirstRunTime( startTime);
      addTask( timerTask);
      myTimer.schedule( timerTask, startTime);
   }

   /** Method that adds a task that will run at a particular timeOfDay (in the specified time zone) recurringly.
    */
   public void addDailyTimerTask( DorretorTimerTask timerTask, String startTimeString, TimeZone timezone)
      throws IllegalStateException {
      // A null start time means the string could not be used; it is reported as
      // IllegalStateException.
      Date startTime = TimeUtils.nextOccurenceOfTime( startTimeString, timezone);
      if( startTime != null) {
         addTimerTask( timerTask, startTime, ONE_DAY_IN_MILLISECONDS);
      } else {
         throw new IllegalStateException( "Unable to create startTime from: " + startTimeString);
      }
   }

   /** Method that adds a task that will run at a particular timeOfDay (in the specified time zone) recurringly until
    * cancellation occurs (DorretorTimerTask.cancel()).
    */
   public void addTimerTask(  DorretorTimerTask timerTask, String startTimeString, TimeZone timezone, long interval)
      throws IllegalStateException {
      Date startTime = TimeUtils.nextOccurenceOfTime( startTimeString, timezone);
      if( startTime != null) {
         addTimerTask( timerTask, startTime, interval);
      } else {
         throw new IllegalStateException( "Unable to create startTime from: " + startTimeString);
      }
   }

   /** called by DorretorTimerTask.cancel() to remove the task from the task list.
    */
   void cancel( DorretorTimerTask task) {
      // Only the list entry is removed here; taking the task off the Timer is done by
      // TimerTask.cancel().
      removeTask( task);
   }

   /** the shutdown method shuts down the timer - no more jobs will be serviced.
    */
   public void shutdown() {
      AppLog.instance().techInfoMsg( null, getClass(), "shutdown()",
         "Shutdown request received.");
      // Once the Timer is cancelled, every later schedule call throws IllegalStateException;
      // myTasks keeps its entries.
      myTimer.cancel();
   }

   public String dumpStatistics( ) {
      StringBuilder retVal = new StringBuilder( "DorretorTimer: " + name() + ":\n");
      retVal.append( name() + ":\n");
      retVal.append( "Tasks: (" + myTasks.size() + ")\n");
      synchronized( myTasks) {
         for( DorretorTimerTask task : myTasks) {
            retVal.append( task.dumpStatistics() + "\n");
            retVal.append( "---------------------------\n");
         }
      }
      return retVal.toString();
   }

   public String dailyStatistics() {
      return "";
   }

   private void addTask( DorretorTimerTask task) {
      synchronized( myTasks) {
         task.setTimer( this);
         myTasks.add( task);
      }
   }

   private void removeTask( DorretorTimerTask task) {
      synchronized( myTasks) {
         myTasks.remove( task);
      }
   }

   public int timerTaskCount() {
      return myTasks.size();
   }

   private Timer myTimer = null;
   private ArrayList<DorretorTimerTask> myTasks = null;
   private String myName = null;
   /**
    * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int before widening.
    */
   private static final long ONE_DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;

   /** timer task that purges cancelled tasks from the underlying Timer.
    */
   private class PurgeCancelledTasksTimerTask extends DorretorTimerTask {
      public PurgeCancelledTasksTimerTask( Timer timer) {
         super( "Purge cancelled tasks");
         myTimer = timer;
      }

      public void runDorretorTimerTask() {
         // Cancelled TimerTasks stay in the Timer's queue until purge() removes them.
         myTimer.purge();
      }

      private Timer myTimer = null;
   }
}
