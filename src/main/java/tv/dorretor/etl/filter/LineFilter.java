/*
 * Keeps or drops ARFF data lines by one attribute. By default the attribute must match the value
 * exactly; when an operator is set, the value is compared numerically with gt or lt instead. The
 * result is inverted when the filter is exclusive. Lines whose values fail to parse are dropped
 * and remembered, so reject still reports them in semi-silent mode.
 */
package tv.dorretor.etl.filter;

import java.io.IOException;

import util.CommandLineOptions;

public class LineFilter extends ARFFFilter
  {
  public static final String GREATER_THAN = "gt";
  public static final String LESS_THAN = "lt";

  public LineFilter (String name, String value)
    {
    myName = name;
    myValue = value;
    }

  public LineFilter (String name, String value, boolean include)
    {
    this (name, value);
    myInclusive = include;
    }

  public boolean isInclusive()
    {
    return myInclusive;
    }

  public void setOperator (String op)
    {
    myOperator = op;
    }

  public void setSemiSilent (boolean semisilent)
    {
    mySemiSilent = semisilent;
    }

  protected String process (String line)
    {
    // An operator other than gt or lt leaves this false, so the line is kept only by an exclusive
    // filter.
    boolean include = false;
    if (myOperator == null)
      {
      include = isValue (myName, myValue);
      }
    else
      {
      try
        {
        // For example, operator gt with value 3 includes a line whose attribute is 5; with -x the
        // same line is dropped.
        double comp = Double.parseDouble (myValue);
        double value = Double.parseDouble (getValue (myName));
        if (myOperator.equals (GREATER_THAN))
          {
          include = value > comp;
          }
        else if (myOperator.equals (LESS_THAN))
          {
          include = value < comp;
          }
        }
      catch (NumberFormatException ex)
        {
        // This returns before the inversion below, so a parse failure returns null whatever the
        // inclusive setting.
        myLineException = ex;
        return null;
        }
      }
    if (!myInclusive)
      {
      include = !include;
      }
    if (include)
      {
      return line;
      }
    return null;
    }

  // in semi-silent mode only lines that failed to parse are reported as rejected
  protected void reject (String line)
    throws IOException
    {
    if (!mySemiSilent || myLineException != null)
      {
      super.reject (line);
      }
    // Cleared after each rejection so that one bad line does not mark later lines.
    myLineException = null;
    }

  private String myName = null;
  private String myValue = null;
  private boolean myInclusive = true;
  private String myOperator = null;
  private boolean mySemiSilent = false;

  private RuntimeException myLineException = null;

  public static void main (String[] args)
    throws IOException
    {
    CommandLineOptions op = new CommandLineOptions (args);
    boolean exclude = op.getBoolean ("-x");
    String operator = op.getString ("-o");
    String inpath = op.shift();
    String outpath = op.shift();
    String name = op.shift();
    String value = op.shift();
    LineFilter filter = new LineFilter (name, value, !exclude);
    filter.setSemiSilent (true);
    filter.setOperator (operator);
    filter.transform (inpath, outpath);
    }
  }
