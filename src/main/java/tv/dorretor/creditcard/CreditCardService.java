/*
 * Defines a card processor that can debit, credit against an earlier transaction and confirm a
 * debit. Each of these returns TransactionResults, with amounts passed in cents.
 * parseTransactionResults rebuilds results from a name-value map.
 */
package tv.dorretor.creditcard;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public interface CreditCardService {
    
	public String getName();
	public String getUrl();
	public void setUrl( String url );
	public TransactionResults performDebit( String transactionNo, String customerCode, int buyId, AuthInfo auth, int amtCents ) throws IOException, UnsupportedEncodingException;	
	/**
	 * The original transaction, authorization number and amount identify the earlier debit that
	 * this credit refers to.
	 */
	public TransactionResults performCredit( String origTransNo, String origAuthNo,  int buyId, AuthInfo auth, int origAmtCents, int amtCents ) throws IOException, UnsupportedEncodingException;
	public TransactionResults confirmDebitTransaction( String transactionNo, int amtCents ) throws IOException, UnsupportedEncodingException;
	
	public TransactionResults parseTransactionResults( Map<String, String> resultsNVP ) throws ParseTransactionResultsException;

}
