package tv.dorretor.creditcard.eclinx;

public class EclinxUtils
{
   /**
    * Formats amount given in cents to an output value that is a $ sign, followed by dollars and cents.
    */
   public static String formatCentsToDollars(final int aAmt)
   {
      final int cents = aAmt % 100;
      final int dollars = aAmt / 100;
      return String.format("$%d.%02d", dollars, cents);
   }
}
