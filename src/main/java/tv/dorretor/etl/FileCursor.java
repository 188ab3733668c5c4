/*
 * Reads a text source line by line and hands each line to overridable hooks. beginCursor runs
 * once, then process runs for every line, then accept when process returns text and reject when it
 * returns null, and finally endCursor. The traverse overloads wrap a file name or File down to a
 * BufferedReader. Line and reject counts accumulate across traversals, since nothing here resets
 * them.
 */
package tv.dorretor.etl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Logger;

public class FileCursor
{
  protected String getLine()
  {
    return myLine;
  }

  protected void setLine(String theLine)
  {
    myLine = theLine;
  }

  public int getLineCt()
  {
    return myLineCt;
  }

  public int getRejectCt()
  {
    return myRejectCt;
  }

  public boolean isSilent()
  {
    return mySilent;
  }

  public void setSilent(boolean theSilent)
  {
    mySilent = theSilent;
  }

  public void setStatusInterval(int theInterval)
  {
    myStatusInterval = theInterval;
  }

  public void setVerbose(boolean theVerbose)
  {
    myVerbose = theVerbose;
  }

  public void traverse(String theFile) throws FileNotFoundException, IOException
  {
    traverse(new File(theFile));
  }

  public void traverse(File theFile) throws FileNotFoundException, IOException
  {
    theLogger.info("Opening reader on " + theFile.getCanonicalPath());
    traverse(new FileReader(theFile));
  }

  /**
   * The reader built here is closed on the way out, even when traversal throws; the BufferedReader
   * overload leaves closing to its caller.
   */
  public void traverse(Reader theIn) throws IOException 
  {
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(theIn);
      traverse(reader);
    }
    finally
    {
      if (reader != null)
      {
        reader.close();
      }
    }
  }

  public void traverse(BufferedReader theIn) throws IOException
  {
    theLogger.info(getClass() + " beginning traversal ...");
    try
    {
      beginCursor(theIn);
      doCursor(theIn);
    }
    finally
    {
      // endCursor runs even when beginCursor or doCursor throws.
      endCursor(theIn);
    }
    theLogger.info(getClass() + " completed traversal.");
  }

  protected void beginCursor(BufferedReader theIn) throws IOException
  {
  }

  /**
   * Each line is stored with setLine before process is called, so subclass accessors already
   * reflect it. Status logging needs a positive interval while verbose, since a modulo by zero
   * throws.
   */
  protected void doCursor(BufferedReader theIn) throws IOException
  {
    setLine(theIn.readLine());
    while (myLine != null)
    {
      myLineCt++;
      if (myVerbose && myLineCt % myStatusInterval == 0)
      {
        theLogger.info(getClass() + ": " + myLineCt + " records processed");
      }
      final String line = process(myLine);
      if (line != null)
      {
        accept(line);
      }
      else
      {
        myRejectCt++;
        reject(myLine);
      }
      setLine(theIn.readLine());
    }
  }

  protected void endCursor(BufferedReader theIn) throws IOException
  {
  }

  protected String process(String theLine)
  {
    return theLine;
  }

  protected void reject(String theLine) throws IOException
  {
    if (!mySilent)
    {
      System.err.println(getClass() + " REJECTED " + theLine);
    }
  }

  protected void accept(String theLine) throws IOException
  {
  }

  protected static Logger theLogger = Logger.getLogger(FileCursor.class);

  private String myLine = null;
  private int myLineCt = 0;
  private boolean myVerbose = true;
  private int myStatusInterval = 10000;
  private int myRejectCt = 0;
  private boolean mySilent = false;
}
