package tv.dorretor.Task;

import util.AppLog;

/** base class that can be used to kill threads in a normal sort of way.
 */

public abstract class ShutdownableThreadBase implements Runnable {
   public void setShutdown() {
      myShutdown = true;
   }

   public void clearShutdownFlag() {
      myShutdown = false;
   }

   public boolean shutdownIsSet() {
      return myShutdown;
   }

   /** set a pointer to that thread object that houses this class.  Once this is set, the
    *  shutdown can be called, and the thread will be interrupted so that rapid shutdown
    *  is realized.  Start and isAlive may be called as well.
    */
   public void setThreadClass( Thread threadClass) {
      myThreadClass = threadClass;
   }

   public Thread threadClass() {
      return myThreadClass;
   }

   /** start the thread.  This will only be honored if the threadClass has
    *  been set.
    */
   public boolean start() {
      // Thread.start() may only be called once; a second call throws IllegalThreadStateException.
      if( myThreadClass != null) {
         myThreadClass.start();
         return true;
      }
      return false;
   }

   /** get the name of the thread object.
    */
   public String name() {
      if( myThreadClass != null) {
         return myThreadClass.getName();
      }
      return "";
   }

   /// an alive method will be useful in knowing when the
   /// thread has shutdown in the case of an interrupt.
   public boolean isAlive() {
      if( myThreadClass != null) {
         return myThreadClass.isAlive();
      }
      return false;
   }

   public void run() {
      // An interrupt without the shutdown flag restarts dorretorRun(); with the flag set, the thread
      // exits.
      do {
         try {
            dorretorRun();
         } catch( InterruptedException ie) {
            if( myShutdown) return;
         }
      } while( !myShutdown);
   }

   /**
    * Subclasses that keep this run() put their work here and may throw InterruptedException to be
    * woken for shutdown.
    */
   public void dorretorRun() throws InterruptedException {}

   /** perform a "nice" shutdown of the thread by calling interrupt()
    *  and then joining on the object, which should be a very short
    *  wait if processing is tight.
    */
   public boolean shutdownThread() {
      if( myThreadClass != null) {
         return shutdownThread( myThreadClass);
      }
      return false;
   }

   private boolean shutdownThread( Thread threadClass) {
      boolean shutdownOK = true;
      if( threadClass != null) {
         // A thread that is not alive gets no shutdown flag, and the call still returns true.
         if( threadClass.isAlive()) {
            // The flag is set before the interrupt so the woken thread sees it when it checks.
            setShutdown();
            threadClass.interrupt();
            // Waits at most 5000 ms; an interrupt of the calling thread is ignored.
            try{ threadClass.join( 5000); } catch( InterruptedException ie) {}

            // Still alive after the wait returns false; a thread shutting itself down always ends
            // up here, because joining itself waits the full timeout.
            if( threadClass.isAlive()) {
               shutdownOK = false;
               AppLog.instance().warnMsg( null, getClass(), "shutdownThread():",
                  "tried to shutdown thread - " + threadClass.getName() + " but the thread is still alive.  It could be that I am stopping myself?");
            }
         } else {
            AppLog.instance().warnMsg( null, getClass(), "shutdownThread():",
               "shutting down a thread that is not alive: " + threadClass.getName());
         }
      }
      return shutdownOK;
   }

   protected boolean myShutdown = false;
   private Thread myThreadClass = null;
}
