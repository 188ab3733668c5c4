/*
 * Renames one attribute in the ARFF header as the header is read, by applying the rename to the
 * header produced by the inherited reader.
 */
package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;

import tv.dorretor.etl.ARFFHeader;

public class Rename extends ARFFFilter
  {
  public Rename (String oldName, String newName)
    {
    myOldName = oldName;
    myNewName = newName;
    }

  public ARFFHeader readHeader (BufferedReader in)
    throws IOException
    {
    ARFFHeader header = super.readHeader (in);
    header.rename (myOldName, myNewName);
    return header;
    }

  private String myOldName = null;
  private String myNewName = null;
  }
