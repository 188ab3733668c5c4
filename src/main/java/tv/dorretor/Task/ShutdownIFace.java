package tv.dorretor.Task;

/** simple interface to define the shutdown method.
 */
public interface ShutdownIFace {
   /** called at shutdown.
    */
   public void shutdown();
}
