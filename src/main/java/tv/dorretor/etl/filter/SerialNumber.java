/*
 * Adds a numeric column holding a running count for each combination of key attribute values: the
 * first line with a combination gets 1, the next gets 2, and so on. The key built in mutate is
 * kept in a field so that a subclass can read it while the value is added.
 */
package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.dorretor.etl.ARFFHeader;

import util.CommandLineOptions;
import util.StringUtils;

public class SerialNumber extends ARFFFilter
  {
  public SerialNumber (String...names)
    {
    myNames = names;
    }

  protected String getKey()
    {
    return myKey;
    }

  public void setSuffix (String suffix)
    {
    mySuffix = suffix;
    }

  protected ARFFHeader readHeader (BufferedReader in)
    throws IOException
    {
    ARFFHeader header = super.readHeader (in);
    // For key attributes city and year with the default suffix, the new column is named
    // city_year_SN. setSuffix must therefore be called before the header is read.
    myNewName = StringUtils.join (myNames, "_");
    header.add (myNewName + "_" + mySuffix, "numeric");
    return header;
    }

  // appends a running count of lines sharing the same values of the key attributes
  protected void mutate()
    {
    int count = 0;
    // The key is rebuilt from the current line before counting; subclasses read it through getKey
    // inside addValue.
    myKey = "";
    for (String name : myNames)
      {
      myKey += getValue (name);
      }
    if (myCounts.containsKey (myKey))
      {
      count = myCounts.get (myKey);
      }
    count++;
    addValue (String.valueOf (count));
    myCounts.put (myKey, count);
    }

  private String[] myNames = null;
  private String myNewName = "";
  private Map<String,Integer> myCounts = new HashMap<String,Integer>();
  private String mySuffix = "SN";
  private String myKey = "";

  public static void main (String[] args)
    throws IOException
    {
    CommandLineOptions op = new CommandLineOptions (args);
    String inpath = op.shift();
    String outpath = op.shift();
    SerialNumber sn = new SerialNumber (op.toArray());
    sn.transform (inpath, outpath);
    }
  }
