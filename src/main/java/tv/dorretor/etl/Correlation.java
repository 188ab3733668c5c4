/*
 * Computes the Pearson correlation between an actual and an estimate attribute of an ARFF file in
 * two passes. A separate Statistics cursor first reads the file for the means. This cursor then
 * reads it again, summing products and squares of the deviations from those means. Other error
 * figures are passed through from the Statistics object.
 */
package tv.dorretor.etl;

import java.io.IOException;

public class Correlation extends ARFFCursor
{
  public Correlation(String theActualName, String theEstimateName)
  {
    myStatistics = new Statistics(theActualName, theEstimateName);
    myActualName = theActualName;
    myEstimateName = theEstimateName;
  }

  public void traverse(String theFilename) throws IOException
  {
    // First pass gathers the means, second pass sums the deviations.
    myStatistics.traverse(theFilename);
    myXBar = myStatistics.getMeanActual();
    myYBar = myStatistics.getMeanEstimate();
    super.traverse(theFilename);
  }

  protected void accept(String theLine)
  {
    final double x = Double.parseDouble(getValue(myActualName));
    final double y = Double.parseDouble(getValue(myEstimateName));
    final double dx = x - myXBar;
    final double dy = y - myYBar;
    mySum_dxdy += dx * dy;
    mySum_dxSquared += dx * dx;
    mySum_dySquared += dy * dy;
  }

  /**
   * r = sum(dx*dy) / sqrt(sum(dx^2) * sum(dy^2)). For points (1,2) and (3,4) the means are 2 and
   * 3, each sum is 2, and r is 2 / 2 = 1.
   */
  public double getCorrelation()
  {
    return mySum_dxdy / Math.sqrt(mySum_dxSquared * mySum_dySquared);
  }

  public double getCount()
  {
    return myStatistics.getCount();
  }

  public double getMeanActual()
  {
    return myXBar;
  }

  public double getMeanEstimate()
  {
    return myYBar;
  }

  public double getMeanError()
  {
    return myStatistics.getMeanError();
  }

  public double getMeanPctError()
  {
    return myStatistics.getMeanPctError();
  }

  public double getMedianError()
  {
    return myStatistics.getMedianError();
  }

  /**
   * Sample deviation with n - 1 in the divisor; the same points give sqrt(2 / 1), about 1.414, for
   * either column.
   */
  public double getStandardDeviation(boolean theIsActual)
  {
    final double sum;
    if (theIsActual)
    {
      sum = mySum_dxSquared;
    }
    else
    {
      sum = mySum_dySquared;
    }
    return Math.sqrt(sum / (myStatistics.getCount() - 1));
  }

  private Statistics myStatistics = null;
  private String myActualName = null;
  private String myEstimateName = null;
  private double myXBar = 0;
  private double myYBar = 0;
  private double mySum_dxdy = 0;
  private double mySum_dxSquared = 0;
  private double mySum_dySquared = 0;

  /**
   * Arguments are the file, the actual attribute name, then the estimate attribute name.
   */
  public static void main(String[] theArguments) throws IOException
  {
    final Correlation correlation = new Correlation(theArguments[1], theArguments[2]);
    correlation.traverse(theArguments[0]);
    describe(correlation);
  }

  public static void describe(Correlation theCorrelation)
  {
    Statistics.describe(theCorrelation.myStatistics);
    System.out.println("Correlation: " + theCorrelation.getCorrelation());
    System.out.println("Standard deviation: " + theCorrelation.getStandardDeviation(false));
  }
}
