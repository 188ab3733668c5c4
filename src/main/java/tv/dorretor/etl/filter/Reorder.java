/*
 * Moves one attribute to a new column index, both in the header and in each data line.
 */
package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;

import tv.dorretor.etl.ARFFHeader;

public class Reorder extends ARFFFilter
  {
  public Reorder (String name, int newIndex)
    {
    myName = name;
    myNewIndex = newIndex;
    }

  protected ARFFHeader readHeader (BufferedReader in)
    throws IOException
    {
    ARFFHeader header = super.readHeader (in);
    // The old index is captured before setIndex moves the attribute, so process knows where the
    // value sits in each input line.
    myOldIndex = header.indexOf (myName);
    header.setIndex (myName, myNewIndex);
    return header;
    }

  protected String process (String line)
    {
    String value = removeValue (myOldIndex);
    insertValue (myNewIndex, value);
    return getLine ();
    }

  private String myName = null;
  private int myNewIndex = -1;
  private int myOldIndex = -1;

  public static void main (String[] args)
    throws IOException
    {
    Reorder filter = new Reorder (args[2], Integer.parseInt (args[3]));
    filter.transform (args[0], args[1]);
    }
  }
