package tv.dorretor.BillingSystem;

/**Implemented by handlers that will handle responses from calls to the getAccountInfo operation in the BillingSystemInterface.
 *
 */
public interface BillingHandlerInterface
{
	/**Callback method used to send Account Information back to the Billing Hander.
	 * @param info AccountInfo object set with account information that was requested through the billing system.
	 */
	public void accountInfoResponse(AccountInfo info);
	
	/**Callback method used to send Error Account Information back to the Billing Hander.
	 * @param info AccountInfo object set with the error information that occurred when trying to gather account information through the billing system.
	 */
	public void accountErrorResponse(AccountInfo info);
	
	/**Callback method used to send Account Information list back to the Billing Hander.
	 * @param info AccountInfo object array of account information that was requested through the billing system.
	 */
	public void accountInfoResponses(AccountInfo [] info);

}
