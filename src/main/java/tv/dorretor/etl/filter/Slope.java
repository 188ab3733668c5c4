/*
 * Builds on the serial-number counter, but for each key combination it writes the change in one
 * integer attribute since the combination's first line, divided by the line's count. The result
 * goes into a column with the suffix SLOPE.
 */
package tv.dorretor.etl.filter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import util.CommandLineOptions;

public class Slope extends SerialNumber
  {
  public Slope (String name, String...names)
    {
    super (names);
    myName = name;
    setSuffix ("SLOPE");
    }

  // replaces the serial number with the change since the key's first value divided by that number
  public void addValue (String value)
    {
    int count = Integer.parseInt (value);
    String key = getKey ();
    // For example, a key first seen with value 4 that reaches 10 on its third line gives (10 - 4)
    // / 3 = 2. Integer division truncates, and a key's first line always gives 0.
    int start = 0;
    int current = Integer.parseInt (getValue (myName));
    if (myStartValues.containsKey (key))
      {
      start = myStartValues.get (key);
      }
    else
      {
      start = current;
      myStartValues.put (key, start);
      }
    super.addValue (String.valueOf ((current - start) / count));
    }

  private String myName = null;
  private Map<String,Integer> myStartValues = new HashMap<String,Integer>();

  public static void main (String[] args)
    throws IOException
    {
    CommandLineOptions op = new CommandLineOptions (args);
    String inpath = op.shift();
    String outpath = op.shift();
    String name = op.shift();
    Slope slope = new Slope (name, op.toArray());
    slope.transform (inpath, outpath);
    }
  }
