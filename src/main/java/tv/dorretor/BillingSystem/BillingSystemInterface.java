package tv.dorretor.BillingSystem;

/**
 * Contract every billing system in this package meets. Lookups come in four shapes: a single MAC
 * address, a batch of MAC addresses, a single parameter set and a batch of parameter sets. The
 * batch forms may return results in a different order from the input, so callers must match
 * results to requests by content, such as the MAC address, never by index. Failures of individual
 * lookups are carried in each AccountInfo's error state rather than thrown.
 * UnsupportedOperationException is unchecked, so callers are not forced to catch it;
 * implementations such as CoxBillingSystem use it to wrap any failure. The asynchronous forms
 * return nothing, so their outcome has to reach the caller by some other path.
 */
public interface BillingSystemInterface
{
	 /**
	    * <p>This will set the data within the underlying Account Object based on the unique
	    * mac address that is passed in.</p>
	    * @param mac_address (String) - The unique Mac Address used to inquire about account information.
	    * @return AccountInfo - The generated Account Information to be passed on.
	    * @exception UnsupportedOperationException 
	    */
	   public AccountInfo getAccountInfo ( String mac_address ) throws UnsupportedOperationException;
	   
	   /**
	    * <p>This will set the data within the underlying Account Objects based on the unique
	    * mac address that is passed in.</p>
	    * @param macAddresses (String[]) - The unique Mac Addresses used to inquire about account information.
	    * It is up to the implementing billing system to determine what mac addresses belong together.
	    * @return AccountInfo[] - The generated Account Information to be passed on. The order of the return array 
	    * may not match the order of the macAddresses passed in. The Error values within the return will inform the 
	    * caller as to which requests were successful and which ones were not.
	    * @exception UnsupportedOperationException 
	    */
	   public AccountInfo[] getAccountInfo ( String[] macAddresses ) throws UnsupportedOperationException;

	   /**
	    * <p>This will set the data within the underlying Account Object based on the unique
	    * paramters that are passed in.</p>
	    * @param parameters (BillingParameters) - The unique parameters used to inquire about an account.
	    * @return AccountInfo - The generated Account Information to be passed on. 
	    * @exception UnsupportedOperationException 
	    */
	   public AccountInfo getAccountInfo ( BillingParameters parameters ) throws UnsupportedOperationException;

	   /**
	    * <p>This will set the data within the underlying Account Objects based on the unique
	    * paramters that are passed in.</p>
	    * @param parameters (BillingParameters[]) - The unique parameters used to inquire about an account.
	    * It is up to the implementing billing system to determine what parameters belong together.
	    * @return AccountInfo[] - The generated Account Information to be passed on. The order of the return array 
	    * may not match the order of the parameters passed in. The Error values within the return will inform the 
	    * caller as to which requests were successful and which ones were not.
	    * @exception UnsupportedOperationException 
	    */
	   public AccountInfo[] getAccountInfo ( BillingParameters[] parameters ) throws UnsupportedOperationException;
	   
	   /**
	    * <p>This will set the data within the underlying Account Object asyncronously based on the unique
	    * mac address that is passed in.</p>
	    * @param mac_address (String) - The unique Mac Address used to inquire about account information.
	    * @exception UnsupportedOperationException 
	    */
	   public void processASyncGetAccount ( String mac_address ) throws UnsupportedOperationException;
	   
	   /**
	    * <p>This will set the data within the underlying Account Objects asyncronously based on the unique
	    * mac addresses that are passed in.</p>
	    * @param macaddresses (String[]) - The unique Mac Addresses used to inquire about account information.
	    * @exception UnsupportedOperationException 
	    */
	   public void processASyncGetAccount ( String[] macaddresses ) throws UnsupportedOperationException;
	   
	   /**
	    * <p>This will set the data within the underlying Account Object asyncronously based on the unique
	    * paramaters that is passed in.</p>
	    * @param parameters (BillingParameters) - The unique paramaters used to inquire about account information.
	    * @exception UnsupportedOperationException 
	    */
	   public void processASyncGetAccount ( BillingParameters parameters ) throws UnsupportedOperationException;
	   
	   /**
	    * <p>This will set the data within the underlying Account Objects asyncronously based on the unique
	    * paramaters that is passed in.</p>
	    * @param parameters (BillingParameters[]) - The unique paramaters used to inquire about account information.
	    * @exception UnsupportedOperationException 
	    */
	   public void processASyncGetAccount ( BillingParameters[] parameters ) throws UnsupportedOperationException;
}
