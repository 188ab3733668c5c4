/*
 * Parses, edits and writes the header block of an ARFF file: the relation name and the ordered
 * attribute list, whose positions match the comma-separated fields of each data line. read feeds
 * lines to parse until the @data marker or a data-looking line, and write emits the same three
 * kinds of line. Lookups by name go through indexOf, which caches positions in myIndices. Any
 * change that shifts positions must clear that cache, while appending leaves existing positions
 * valid.
 */
package tv.dorretor.etl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;

public class ARFFHeader
{
  public static final String RELATION = "@relation";
  public static final String ATTRIBUTE = "@attribute";
  public static final String DATA = "@data";

  public ARFFHeader()
  {
  }

  public ARFFHeader(String theRelation)
  {
    myRelation = theRelation;
  }

  public ARFFHeader(BufferedReader theIn) throws IOException
  {
    read(theIn);
  }

  /**
   * Copies the list but not the attribute objects in it, so setType on one header's attribute also
   * shows in the other.
   */
  public ARFFHeader(ARFFHeader theSource)
  {
    myRelation = theSource.myRelation;
    myAttributes.addAll(theSource.myAttributes);
  }

  public int getAttributeCt()
  {
    return myAttributes.size();
  }

  public List<ARFFAttribute> getAttributes()
  {
    return myAttributes;
  }

  /**
   * Numeric attributes default to "-1". Every other type, and an index outside the list, gives the
   * text "null".
   */
  public String getDefaultValue(int theIndex)
  {
    final String type = getType(theIndex);
    if (type == null)
    {
      return "null";
    }
    else if (type.equals("numeric"))
    {
      return "-1";
    }
    else
    {
      return "null";
    }
  }

  /**
   * Moving an attribute shifts the positions of those in between, so the whole name cache is
   * cleared.
   */
  public void setIndex(String theName, int theNewIndex)
  {
    final int oldIndex = indexOf(theName);
    if (oldIndex != -1)
    {
      final ARFFAttribute attribute = myAttributes.remove(oldIndex);
      myAttributes.add(theNewIndex, attribute);
      myIndices.clear();
    }
  }

  public String[] getNames(String theType)
  {
    final List<String> names = new ArrayList<String>();
    for (ARFFAttribute attribute : myAttributes)
    {
      if (attribute.isType(theType))
      {
        names.add(attribute.getName());
      }
    }
    return names.toArray(new String[0]);
  }

  public void setRelation(String theRelation)
  {
    myRelation = theRelation;
  }

  public String getType(int theIndex)
  {
    if (theIndex >= 0 && theIndex < myAttributes.size())
    {
      final ARFFAttribute attribute = myAttributes.get(theIndex);
      return attribute.getType();
    }
    else
    {
      return null;
    }
  }

  public String getType(String theName)
  {
    return getType(indexOf(theName));
  }

  public void setType(String theName, String theType)
  {
    int index = indexOf(theName);
    if (index != -1)
    {
      ARFFAttribute attribute = myAttributes.get(index);
      attribute.setType(theType);
    }
  }

  public void replaceTypes(String theSpec) throws IOException
  {
    if (theSpec != null)
    {
      BufferedReader in = new BufferedReader(new FileReader(theSpec));
      replaceTypes(in);
      in.close();
    }
  }

  /**
   * Reads a second header as a spec. Its relation always replaces this one, and each attribute
   * found in both takes the spec's type. Order, and attributes missing from the spec, are kept.
   */
  public void replaceTypes(BufferedReader theIn) throws IOException
  {
    final ARFFHeader spec = new ARFFHeader(theIn);
    myRelation = spec.myRelation;
    for (ARFFAttribute attribute : myAttributes)
    {
      final String name = attribute.getName();
      if (spec.contains(name))
      {
        attribute.setType(spec.getType(name));
      }
    }
  }

  private void add(String[] theLine)
  {
    final List<String> strings = new ArrayList<String>(Arrays.asList(theLine));
    strings.remove(0);
    final String name = strings.remove(0);
    add(name, StringUtils.join(strings, " "));
  }

  public void add(String theName, String theType)
  {
    add(new ARFFAttribute(theName, theType));
  }

  public void add(ARFFAttribute theAttribute)
  {
    myAttributes.add(theAttribute);
  }

  public boolean contains(ARFFAttribute theAttribute)
  {
    return indexOf(theAttribute.getName()) != -1;
  }

  public void remove(int theIndex)
  {
    if (theIndex != -1 && theIndex < myAttributes.size())
    {
      myAttributes.remove(theIndex);
      if (!myIndices.isEmpty())
      {
        myIndices.clear();
      }
    }
  }

  public void remove(String theAttribute)
  {
    remove(indexOf(theAttribute));
  }

  public void removeAll(String... theAttributes)
  {
    for (String attribute : theAttributes)
    {
      remove(attribute);
    }
  }

  /**
   * Caches the first position found for a name. Unknown names are not cached and cost a full scan
   * each time.
   */
  public int indexOf(String theName)
  {
    if (myIndices.containsKey(theName))
    {
      return myIndices.get(theName);
    }
    for (int i = 0; i < myAttributes.size(); i++)
    {
      final ARFFAttribute attribute = myAttributes.get(i);
      if (theName.equals(attribute.getName()))
      {
        myIndices.put(theName, i);
        return i;
      }
    }
    return -1;
  }

  public String valueOf(String theRecord, String theAttribute)
  {
    return valueOf(theRecord, indexOf(theAttribute));
  }

  /**
   * Unlike the cursor's split, this one drops trailing empty fields and trims the chosen value. It
   * returns null outside the split fields.
   */
  public String valueOf(String theRecord, int theIndex)
  {
    final String[] values = theRecord.split(",");
    if (theIndex >= 0 && theIndex < values.length)
    {
      return values[theIndex].trim();
    }
    else
    {
      return null;
    }
  }

  public boolean contains(String theName)
  {
    return indexOf(theName) != -1;
  }

  /**
   * The old name must exist, since get(-1) throws. Only the old name leaves the cache; the
   * position is unchanged, so the new name is found and cached on its next lookup.
   */
  public void rename(String theOldName, String theNewName)
  {
    final int index = indexOf(theOldName);
    final ARFFAttribute attribute = myAttributes.get(index);
    myIndices.remove(theOldName);
    attribute.setName(theNewName);
  }

  public void read(BufferedReader theIn) throws IOException
  {
    String line = theIn.readLine();
    boolean done = line == null;
    while (!done)
    {
      done = parse(line);

      if (!done)
      {
        line = theIn.readLine();
        done = line == null;
      }
    }
  }

  public void describe(String theRecord)
  {
    int i = 0;
    for (ARFFAttribute attribute : myAttributes)
    {
      final String name = attribute.getName();
      System.out.println(i + ") " + name + " = " + valueOf(theRecord, name));
      i++;
    }
  }

  protected boolean parse(String theLine)
  {
    final String[] chunks = theLine.split(" ");

    if (theLine.startsWith(RELATION) && chunks.length > 1)
    {
      myRelation = chunks[1];
    }
    else if (theLine.startsWith(ATTRIBUTE))
    {
      add(chunks);
    }
    // Blank lines and % comment lines inside the header are skipped.
    return theLine.startsWith(DATA)
      || !(theLine.startsWith("@") || theLine.trim().isEmpty() || theLine.startsWith("%"));
  }

  public void write(BufferedWriter theOut) throws IOException
  {
    writeLine(theOut, RELATION, myRelation);
    for (ARFFAttribute attribute : myAttributes)
    {
      writeLine(theOut, ATTRIBUTE, attribute.toString());
    }
    writeLine(theOut, DATA);
  }

  /**
   * Each chunk is followed by one space, so every line ends with a trailing space before the
   * newline.
   */
  public static void writeLine(BufferedWriter theOut, String... theChunks) throws IOException
  {
    for (String chunk : theChunks)
    {
      theOut.write(chunk);
      theOut.write(" ");
    }
    theOut.newLine();
  }

  private String myRelation = "";
  private List<ARFFAttribute> myAttributes = new ArrayList<ARFFAttribute>();
  private Map<String, Integer> myIndices = new HashMap<String, Integer>();
}
