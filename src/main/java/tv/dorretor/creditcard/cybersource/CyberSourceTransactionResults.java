package tv.dorretor.creditcard.cybersource;

import java.lang.reflect.Field;
import java.util.Map;

import tv.dorretor.creditcard.ParseTransactionResultsException;

/**
 * Credit card transaction results from the execution of a CyberSource transaction.  You will generally
 * want to use the common {@link TransactionResults} interface to get the information that you need
 * after a transaction is made, rather than dealing with properties specific to CyberSource.  But it may
 * be helpful to use information unique to CyberSource in some cases.  Therefore, the main functions
 * for getting information about the transaction are present in the interface.
 */
public class CyberSourceTransactionResults extends CyberSourceResultsBase
{
   public final float amount;
   public final String currency;
   public final String orderNumber;
   public final String requestToken;
   public final String requestID;
   public final String comments;

   public final CyberSourceConstants.CreditCardType cCardType;
   public final CyberSourceConstants.TransactionDecision decision;
   public final CyberSourceConstants.TransactionType transactionType;
   public final CyberSourceConstants.ReasonCode errorCode;

   public final String authReplyAuthCode;
   public final String authReplyTime;
   public final String authReplyAvsCode;
   public final String authReplyCvCode;

   public final String billingCustomerID;
   public final String billingFirstName;
   public final String billingLastName;
   public final String billingStreet;
   public final String billingCity;
   public final String billingState;
   public final String billingCountry;
   public final String billingEmail;
   public final String billingZip;
   public final String billingPhone;

   public final String merchantData1;
   public final String merchantData2;
   public final String merchantData3;

   public final String decisionSignature;
   public final String amountSignature;
   public final String orderNumberSignature;
   public final String currencySignature;


   private final String myMessage;


   /**
    * Constructs a new <code>CyberSourceTransactionResults</code> object from the <code>HttpRequest</code>
    * response.
    *
    * @param aRequestFields list of name-value pairs of fields in the <code>HttpRequest</code>, representing
    * the results of the CyberSource transaction.
    * @throws ParseTransactionResultsException
    */
   public CyberSourceTransactionResults(final Map<String, String> aRequestFields) throws ParseTransactionResultsException
   {
      super(aRequestFields);

      final String decisionStr = getField(F_DECISION);
      this.decision = CyberSourceConstants.TransactionDecision.fromString(decisionStr);

      final String transTypeStr = getField(F_ORDERPG_TRANS_TYPE);
      this.transactionType = CyberSourceConstants.TransactionType.fromString(transTypeStr);
      this.orderNumber = getField(F_ORDER_NUMBER);

      final String amountStr = getField(F_ORDER_AMOUNT);
      // Convert dollars to cents
      this.amount = convertToFloat(amountStr) * 100;
      this.currency = getField(F_ORDER_CURRENCY);
      this.requestID = getField(F_REQUEST_ID);

      this.requestToken = getOptField(F_ORDERPG_REQUEST_TOKEN);
      this.comments = getOptField(F_COMMENTS);

      this.merchantData1 = getOptField(F_MERCHANT_DATA1);
      this.merchantData2 = getOptField(F_MERCHANT_DATA2);
      this.merchantData3 = getOptField(F_MERCHANT_DATA3);

      this.authReplyAuthCode = getOptField(F_CCAUTH_AUTH_CODE);
      this.authReplyAvsCode = getOptField(F_CCAUTH_AVS_CODE);
      this.authReplyCvCode = getOptField(F_CCAUTH_CV_CODE);
      this.authReplyTime = getOptField(F_CCAUTH_AUTH_TIME);

      CyberSourceConstants.CreditCardType cardT = CyberSourceConstants.CreditCardType.UNKNOWN_CARD_TYPE;
      final String cardTypeStr = getOptField(F_CARD_TYPE);
      try
      {
         if (cardTypeStr != null)
         {
            int typeVal = convertToInt(cardTypeStr);
            cardT = CyberSourceConstants.CreditCardType.fromValue(typeVal);
         }
      }
      catch (final Exception aEx)
      {
         // Ignore exceptions from unrecognized credit card type here.
      }
      this.cCardType = cardT;

      this.errorCode = getReasonCode(F_REASON_CODE);
      this.myMessage = getDisplayMessage(this.errorCode);

      this.billingCustomerID = getOptField(F_BILLING_CUSTOMER_ID);
      this.billingFirstName = getOptField(F_BILLING_FNAME);
      this.billingLastName = getOptField(F_BILLING_LNAME);
      this.billingStreet = getOptField(F_BILLING_STREET);
      this.billingCity = getOptField(F_BILLING_CITY);
      this.billingState = getOptField(F_BILLING_STATE);
      this.billingCountry = getOptField(F_BILLING_COUNTRY);
      this.billingZip = getOptField(F_BILLING_ZIP);
      this.billingPhone = getOptField(F_BILLING_PHONE);
      this.billingEmail = getOptField(F_BILLING_EMAIL);

      this.decisionSignature = getOptField(F_DECISION_SIG);
      this.amountSignature = getOptField(F_ORDER_AMOUNT_SIG);
      this.orderNumberSignature = getOptField(F_ORDER_NUMBER_SIG);
      this.currencySignature = getOptField(F_ORDER_CURRENCY_SIG);

   }

   @Override
   public String getTransactionID()
   {
      return this.orderNumber;
   }

   @Override
   public String getExternalID()
   {
      return this.requestID;
   }

   @Override
   public String getCorrelationID()
   {
      return this.requestToken;
   }

   @Override
   public int getTotalAmt()
   {
      // amount is already held in cents
      return Math.round(this.amount);
   }

   @Override
   public String getCreditCardType()
   {
      return this.cCardType.name();
   }

   @Override
   public boolean isDebit()
   {
      return true;
   }


   @Override
   public boolean isApproved()
   {
      return (this.decision == CyberSourceConstants.TransactionDecision.ACCEPT);
   }


   @Override
   public String getMessage()
   {
      return this.myMessage;
   }



   @Override
   public String toString()
   {
      return getRawData();
   }


   /**
    * Returns a string showing the parsed values, for testing.
    */
   public String parsedValues()
   {
      final StringBuilder sb = new StringBuilder();

      final Field[] fields = getClass().getDeclaredFields();

      for (final Field f : fields)
      {
         sb.append(f.getName());
         sb.append(": ");
         try
         {
            final Object o = f.get(this);
            if (o != null)
            {
               sb.append(o.toString());
            }
            else
            {
               sb.append("<null>");
            }
         }
         catch (final Exception aEx)
         {
            ;
         }
         sb.append("\n");
      }

      return sb.toString();
   }

}
