/*
 * A read-only view of a processor's outcome. The mock implementation reports getTotalAmt in cents
 * and may return a null correlation id.
 */
package tv.dorretor.creditcard;

public interface TransactionResults {

    public String getTransactionID();
    public String getExternalID();
    public String getCorrelationID();
	public int    getTotalAmt();
	public String getCreditCardType();
	public boolean isDebit();
	public boolean isApproved();
	public String getMessage();
	public String getRawData();

}
