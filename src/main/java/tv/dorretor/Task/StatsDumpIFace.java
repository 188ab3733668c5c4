package tv.dorretor.Task;

/** simple interface to define the dump statistics method.
 */
public interface StatsDumpIFace {
   /** dump info for display on the stats display.
    */
   public String dumpStatistics();

   /** daily statistics string.
    */
   public String dailyStatistics();
}
