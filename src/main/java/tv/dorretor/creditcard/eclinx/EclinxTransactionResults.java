/*
 * Exposes a reply, already split into a key-to-value map, through the TransactionResults
 * interface. Nothing is parsed up front: each getter looks up its key on demand. getStrValue turns
 * a missing key into an empty string, and getIntValue turns it into a default given by the caller.
 * Coded fields decode only their first character through the enums' fromDescriptor, so an unknown
 * code throws IllegalArgumentException from the getter, while an empty or missing one yields null.
 */
package tv.dorretor.creditcard.eclinx;

import java.util.Map;

import tv.dorretor.creditcard.TransactionResults;

public class EclinxTransactionResults implements EclinxConstants, TransactionResults
{
   public static final String TRANS_NUM_KEY = "TranNum";
   public static final String STATUS_KEY = "Status";
   public static final String RETURN_CODE_KEY = "ReturnCode";
   public static final String ORIG_TRANS_NUM_KEY = "OrigTranNum";
   public static final String TOTAL_AMT_KEY = "TotalAmt";
   public static final String DB_CR_KEY = "DbCr";

   public static final String AUTH_TYPE_KEY = "AuthType";
   public static final String AVS_KEY = "AVS";
   public static final String CVV_RESPONSE_KEY = "CVVResponse";
   public static final String PCODE_KEY = "Pcode";
   public static final String CCTYPE_KEY = "CCType";
   public static final String RETURN_DB_CR_KEY = "ReturnDbCr";
   public static final String RETURN_STATUS_KEY = "ReturnStatus";
   public static final String RETURN_AMT_KEY = "ReturnAmt";
   public static final String RETURN_DATE_KEY = "ReturnDate";
   public static final String AUTH_MSG_KEY = "AuthMsg";

   /**
    * Holds the caller's map by reference, and the getters read it on every call.
    */
   private Map<String, String> myMap;

   /**
    * Constructs a new <code>EclinxTransactionResults</code> object from the HttpRequest response.
    */
   public EclinxTransactionResults(final Map<String, String> aMap)
   {
      this.myMap = aMap;
   }


   @Override
   public String getTransactionID()
   {
      return getStrValue(TRANS_NUM_KEY);
   }

   @Override
   public String getExternalID()
   {
      // The transaction number serves as both the transaction id and the external id.
      return getTransactionID();
   }

   @Override
   public String getCorrelationID()
   {
      // Returns null whatever the reply holds, so callers must accept a null correlation id.
      return null;
   }

   public TransactionStatus getTransactionStatus()
   {
      // The length check covers a missing key because getStrValue returns "" instead of null. Only
      // the first character is decoded, so a value of "APPROVED" gives 'A' and thus APPROVED.
      final String strVal = getStrValue(STATUS_KEY);
      if (strVal.length() > 0)
      {
         return TransactionStatus.fromDescriptor(strVal.charAt(0));
      }
      return null;
   }

   @Override
   public boolean isApproved()
   {
      // EXISTS also counts as approved, so a duplicate submission reports success. Any other
      // status, or a missing one (null), is not approved, and an unknown code throws from
      // getTransactionStatus instead.
      final TransactionStatus status = getTransactionStatus();
      if ((status == TransactionStatus.APPROVED) || (status == TransactionStatus.FORCED_ACCEPTED))
      {
         return true;
      }
      else if (status == TransactionStatus.EXISTS)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   @Override
   public String getRawData()
   {
      // Uses the map's own toString, such as {Status=A, TranNum=123}. Entry order follows the map
      // implementation.
      return this.myMap.toString();
   }

   @Override
   public String getMessage()
   {
      // The message is the raw return code, not a text description.
      return getReturnCode();
   }

   public String getReturnCode()
   {
      return getStrValue(RETURN_CODE_KEY);
   }

   public DebitCredit getDebitCredit()
   {
      final String dc = getStrValue(DB_CR_KEY);
      if (dc.length() > 0)
      {
         return DebitCredit.fromDescriptor(dc.charAt(0));
      }
      return null;
   }

   @Override
   public boolean isDebit()
   {
      // A missing DbCr gives null here, which is reported as not a debit.
      final DebitCredit dc = getDebitCredit();
      return dc == DebitCredit.DEBIT;
   }

   public AuthType getAuthType()
   {
      final String strVal = getStrValue(AUTH_TYPE_KEY);
      if (strVal.length() > 0)
      {
         return AuthType.fromDescriptor(strVal.charAt(0));
      }
      return null;
   }

   public String getAuthMsg()
   {
      return getStrValue(AUTH_MSG_KEY);
   }

   public String getAddressVerification()
   {
      return getStrValue(AVS_KEY);
   }

   public String getCvvResponse()
   {
      return getStrValue(CVV_RESPONSE_KEY);
   }

   @Override
   public String getCreditCardType()
   {
      return getStrValue(CCTYPE_KEY);
   }

   @Override
   public int getTotalAmt()
   {
      // Returns -1 when TotalAmt is missing or not an integer. formatResults treats the value as
      // cents.
      return getIntValue(TOTAL_AMT_KEY, -1);
   }

   public String getReturnDate()
   {
      return getStrValue(RETURN_DATE_KEY);
   }

   public int getReturnAmt()
   {
      // Returns -1 when ReturnAmt is missing or not an integer.
      return getIntValue(RETURN_AMT_KEY, -1);
   }

   public ReturnStatus getReturnStatus()
   {
      final String strVal = getStrValue(RETURN_STATUS_KEY);
      if (strVal.length() > 0)
      {
         return ReturnStatus.fromDescriptor(strVal.charAt(0));
      }
      return null;
   }

   /**
    * Builds a header line followed by the status text. For example, TranNum 123, DbCr 'D' and
    * TotalAmt 1250 start with "Transaction #123 (DEBIT-" then the CCType and ") for  $12.50:". A
    * missing DbCr leaves the part before the hyphen empty.
    */
   public String formatResults()
   {
      final StringBuilder sb = new StringBuilder();

      final TransactionStatus status = getTransactionStatus();

      final String origTr = getTransactionID();

      final int amt = getTotalAmt();
      final String amtStr = EclinxUtils.formatCentsToDollars(amt);
      final DebitCredit dbCr = getDebitCredit();

      sb.append("Transaction #" + origTr);
      sb.append(" (" + (dbCr == null ? "" : dbCr.name()) + "-" + getCreditCardType() + ") for  ");
      sb.append(amtStr + ":\n");

      // A reply without a status gets no status line.
      if (status != null)
      switch (status)
      {
         case APPROVED:
            sb.append("Approved.");
            break;

         case VOIDED:
            sb.append("Full amount has been voided.");
            break;
         case PARTIAL_CREDIT:
            sb.append("Partial credit.");
            break;
         case FORCED_ACCEPTED:
            sb.append("Forced authorization accepted.");
            break;
         case DECLINED:
            sb.append("Card issuer declined authorization.");
            break;
         case FAILED:
            sb.append("Failed (Code ");
            sb.append(getReturnCode());
            sb.append(") Reason: ");
            sb.append(getAuthMsg());
            break;
         case EXISTS:
            sb.append("Exists: Dated ");
            sb.append(getReturnDate());
            break;
      }
      return sb.toString();
   }

   /**
    * Maps a missing key to the empty string so callers can test length() without a null check. A
    * key that is present with an empty value looks the same.
    */
   private String getStrValue(final String aKey)
   {
      String rtn = this.myMap.get(aKey);
      if (rtn == null)
      {
         rtn = "";
      }
      return rtn;
   }

   /**
    * A missing key returns aDef silently. A value that is not a decimal int, such as "12.50" or a
    * number beyond int range, is printed to standard output and also returns aDef.
    */
   private int getIntValue(final String aKey, final int aDef)
   {
      final String strVal = this.myMap.get(aKey);
      if (strVal == null)
      {
         return aDef;
      }
      try
      {
         return Integer.parseInt(strVal);
      }
      catch (final NumberFormatException aEx)
      {
         System.out.println("Illegal integer value: " + strVal);
      }
      return aDef;
   }

}
