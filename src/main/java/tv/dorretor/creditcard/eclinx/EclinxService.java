/*
 * Carries out the shared credit card service contract. Each operation builds a TransactionInfo,
 * hands it to a Transaction set up with a direction and authorization mode, and returns what
 * performTransaction yields. The constructor leaves the URL null, and each Transaction is created
 * with getUrl(), so setUrl must be called before any perform or confirm call. Every call builds
 * its own Transaction, so an instance holds only configuration and no per-transaction state.
 */
package tv.dorretor.creditcard.eclinx;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import tv.dorretor.creditcard.AuthInfo;
import tv.dorretor.creditcard.CreditCardService;
import tv.dorretor.creditcard.ParseTransactionResultsException;
import tv.dorretor.creditcard.PurchasedItem;
import tv.dorretor.creditcard.TransactionResults;

public class EclinxService implements CreditCardService, EclinxConstants
{
   /**
    * Null until setMerchantId is called, since the constructor does not set it.
    */
   private String myMerchantId;
   private String myUserId;
   private String myPassword;
   private String myUrl;

   // Name of this service
   private final String myServiceName;

   public EclinxService(final String aServiceName, final String aUser, final String aPassword)
   {
      this.myServiceName = aServiceName;
      this.myUserId = aUser;
      this.myPassword = aPassword;
   }

   @Override
   public String getName()
   {
      return this.myServiceName;
   }

   public String getMerchantId()
   {
      return this.myMerchantId;
   }

   public void setMerchantId(final String aMerchantId)
   {
      this.myMerchantId = aMerchantId;
   }

   public String getUserId()
   {
      return this.myUserId;
   }

   public String getPassword()
   {
      return this.myPassword;
   }

   @Override
   public String getUrl()
   {
      return this.myUrl;
   }

   @Override
   public void setUrl(final String aUrl)
   {
      this.myUrl = aUrl;
   }

   /**
    * Charges a card in one step by authorizing and capturing. The invoice number and the item's
    * part number are both the buy id in decimal. The single line item carries the full amount, so
    * for 2500 cents both the item and the total are 2500.
    */
   @Override
   public TransactionResults performDebit(final String aSSID, final String aCustCode,
         final int aBuyId, final AuthInfo aAuth, final int aAmtCents) throws IOException, UnsupportedEncodingException
   {
      // Construct transaction info to submit the debit
      final TransactionInfo info = new TransactionInfo();
      info.setUser(getUserId());
      info.setPassword(getPassword());
      info.setTransactionNo(aSSID);
      info.setTotalAmountCents(aAmtCents);
      info.setCustomerCode(aCustCode);
      info.setInvoiceNo(Integer.toString(aBuyId));
      final PurchasedItem item = new PurchasedItem();
      item.setAmountCents(aAmtCents);
      item.setDescription("Ad purchase for Campaign Buy #" + aBuyId);
      item.setLineItemNo(1);
      item.setQuantity(1);
      item.setPartNo(Integer.toString(aBuyId));
      info.addPurchasedItem(item);

      final Transaction tr = new Transaction(getUrl(), DebitCredit.DEBIT, AuthType.AUTH_AND_CAPTURE);
      // No email info is passed, only the transaction info and card data.
      tr.prepareTransaction(info, aAuth, null);
      return tr.performTransaction();
   }

   /**
    * Refunds through a CREDIT transaction in CAPTURE mode. The order code is sent in the customer
    * code field, and the total and the item amount both come from aAmtCents.
    */
   @Override
   public TransactionResults performCredit(final String aSSID, final String aOrderCode, final int aBuyId,
         final AuthInfo aAuth, final int aOrigAmtCents, final int aAmtCents) throws IOException, UnsupportedEncodingException
   {
      // Construct transaction info to submit the credit
      final TransactionInfo info = new TransactionInfo();
      info.setUser(getUserId());
      info.setPassword(getPassword());
      info.setTransactionNo(aSSID);
      info.setTotalAmountCents(aAmtCents);
      info.setCustomerCode(aOrderCode);
      info.setInvoiceNo(Integer.toString(aBuyId));
      final PurchasedItem item = new PurchasedItem();
      item.setAmountCents(aAmtCents);
      item.setDescription("Credit for Campaign Buy #" + aBuyId);
      item.setLineItemNo(1);
      item.setQuantity(1);
      item.setPartNo(Integer.toString(aBuyId));
      info.addPurchasedItem(item);

      final Transaction tr = new Transaction(getUrl(), DebitCredit.CREDIT, AuthType.CAPTURE);
      tr.prepareTransaction(info, aAuth, null);
      return tr.performTransaction();
   }

   /**
    * Confirms an earlier debit by transaction number and amount. No user, password or items are
    * set here, and the request is built by prepareConfirmationTransaction rather than
    * prepareTransaction.
    */
   @Override
   public TransactionResults confirmDebitTransaction(final String aSSID, final int aAmt)
         throws IOException, UnsupportedEncodingException
   {
      // Construct transaction info to confirm the debit
      final TransactionInfo info = new TransactionInfo();
      info.setTransactionNo(aSSID);
      info.setTotalAmountCents(aAmt);

      final Transaction tr = new Transaction(getUrl(), DebitCredit.DEBIT, AuthType.AUTH_AND_CAPTURE);
      tr.prepareConfirmationTransaction(info);
      return tr.performTransaction();
   }

   /**
    * Wraps the map without reading it, so nothing is checked here. A bad code surfaces only when
    * the matching getter on the result runs.
    */
   @Override
   public TransactionResults parseTransactionResults(final Map<String, String> aMap)
         throws ParseTransactionResultsException
   {
      return new EclinxTransactionResults(aMap);
   }

}
