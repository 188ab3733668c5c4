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

      final String decisionStr = getField("decision");
      this.decision = CyberSourceConstants.TransactionDecision.fromString(decisionStr);

      final String transTypeStr = getField("orderPage_transactionType");
      this.transactionType = CyberSourceConstants.TransactionType.fromString(transTypeStr);
      this.orderNumber = getField("orderNumber");

      final String amountStr = getField("orderAmount");
      // Convert dollars to cents
      this.amount = convertToFloat(amountStr) * 100;
      this.currency = getField("orderCurrency");
      this.requestID = getField("requestID");

      this.requestToken = getOptField("orderPage_requestToken");
      this.comments = getOptField("comments");

      this.merchantData1 = getOptField("merchantDefinedData1");
      this.merchantData2 = getOptField("merchantDefinedData2");
      this.merchantData3 = getOptField("merchantDefinedData3");

      this.authReplyAuthCode = getOptField("ccAuthReply_authorizationCode");
      this.authReplyAvsCode = getOptField("ccAuthReply_avsCode");
      this.authReplyCvCode = getOptField("ccAuthReply_cvCode");
      this.authReplyTime = getOptField("ccAuthReply_authorizedDateTime");

      CyberSourceConstants.CreditCardType cardT = CyberSourceConstants.CreditCardType.UNKNOWN_CARD_TYPE;
      final String cardTypeStr = getOptField("card_cardType");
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

      this.errorCode = getReasonCode("reasonCode");
      this.myMessage = getDisplayMessage(this.errorCode);

      this.billingCustomerID = getOptField("billTo_customerID");
      this.billingFirstName = getOptField("billTo_firstName");
      this.billingLastName = getOptField("billTo_lastName");
      this.billingStreet = getOptField("billTo_street1");
      this.billingCity = getOptField("billTo_city");
      this.billingState = getOptField("billTo_state");
      this.billingCountry = getOptField("billTo_country");
      this.billingZip = getOptField("billTo_postalCode");
      this.billingPhone = getOptField("billTo_phoneNumber");
      this.billingEmail = getOptField("billTo_email");

      this.decisionSignature = getOptField("decision_publicSignature");
      this.amountSignature = getOptField("orderAmount_publicSignature");
      this.orderNumberSignature = getOptField("orderNumber_publicSignature");
      this.currencySignature = getOptField("orderCurrency_publicSignature");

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
      final int amountCents = Math.round(this.amount);
      return amountCents;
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
