/*
 * Joins several ARFF files column by column: the first path is the main input, the last is the
 * output, and each path between them is opened as an extra reader. The header gets each joined
 * file's attributes appended in path order. Each data line gets the next line of each joined file
 * appended, so rows are paired purely by position. The extra readers must be open before the
 * inherited transform runs, because readHeader and process both read from them, and they are
 * closed afterwards even if the transform fails.
 */
package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import tv.dorretor.etl.ARFFAttribute;
import tv.dorretor.etl.ARFFHeader;

public class Join extends ARFFFilter
  {

  // first path is the main input, last path is the output, everything in between is joined column-wise
  public void transform (String...inpaths)
    throws IOException
    {
    String inpath = inpaths [0];
    theLogger.debug ("JOIN TO: " + inpath);
    String outpath = inpaths [inpaths.length-1];
    // With four paths there are two middle files, so the array holds two readers.
    myOtherReaders = new BufferedReader[inpaths.length-2];
    try
      {
      for (int i = 1; i < inpaths.length-1; i++)
        {
        theLogger.debug (i + ") JOIN INPUT: " + inpaths[i]);
        myOtherReaders [i-1] = new BufferedReader (new FileReader (inpaths[i]));
        }
      transform (inpath, outpath);
      }
    finally
      {
      closeOtherReaders();
      }
    }

  private void closeOtherReaders()
    throws IOException
    {
    // Every reader is closed even if an earlier close fails; only the first failure is rethrown,
    // after the loop.
    IOException ex = null;
    for (BufferedReader in : myOtherReaders)
      {
      if (in != null)
        {
        try
          {
          in.close();
          }
        catch (IOException e)
          {
          if (ex == null)
            {
            ex = e;
            }
          }
        }
      }
    if (ex != null)
      {
      throw ex;
      }
    }

  @Override
  protected ARFFHeader readHeader (BufferedReader in)
    throws IOException
    {
    ARFFHeader header = super.readHeader (in);
    List<ARFFAttribute> attributes = header.getAttributes ();
    for (BufferedReader input : myOtherReaders)
      {
      ARFFHeader newheader = super.readHeader (input);
      attributes.addAll (newheader.getAttributes());
      }
    return header;
    }

  @Override
  protected String process (String line)
    {
    try
      {
      for (BufferedReader input : myOtherReaders)
        {
        line += "," + input.readLine();
        }
      return line;
      }
    catch (IOException ex)
      {
      theLogger.warn ("Unable to read joined file: " + ex);
      throw new RuntimeException ("Unable to read joined file!", ex);
      }
    }

  private BufferedReader[] myOtherReaders = null;

  public static void main (String[] args)
    throws IOException
    {
    Join join = new Join();
    join.transform (args);
    }
  }
