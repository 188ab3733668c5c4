/*
 * Accumulates error figures for an estimate attribute against an actual attribute over the data
 * lines of an ARFF file. It keeps sums for means, the minimum and maximum bias, and histograms
 * from which medians are taken. describe prints the summary after a traversal, and Correlation
 * reads the means from it for its second pass.
 */
package tv.dorretor.etl;

import java.io.IOException;

public class Statistics extends ARFFCursor
{
  public Statistics(String theActualName, String theEstimateName)
  {
    myActualName = theActualName;
    myEstimateName = theEstimateName;
  }

  public double getCount()
  {
    return myCount;
  }

  public double getMeanActual()
  {
    return myActualSum / myCount;
  }

  public double getMeanEstimate()
  {
    return myEstimateSum / myCount;
  }

  /**
   * Bias is estimate minus actual, and error is its absolute value. Percentages divide by the
   * actual, but by at least 1. Actual 200 and estimate 150 give bias -50, error 50, percentage
   * error 0.25 and percentage bias -0.25.
   */
  protected void accept(String theLine)
  {
    final double actual = Double.parseDouble(getValue(myActualName));
    final double estimate = Double.parseDouble(getValue(myEstimateName));
    final double bias = estimate - actual;
    final double error = Math.abs(bias);
    myMaxBias = Math.max(bias, myMaxBias);
    myMinBias = Math.min(bias, myMinBias);
    myBiasSum += bias;
    myPctSum += error / Math.max(actual, 1);
    myPctBiasSum += bias / Math.max(actual, 1);
    mySum += error;
    myCount++;
    // The cast truncates toward zero, so error 2.9 counts under 2 and bias -2.9 under -2. The
    // percentage histograms key on exact doubles instead.
    myErrorHistogram.increment((int) error);
    myPctErrorHistogram.increment(error / Math.max(actual, 1));
    myActualSum += actual;
    myEstimateSum += estimate;
    myBiasHistogram.increment((int) bias);
    myPctBiasHistogram.increment(bias / Math.max(actual, 1));
  }

  /**
   * With no records this is 0.0 / 0.0, which is NaN.
   */
  public double getMeanError()
  {
    return mySum / myCount;
  }

  public double getMeanPctError()
  {
    return myPctSum / myCount;
  }

  public double getMedianError()
  {
    return myErrorHistogram.median().intValue();
  }

  public double getMedianBias()
  {
    return myBiasHistogram.median().intValue();
  }

  private String myActualName = null;
  private String myEstimateName = null;
  private double mySum = 0;
  private double myCount = 0;
  private double myActualSum = 0;
  private double myEstimateSum = 0;
  private double myPctSum = 0;
  /**
   * Starting at the infinities lets the first record's bias replace both.
   */
  private double myMinBias = Double.POSITIVE_INFINITY;
  private double myMaxBias = Double.NEGATIVE_INFINITY;
  private double myBiasSum = 0;
  private double myPctBiasSum = 0;
  private Histogram<Integer> myErrorHistogram = new Histogram<Integer>();
  private Histogram<Double> myPctErrorHistogram = new Histogram<Double>();
  private Histogram<Integer> myBiasHistogram = new Histogram<Integer>();
  private Histogram<Double> myPctBiasHistogram = new Histogram<Double>();

  /**
   * Arguments are the file, the actual attribute name, then the estimate attribute name.
   */
  public static void main(String[] theArguments) throws IOException
  {
    final Statistics statistics = new Statistics(theArguments[1], theArguments[2]);
    statistics.traverse(theArguments[0]);
    describe(statistics);
  }

  public static void describe(Statistics theStatistics)
  {
    System.out.println("Records processed: " + theStatistics.getCount());
    System.out.println("Mean absolute error: " + theStatistics.getMeanError());
    // Medians print here as raw histogram keys, while getMedianError converts through intValue.
    System.out.println("Median absolute error: " + theStatistics.myErrorHistogram.median());
    System.out.println("Maximum absolute error: " + theStatistics.myErrorHistogram.max());
    System.out.println("Mean percentage error: " + theStatistics.getMeanPctError());
    System.out.println("Median percentage error: " + theStatistics.myPctErrorHistogram.median());
    System.out.println("Minimum bias: " + theStatistics.myMinBias);
    System.out.println("Maximum bias: " + theStatistics.myMaxBias);
    System.out.println("Mean bias: " + (theStatistics.myBiasSum / theStatistics.getCount()));
    System.out.println("Median bias: " + theStatistics.myBiasHistogram.median());
    System.out.println("Mean percentage bias: " + (theStatistics.myPctBiasSum / theStatistics.getCount()));
    System.out.println("Median percentage bias: " + theStatistics.myPctBiasHistogram.median());
  }
}
