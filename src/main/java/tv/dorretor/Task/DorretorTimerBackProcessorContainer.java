/*
 * Pairs one DorretorTimer with one BackgroundProcessor under a shared name.
 * BackgroundProcessingTimerTaskBase instances use dorretorTimer() to schedule themselves and
 * backgroundProcessor() to queue their work when the timer fires. Shutdown and statistics calls
 * are passed on to both.
 */
package tv.dorretor.Task;

/** a container class that holds the DorretorTimer and the BackgroundProcessor classes
 */
public class DorretorTimerBackProcessorContainer implements ShutdownIFace, StatsDumpIFace {

   /** constructor.
    */
   public DorretorTimerBackProcessorContainer( String name, int threadCount) {
      myName = name;
      // Names come from the container name, so "Jobs" gives "Jobs_Timer" and
      // "Jobs_BackgroundProcessor". The BackgroundProcessor constructor starts its threadCount
      // threads at once.
      myDorretorTimer = new DorretorTimer( myName + "_Timer");
      myThreadPool = new BackgroundProcessor( myName + "_BackgroundProcessor", threadCount);
   }

   public DorretorTimerBackProcessorContainer( String name, DorretorTimer timer, BackgroundProcessor backgroundProcessor) {
      myName = name;
      myDorretorTimer = timer;
      myThreadPool = backgroundProcessor;
   }

   /**
    * This replaces the reference without shutting down the previous timer.
    */
   public void setDorretorTimer( DorretorTimer timer) {
      myDorretorTimer = timer;
   }

   public DorretorTimer dorretorTimer() {
      return myDorretorTimer;
   }

   public void setBackgroundProcessor( BackgroundProcessor backgroundProcessor) {
      myThreadPool = backgroundProcessor;
   }

   public BackgroundProcessor backgroundProcessor() {
      return myThreadPool;
   }

   public String name() {
      return myName;
   }

   /** called at shutdown.
    */
   public void shutdown() {
      // The timer is cancelled first, so scheduled tasks stop firing and queuing work before the
      // pool threads are stopped.
      myDorretorTimer.shutdown();
      myThreadPool.shutdown();
   }

   /** dump output for the stats display for debugging purposes.
    */
   public String dumpStatistics( ) {
      String retVal = "DorretorTimerBackgroundProcessor Container: " + myName + "\n";
      retVal += myDorretorTimer.dumpStatistics();
      retVal += "-----------------------------------\n";
      retVal += myThreadPool.dumpStatistics();
      return retVal;
   }

   public String dailyStatistics() {
      return "";
   }

   private String myName = null;
   private DorretorTimer myDorretorTimer = null;
   private BackgroundProcessor myThreadPool = null;
}
