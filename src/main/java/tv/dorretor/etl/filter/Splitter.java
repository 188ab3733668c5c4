/*
 * Splits the data lines of one ARFF file at random between two outputs. The second writer is
 * opened before the inherited transform runs and closed after it, even if the transform fails.
 */
package tv.dorretor.etl.filter;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

import util.CommandLineOptions;

public class Splitter extends ARFFFilter
  {
  public Splitter()
    {
    }

  public Splitter (double pct)
    {
    myPercent = pct;
    }

  public void transform (String inpath, String outpath0, String outpath1)
    throws IOException
    {
    myOtherWriter = new BufferedWriter (new FileWriter (outpath1));
    try
      {
      super.transform (inpath, outpath0);
      }
    finally
      {
      myOtherWriter.close();
      }
    }

  protected void writeHeader()
    throws IOException
    {
    // Writing the header to both writers makes both output files start with the same header.
    super.writeHeader ();
    writeHeader (myOtherWriter);
    }

  // each line goes to the first output with probability myPercent, otherwise to the second
  protected BufferedWriter getWriter()
    {
    // With 0.1, the default in main, about one line in ten goes to the first output; the
    // no-argument constructor leaves 0.0, so no line does.
    if (myRandom.nextDouble() < myPercent)
      {
      return super.getWriter();
      }
    else
      {
      return myOtherWriter;
      }
    }

  private double myPercent = 0.0;
  private Random myRandom = new Random();
  private BufferedWriter myOtherWriter = null;

  public static void main (String[] args)
    throws FileNotFoundException, IOException
    {
    CommandLineOptions op = new CommandLineOptions (args);
    double pct = op.getDouble ("-p", 0.1);
    Splitter splitter = new Splitter (pct);
    splitter.transform (args[0], args[1], args[2]);
    }
  }
