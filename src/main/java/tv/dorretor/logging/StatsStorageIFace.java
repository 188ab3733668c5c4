/*
 * Contract for recording categorised statistics: bounded timestamped messages and running daily
 * counts.
 */
package tv.dorretor.logging;

public interface StatsStorageIFace
{
    final String STATS_DATE_STAMP_FILLER = "                              ";
    
    public void
    addStat(final String category, final String stat, final int max);
    
    public void
    addDailyStat(final String category, final int num);
}
