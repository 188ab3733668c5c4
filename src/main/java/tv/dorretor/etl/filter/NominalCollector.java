/*
 * Scans the data to gather the distinct values of chosen attributes, taken either from the names
 * given or, in automatic mode, from every attribute the header reports as nominal. Each of those
 * attributes then has its type rewritten as an enumeration of its values plus Other. Process
 * returns null for every line. The header is written in endCursor, after all values are known.
 */
package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.dorretor.etl.ARFFAttribute;
import tv.dorretor.etl.ARFFHeader;

import util.CommandLineOptions;
import util.StringUtils;

public class NominalCollector extends ARFFFilter
  {
  public static final String OTHER = "Other";

  public NominalCollector (boolean auto)
    {
    myAutomatic = auto;
    setSilent (true);
    }

  public NominalCollector (String...names)
    {
    setSilent (true);
    for (String name : names)
      {
      addAttribute (name);
      }
    }

  public void setMaxSize (int max)
    {
    myMaxSize = max;
    }

  protected void beginCursor (BufferedReader in)
    throws IOException
    {
    // The header is read and stored here, before the automatic attribute list is built from it.
    ARFFHeader header = readHeader (in);
    setHeader (header);
    if (myAutomatic)
      {
      for (ARFFAttribute attr : header.getAttributes())
        {
        if (attr.isNominal (true))
          {
          addAttribute (attr.getName ());
          }
        }
      }
    }

  public void addAttribute (String name)
    {
    myValueSets.put (name, new HashSet<String>());
    }

  protected String process (String line)
    {
    // attributes with too many distinct values are dropped from collection
    Set<String> blackList = new HashSet<String>();
    // Keys go into the blacklist and are removed after the loop, because removing them while
    // iterating keySet would throw ConcurrentModificationException.
    for (String key : myValueSets.keySet())
      {
      String value = getValue (key);
      Set<String> set = myValueSets.get (key);
      if (!set.contains (value))
        {
        set.add (value);
        // With the default maximum of 300, the 301st distinct value drops the attribute, and its
        // header type is then left unchanged.
        if (set.size() > myMaxSize)
          {
          blackList.add (key);
          }
        }
      }
    for (String key : blackList)
      {
      myValueSets.remove (key);
      }
    return null;
    }

  protected void endCursor (BufferedReader in)
    throws IOException
    {
    for (String key : myValueSets.keySet())
      {
      Set<String> set = myValueSets.get (key);
      set.add (OTHER);
      // HashSet order is unspecified, so the order of values in the enumeration is not fixed.
      setType (key, "{" + StringUtils.join (set.toArray(), ",") + "}");
      }
    writeHeader ();
    super.endCursor (in);
    }

  private boolean myAutomatic = false;
  private Map<String,Set<String>> myValueSets = new HashMap<String,Set<String>>();
  private int myMaxSize = 300;

  public static void main (String[] args)
    throws IOException
    {
    CommandLineOptions op = new CommandLineOptions (args);
    boolean automatic = op.getBoolean ("-a");
    String inpath = op.shift();
    String outpath = op.shift();
    NominalCollector collector = null;
    if (automatic)
      {
      collector = new NominalCollector (true);
      }
    else
      {
      collector = new NominalCollector (op.toArray());
      }
    collector.transform (inpath, outpath);
    }
  }
