/*
 * Sets one attribute to a new value on every line where it equals the given old value.
 */
package tv.dorretor.etl.filter;

import java.io.IOException;

public class ReplaceValue extends ARFFFilter
  {
  public ReplaceValue (String name, String oldValue, String newValue)
    {
    myName = name;
    myOldValue = oldValue;
    myNewValue = newValue;
    }

  protected void mutate()
    {
    String value = getValue (myName);
    // The match is an exact, case-sensitive string comparison, so "1" does not match "1.0".
    if (value.equals (myOldValue))
      {
      setValue (myName, myNewValue);
      }
    }

  private String myName = null;
  private String myOldValue = null;
  private String myNewValue = null;

  public static void main (String[] args)
    throws IOException
    {
    ReplaceValue filter = new ReplaceValue (args[2], args[3], args[4]);
    filter.transform (args[0], args[1]);
    }
  }
