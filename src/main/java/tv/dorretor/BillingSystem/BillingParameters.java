package tv.dorretor.BillingSystem;

/**Extends the BillingValueMapping class and sets the key to the BillingParameter class constants for use with the BillingSystemInterface.
 *
 */
public class BillingParameters extends BillingValueMapping implements BillingSystemConstants
{
	/**Default Constructor.
	 */
	public BillingParameters()
	{
		super();
	}
	
	/**Constructor used to set the Mac Address of the customer that is associated with the request.
	 * @param macAddress The Mac address associated with the Account Information.
	 */
	public BillingParameters(String macAddress)
	{
		super(macAddress);
	}
	
	@Override
	public String toString()
	{
		StringBuilder retVal = new StringBuilder();
		
		// The newline comes before the closing marker, unlike AccountInfo, which starts with it.
		retVal.append("Billing Parameters (");
		retVal.append(super.toString());
		retVal.append("\n");
		retVal.append(") End Billing Parameters");
		
		return retVal.toString();
	}
	
	@Override
	public synchronized boolean equals(Object obj)
	{
		// Only the base mapping is compared. This class adds no state of its own to equality.
		if (!(obj instanceof BillingParameters))
			return false;

		boolean retVal = true;
		
		if (obj == null)
			retVal = false;
		else if (this == obj)
			retVal = true;
		else if (!(super.equals(obj)))
			retVal = false;
		
		return retVal;
	}
}
