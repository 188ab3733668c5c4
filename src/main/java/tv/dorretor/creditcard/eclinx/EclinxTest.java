/*
 * Command-line runner that sends a sample one-dollar debit and then a full credit of the same
 * amount, printing the raw reply map of each. The endpoint defaults to EC_LINX_URL, and the
 * eclinx.url system property can replace it. A private helper maps a TestType to the direction and
 * authorization mode used to build a Transaction.
 */
package tv.dorretor.creditcard.eclinx;

import java.io.IOException;

import tv.dorretor.creditcard.AuthInfo;
import tv.dorretor.creditcard.EmailInfo;
import tv.dorretor.creditcard.TransactionResults;

public class EclinxTest implements EclinxConstants
{
   enum TestType
   {
      AuthOnly,
      Auth,
      Capture,
      AuthAndCapture,
      Credit
   }

   public EclinxTest()
   {
   }

   /**
    * Runs a sample debit followed by a credit.
    */
   public static void main(final String[] aArgs)
   {
      final EclinxService mgr = new EclinxService("EcLinx", DORRETOR_USER, DORRETOR_PASSWORD);
      mgr.setMerchantId(DORRETOR_ID);
      mgr.setUrl(System.getProperty("eclinx.url", EC_LINX_URL));

      // The debit and the credit share transaction number 123 and buy id 456. 100 cents is one
      // dollar.
      final String transId = Integer.toString(123);
      final int buyId = 456;
      final int amtCents = 100;
      final String custCode = Integer.toString(234);
      final long ccNo = 4343565678789090L;

      // Sample card data
      final AuthInfo auth = new AuthInfo();
      auth.setCreditCardNo(ccNo);
      auth.setNameOnCard("Test Holder");
      auth.setExpireMM(1);
      auth.setExpireYY(10);
      auth.setCvv(32);
      auth.setIsCvvPresent(true);

      // Only IOException is caught, so an IllegalArgumentException or other runtime exception ends
      // main with a stack trace.
      try
      {
         // 1. Send the debit request
         TransactionResults res = mgr.performDebit(transId, custCode, buyId, auth, amtCents);
         System.out.println(res.getRawData());

         // 2. Send credit (full or partial)
         res = mgr.performCredit(transId, custCode, buyId, auth, amtCents, amtCents);
         System.out.println(res.getRawData());

      }
      catch (final IOException aEx)
      {
         System.out.println("Caught IOexception: " + aEx);
      }
   }


   /**
    * Auth and AuthOnly both map to a DEBIT in AUTH_ONLY mode. Every TestType constant has its own
    * case, so no current constant reaches the default branch that leaves both values null.
    */
   private static TransactionResults testECLinx(final TestType aTestType, final TransactionInfo aTransactionInfo,
         final AuthInfo aAuth, final EmailInfo aEmailInfo) throws IOException
   {
      DebitCredit dbCr = null;
      AuthType authType = null;

      switch (aTestType)
      {
         case AuthOnly:
            dbCr = DebitCredit.DEBIT;
            authType = AuthType.AUTH_ONLY;
            break;
         case Auth:
            dbCr = DebitCredit.DEBIT;
            authType = AuthType.AUTH_ONLY;
            break;
         case Capture:
            dbCr = DebitCredit.DEBIT;
            authType = AuthType.CAPTURE;
            break;
         case AuthAndCapture:
            dbCr = DebitCredit.DEBIT;
            authType = AuthType.AUTH_AND_CAPTURE;
            break;
         case Credit:
            dbCr = DebitCredit.CREDIT;
            authType = AuthType.CAPTURE;
            break;
         default:
            break;
      }

      // Uses EC_LINX_URL directly, so the eclinx.url override read in main does not apply here.
      final Transaction tr = new Transaction(EC_LINX_URL, dbCr, authType);
      tr.prepareTransaction(aTransactionInfo, aAuth, aEmailInfo);
      return tr.performTransaction();
   }
}
