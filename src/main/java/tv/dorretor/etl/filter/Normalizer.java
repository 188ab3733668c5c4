/*
 * Rewrites the named numeric attributes of each line, either with a sign-preserving square root
 * or, when denormalizing, with the matching sign-preserving square.
 */
package tv.dorretor.etl.filter;

import java.io.IOException;

import util.CommandLineOptions;

public class Normalizer extends ARFFFilter
  {
  public Normalizer (String...names)
    {
    myNames = names;
    }

  protected String[] getNames()
    {
    return myNames;
    }

  public void setDenormalize (boolean denormalize)
    {
    myDenormalize = denormalize;
    }

  protected String process (String line)
    {
    for (String name : myNames)
      {
      // Names that are absent from the data are skipped rather than treated as errors.
      if (exists (name))
        {
        double value = 0;
        try
          {
          value = Double.parseDouble (getValue (name));
          }
        catch (NumberFormatException ex)
          {
          theLogger.warn ("Unable to parse " + name + " " + getValue(name) + " as a number.");
          // One unparseable attribute makes the whole line return null, even if earlier attributes
          // were already rewritten.
          return null;
          }
        if (myDenormalize)
          {
          value = denormalize (value);
          }
        else
          {
          // For example, -9 becomes -3 and 16 becomes 4; denormalizing -3 gives -9 back.
          value = normalize (value);
          }
        // String.valueOf writes doubles, so 16 comes out as 4.0.
        setValue (name, String.valueOf (value));
        }
      }
    return getLine();
    }

  // sign-preserving square, inverse of normalize
  protected double denormalize (double value)
    {
    if (value < 0)
      {
      return - (value * value);
      }
    else
      {
      return value * value;
      }
    }

  // sign-preserving square root
  protected double normalize (double value)
    {
    if (value < 0)
      {
      return - Math.sqrt (- value);
      }
    else
      {
      return Math.sqrt (value);
      }
    }

  private String[] myNames = null;
  private boolean myDenormalize = false;

  public static void main (String[] args)
    throws IOException
    {
    CommandLineOptions op = new CommandLineOptions (args);
    boolean denormalize = op.getBoolean ("-d");
    String inpath = op.shift();
    String outpath = op.shift();
    Normalizer norm = new Normalizer (op.toArray());
    norm.setDenormalize (denormalize);
    norm.transform (inpath, outpath);
    }
  }
