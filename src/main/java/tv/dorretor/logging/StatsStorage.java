/*
 * Keeps two kinds of in-memory statistics per category, each kept in a map keyed by category name.
 * One is a fixed-size ring of timestamped messages (StatsValue), fed by addStat; the other is a
 * pair of running counts for today and in total (DailyStat), fed by addDailyStat. Each map is
 * guarded by synchronizing on the map itself, so the adders, toString and resetDailyStats can be
 * called from different threads. toString renders a report headed by the storage name, with the
 * daily counts first and then each message ring newest first. Categories are created on first use
 * and are never removed.
 */
package tv.dorretor.logging;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class StatsStorage implements StatsStorageIFace
{
    public
    StatsStorage(final String name)
    {
        myName       = name;
        // Both maps start with room for 10 entries, and the capacity only affects the initial size
        // since a HashMap grows as categories are added.
        myCategories = new HashMap<String, StatsValue>(10);
        myDailyCats  = new HashMap<String, DailyStat> (10);
    }
    
    @Override
    public void
    addStat(final String category, final String stat, final int max)
    {
        // The lookup and the insert must happen under one lock, so two threads adding the first
        // stat for a category cannot each create a StatsValue and lose one of them.
        synchronized (myCategories)
        {
            StatsValue val = myCategories.get(category);
            // max is used only when the category is first seen, so later calls with a different
            // max keep the original ring size. A max of zero gives an empty array, on which append
            // throws ArrayIndexOutOfBoundsException.
            if (val == null)
            {
                val = new StatsValue(category, max);
                myCategories.put(category, val);
            }
            
            // Each entry is prefixed with Date.toString() of the current time and " - ".
            val.append(new Date().toString()
                + " - " + stat);
        }
    }
    
    public void
    addDailyStat(final String category, final int num)
    {
        synchronized (myDailyCats)
        {
            DailyStat val = myDailyCats.get(category);
            if (val == null)
            {
                val = new DailyStat(category);
                myDailyCats.put(category, val);
            }
            
            val.add(num);
        }
    }
    
    public String
    toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("===========================================\n"
            + "    " + myName + "\n"
            + "===========================================\n");
        
        // The two maps are locked one after the other, not together, so a report can combine daily
        // counts and messages read at slightly different moments. HashMap iteration order is
        // unspecified, so categories appear in no fixed order.
        synchronized (myDailyCats)
        {
            final Iterator<DailyStat> dailyIter =
                myDailyCats.values().iterator();
            while (dailyIter.hasNext())
            {
                final DailyStat val = dailyIter.next();
                sb.append(val.toString() + "\n");
            }
            sb.append("\n");
        }
        
        synchronized (myCategories)
        {
            final Iterator<StatsValue> statsIter =
                myCategories.values().iterator();
            while (statsIter.hasNext())
            {
                final StatsValue val = statsIter.next();
                sb.append(val.toString() + "\n\n");
            }
            sb.append("\n");
        }
        
        return sb.toString();
    }
    
    public void
    resetDailyStats()
    {
        synchronized (myDailyCats)
        {
            final Iterator<DailyStat> dailyIter =
                myDailyCats.values().iterator();
            while (dailyIter.hasNext())
            {
                // Only today's count is cleared, and totals keep accumulating across resets.
                dailyIter.next().reset();
            }
        }
    }
    
    /**
     * A ring buffer of the last len messages. myIndex is the next slot to write and wraps to 0
     * once it reaches the array length, so each new message overwrites the oldest one.
     */
    private class
    StatsValue
    {
        public StatsValue()
        {
            this("Unknown Category", 10);
        }
        
        public StatsValue(final String category, final int len)
        {
            myCategory = category;
            myStats    = new String[len];
            for (int i = 0; i < len; i++)
            {
                myStats[i] = null;
            }
        }
        
        public void
        append(final String stat)
        {
            if (myIndex >= myStats.length)
            {
                myIndex = 0;
            }
            
            myStats[myIndex++] = stat;
        }
        
        public String
        toString()
        {
            final StringBuilder sb = new StringBuilder();
            sb.append("  Last " + myStats.length + " " + myCategory + " =\n");
            
            // Prints newest first: the slots below myIndex from the newest back to slot 0, then
            // the wrapped tail from the end down to myIndex, stopping at the first null, which
            // marks a slot never written. With len 3 after a, b, c, d the array is [d,b,c] and
            // myIndex is 1, so the output is d, c, b. After only a, b the array is [a,b,null] and
            // the output is b, a.
            for (int i = myIndex - 1; i >= 0; i--)
            {
                sb.append(myStats[i] + "\n");
            }
            
            for (int i = myStats.length - 1;
                 i >= myIndex && myStats[i] != null;
                 i--)
            {
                sb.append(myStats[i] + "\n");
            }
            
            return sb.toString();
        }
        
        String[] myStats        = null;
        String   myCategory     = null;
        int      myIndex        = 0;
    }
    
    private class
    DailyStat
    {
        public
        DailyStat(final String category)
        {
            myCategory = category;
        }
        
        public void
        add(final int num)
        {
            myTotal += num;
            myToday += num;
        }
        
        public void
        reset()
        {
            myToday = 0;
        }
        
        @Override
        public String
        toString()
        {
            String numToday = String.valueOf(myToday);
            // Left-pads today's count with spaces to at least eight characters, so 42 becomes six
            // spaces followed by 42. Longer numbers are left as they are.
            while (numToday.length() < 8)
            {
                numToday = " " + numToday;
            }
            
            return numToday + " = # of " + myCategory
                + " today (total = " + myTotal + ")";
        }
        
        private String myCategory = null;
        private int myTotal       = 0;
        private int myToday       = 0;
    }
    
    private String                    myName         = null;
    private HashMap<String,StatsValue>myCategories   = null;
    private HashMap<String, DailyStat>myDailyCats    = null;
}
