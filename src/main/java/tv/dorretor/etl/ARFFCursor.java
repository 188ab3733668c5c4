/*
 * Reads each data line of an ARFF file against its header. beginCursor reads the header lines
 * first, then each line FileCursor hands on is split on commas into a value list indexed by
 * attribute position. Subclasses look values up by attribute name through the header, edit the
 * list in place, and getLine rejoins the edited values. The header and the value list must stay in
 * step when attributes are added, removed or reordered.
 */
package tv.dorretor.etl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.StringUtils;

public abstract class ARFFCursor extends FileCursor
{
  public int getAttributeCt()
  {
    return myHeader.getAttributeCt();
  }

  public List<ARFFAttribute> getAttributes()
  {
    return myHeader.getAttributes();
  }

  /**
   * Returns the current values rejoined with commas, so edits through setValue, insertValue or
   * removeValue show here, unlike the raw text FileCursor keeps.
   */
  protected String getLine()
  {
    return StringUtils.join(myValues, ",");
  }

  protected void setLine(String theLine)
  {
    if (theLine == null)
    {
      myValues = null;
    }
    else
    {
      // A limit of -1 keeps trailing empty fields, so "a,," gives three values and positions still
      // line up with the header.
      myValues = new ArrayList<String>(Arrays.asList(theLine.split(",", -1)));
    }
    super.setLine(theLine);
  }

  protected ARFFHeader getHeader()
  {
    return myHeader;
  }

  protected void setHeader(ARFFHeader theHeader)
  {
    myHeader = theHeader;
  }

  protected void beginCursor(BufferedReader theIn) throws IOException
  {
    myHeader = readHeader(theIn);
  }

  protected ARFFHeader readHeader(BufferedReader theIn) throws IOException
  {
    return new ARFFHeader(theIn);
  }

  protected void writeHeader(BufferedWriter theOut) throws IOException
  {
    if (myHeader != null)
    {
      myHeader.write(theOut);
    }
  }

  public void setType(String theAttribute, String theType)
  {
    myHeader.setType(theAttribute, theType);
  }

  public String getValue(String theAttribute)
  {
    final int index = myHeader.indexOf(theAttribute);
    if (index == -1)
    {
      return null;
    }
    else
    {
      return myValues.get(index);
    }
  }

  public String getValue(int theIndex)
  {
    return myValues.get(theIndex);
  }

  /**
   * False for an unknown attribute, for a row shorter than the attribute's position, and for an
   * empty or literal "null" field.
   */
  public boolean hasValue(String theAttribute)
  {
    if (!exists(theAttribute))
    {
      return false;
    }
    if (myHeader.indexOf(theAttribute) >= myValues.size())
    {
      return false;
    }
    final String value = getValue(theAttribute);
    return value != null && !value.equals("") && !value.equals("null");
  }

  public boolean isValue(String theAttribute, String theValue)
  {
    return theValue.equals(getValue(theAttribute));
  }

  public void setValue(String theAttribute, String theValue)
  {
    setValue(myHeader.indexOf(theAttribute), theValue);
  }

  /**
   * An index of -1, as indexOf gives for an unknown name, is ignored. A larger index pads with
   * nulls first, so on three values setValue(5, x) adds positions 3 to 5 and then sets 5.
   */
  public void setValue(int theIndex, String theValue)
  {
    if (theIndex != -1)
    {
      for (int i = myValues.size(); i <= theIndex; i++)
      {
        myValues.add(null);
      }
      myValues.set(theIndex, theValue);
    }
  }

  public void addValue(String theValue)
  {
    setValue(myValues.size(), theValue);
  }

  public String removeValue(int theIndex)
  {
    if (theIndex == -1 || theIndex >= myValues.size())
    {
      return null;
    }
    else
    {
      return myValues.remove(theIndex);
    }
  }

  public void insertValue(int theIndex, String theValue)
  {
    if (theIndex == -1 || theIndex > myValues.size())
    {
      return;
    }
    else
    {
      myValues.add(theIndex, theValue);
    }
  }

  protected List<String> getValues()
  {
    return myValues;
  }

  public void addAttribute(String theName, String theType)
  {
    myHeader.add(theName, theType);
  }

  public boolean exists(String theAttribute)
  {
    return myHeader.contains(theAttribute);
  }

  private ARFFHeader myHeader = null;
  private List<String> myValues = null;
}
