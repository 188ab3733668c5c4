package tv.dorretor.Task;

import java.util.Date;

import util.AppLog;
import util.FIFOQueue;

/** implementation of a background processor that can execute tasks on a number of threads
 * that can be set up.  The threads are closely held, available to pull tasks off of a
 * queue for execution.  Once the task is run, the thread goes back to waiting for
 * another task to execute.
 */
public class BackgroundProcessor implements ShutdownIFace, StatsDumpIFace {
   public BackgroundProcessor( int numberOfThreads) {
      this( "BackgroundProcessor", numberOfThreads);
   }

   /** constructor.
    */
   public BackgroundProcessor( String name, int numberOfThreads) {
      myName = name;
      myThreadCount = numberOfThreads;
      // The queue is created once here and not by startup(), so tasks waiting during a restart
      // survive it.
      myFifoQueue = new FIFOQueue();
      startup();
   }

   /** starts the background thread pool.
    */
   public void startup() {
      Thread aThread = null;

      // if this is a re-start, kill the old threads first.
      if( myThreads != null) {
         // shutdown() interrupts each old thread and waits up to 5 seconds for it before the new
         // set is built.
         shutdown();
         myThreads = null;
      }

      // setup.
      myThreads = new ProcessingThread[ myThreadCount];
      // With zero threads, tasks can still be added but nothing takes them off the queue.
      for( int i = 0; i < myThreadCount; i++) {
         myThreads[i] = new ProcessingThread();
         aThread = new Thread( myThreads[i], myName + "Thread_" + i);
         myThreads[i].setThreadClass( aThread);
         aThread.start();
      }
   }

   /** shutdown the processor.
    */
   public void shutdown() {
      AppLog.instance().techInfoMsg( null, getClass(), "shutdown()",
         "Shutdown request received.");
      if( myThreads == null) return;
      for( int i = 0; i < myThreadCount; i++) {
         myThreads[i].shutdownThread();
      }
      // Nulling the array makes a second shutdown() a no-op, and dumpStatistics() skips thread
      // info.
      myThreads = null;
   }

   /** queue an object for execution on one of the background threads.
    */
   public void add( BackgroundProcessingIFace backgroundRunObject) {
      // Adding does not check whether any threads are running; after shutdown(), added objects
      // only accumulate.
      myFifoQueue.addObject( backgroundRunObject);
   }

   public int queueSize() {
      return myFifoQueue.size();
   }

   public String dumpStatistics() {
      String retString = myName + "\n";
      retString += "   Thread Count: " + myThreadCount + "\n";
      retString += "   Waiting tasks: " + myFifoQueue.size() + "\n";
      retString += "   Thread info: \n";
      if( myThreads != null) {
         for( ProcessingThread aThread : myThreads) {
            retString += aThread.dumpStatistics() + "\n";
         }
      }
      return retString;
   }

   /** return a string to be used in the stats display as debugging info.
    */
   public String dailyStatistics() {
      return dumpStatistics();
   }

   private int myThreadCount = 0;
   private String myName = null;
   private FIFOQueue myFifoQueue = null;
   private ProcessingThread[] myThreads = null;

   /** Implementation of an executing background thread.
    */
   private class ProcessingThread extends ShutdownableThreadBase
      implements StatsDumpIFace {
      ProcessingThread() {
      }

      public void run() {
         // this run just sits on the shutdownable thread base and takes jobs
         // as they are scheduled.  When it gets a job, it executes the task, then loops
         // to the popFirstObject() method for the next job.
         while( !shutdownIsSet( )) {
            // Cleared before waiting, so dumpStatistics() reports no task while the thread is
            // idle.
            myObjectToRun = null;

            // grab the next entry from the fifo queue.
            while( myObjectToRun == null) {
               // A null result is retried. Shutdown is checked after each pop, so the interrupt
               // from shutdownThread() ends the loop.
               myObjectToRun = (BackgroundProcessingIFace) myFifoQueue.popFirstObject();

               // cutout if the thread is supposed to be closing up shop.
               if( shutdownIsSet()) {
                  // A task popped just as shutdown was set goes back to the queue.
                  if( myObjectToRun != null) myFifoQueue.addObject( myObjectToRun);
                  AppLog.instance().techInfoMsg( null, getClass(), "processingThread.",
                     "Thread Exiting: " + name() + "." );
                  return;
               }
            }

            // since we have an object now, let's run with it.
            try {
               myLatestStartTime = System.currentTimeMillis();
               myObjectToRun.runBackground();
               // Counts only runs that returned normally.
               myRunCount++;
            } catch( Exception ex) {
               AppLog.instance().printStackTrace( null, getClass(), "processingThread: " + name(),
                  "Unexpected exception caught: " + ex,
                  ex.getStackTrace());
            }
            myLatestStartTime = 0;
         }

         AppLog.instance().techInfoMsg( null, getClass(), "processingThread.",
            "Thread Exiting: " + name() + "." );
      }

      /** list the running jobs and how long they have been running.
       */
      public String dumpStatistics() {
         // Both fields are copied to locals because the worker thread changes them while this
         // string is being built.
         BackgroundProcessingIFace runnObj = myObjectToRun;
         long startTime = myLatestStartTime;
         long now = System.currentTimeMillis();

         String retString = name() + " (run count: " + myRunCount + "): ";
         if( runnObj == null) {
            retString +=" no task running.";
            return retString;
         }
         retString += " running a task: " + runnObj.dumpStatistics();
         retString += " Started at: " + new Date( startTime);
         retString += " Current Duration: " + (now - startTime) + " millis.";
         return retString;
      }

      /** return a string to be used in the stats display as debugging info.
       */
      public String dailyStatistics() {
         return dumpStatistics();
      }


      private BackgroundProcessingIFace myObjectToRun = null;
      private long myLatestStartTime = 0;  // for debug monitor.
      private long myRunCount = 0;
   }
}
