/*
 * Counts occurrences of comparable keys, keeping myCount equal to the sum of all stored counts so
 * median can find the middle.
 */
package tv.dorretor.etl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class Histogram<K extends Comparable<K>> extends HashMap<K, Integer>
{
  public void clear()
  {
    super.clear();
    myCount = 0;
  }

  public Integer put(K key, Integer value)
  {
    if (containsKey(key))
    {
      myCount -= get(key);
    }
    myCount += value;
    return super.put(key, value);
  }

  /**
   * Returns the first key in sorted order whose running count passes half the total. Counts {1:1,
   * 2:1, 3:2} give half 2 and running counts 1, 2, 4, so the result is 3. An empty histogram gives
   * null.
   */
  public K median()
  {
    int count = 0;
    final List<K> keys = new ArrayList<K>(keySet());
    Collections.sort(keys);
    for (K key : keys)
    {
      count += get(key);
      if (count > myCount / 2)
      {
        return key;
      }
    }
    return null;
  }

  public void increment(K key)
  {
    int count;
    if (this.containsKey(key))
    {
      count = get(key);
    }
    else
    {
      count = 0;
    }
    count++;
    // super.put skips the overridden put, which would adjust myCount a second time.
    super.put(key, count);
    myCount++;
  }

  public K max()
  {
    final List<K> keys = new ArrayList<K>(keySet());
    Collections.sort(keys);
    return keys.get(keys.size() - 1);
  }

  public K min()
  {
    final List<K> keys = new ArrayList<K>(keySet());
    Collections.sort(keys);
    return keys.get(0);
  }

  private int myCount = 0;
}
