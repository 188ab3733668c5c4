package tv.dorretor.Task;

/** interface used for tasks to be queued to BackgroundProcessor **/
public interface BackgroundProcessingIFace extends StatsDumpIFace {

   /** method to do work when it is pulled off of the queue of objects and executed
    ** on a background thread.  The job of the application program writer is to implement this
    ** method and make assurances that the task can run independently on a background
    ** thread.
    **/
   public void runBackground();
}
