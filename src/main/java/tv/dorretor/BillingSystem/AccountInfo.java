package tv.dorretor.BillingSystem;

import java.util.HashMap;

import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.AccountAddress;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEmail;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerProfile;

/**Holder for billing system account info ids.
 *
 */
public class AccountInfo extends BillingValueMapping 
{
	/**Constructor
	 */
	public AccountInfo()
	{
		super();
	}
	
	/**Constructor that sets the mac address.
	 * @param macAddress Mac Address to associate with the Account information.
	 */
	public AccountInfo(String macAddress)
	{
		super(macAddress);
	}
	
	/**Constructor that sets the the mapping of BillingValue ids to id values.
	 * @param mapping HashMap containing the mapping of Billing Value ids to id values.
	 */
	public AccountInfo(HashMap<Integer, String> mapping)
	{
		super(mapping);
	}
	
	/**Sets the account information contained in the given parameters to this account info.
	 * @param account AccountAddress object.
	 * @param profile Customer Profile object.
	 */
	public void setAccountInfo(AccountAddress account , CustomerProfile profile)
	{
		// Only ids 2 to 18 and the email id are written here; the mac address set through the
		// constructor is left as it is.
		setValue(BillingSystemConstants.PARAMETER_TYPE_ACCOUNT_NUMBER, account.getAccountNumber13());
		setValue(BillingSystemConstants.PARAMETER_TYPE_SITE_NUMBER, account.getSiteNumber());
		setValue(BillingSystemConstants.PARAMETER_TYPE_SITE_CODE, account.getSiteCode());
		setValue(BillingSystemConstants.PARAMETER_TYPE_FIRST_NAME, account.getFirstName());
		setValue(BillingSystemConstants.PARAMETER_TYPE_MIDDLE_INITIAL, account.getMiddleInitial());
		setValue(BillingSystemConstants.PARAMETER_TYPE_LAST_NAME, account.getLastName());
		setValue(BillingSystemConstants.PARAMETER_TYPE_CUSTOMER_NAME, account.getCustomerName());
		
		setValue(BillingSystemConstants.PARAMETER_TYPE_ADDRESS_LINE_1, account.getAddressLine1());
		setValue(BillingSystemConstants.PARAMETER_TYPE_ADDRESS_LINE_2, account.getAddressLine2());
		setValue(BillingSystemConstants.PARAMETER_TYPE_ADDRESS_LINE_3, account.getAddressLine3());
		setValue(BillingSystemConstants.PARAMETER_TYPE_ADDRESS_LINE_4, account.getAddressLine4());
		
		setValue(BillingSystemConstants.PARAMETER_TYPE_CITY, account.getCity());
		setValue(BillingSystemConstants.PARAMETER_TYPE_STATE, account.getState());
		setValue(BillingSystemConstants.PARAMETER_TYPE_ZIP_CODE, account.getZip());
		
		setValue(BillingSystemConstants.PARAMETER_TYPE_HOME_PHONE_NUM, account.getHomeTelephoneNumber());
		setValue(BillingSystemConstants.PARAMETER_TYPE_BUS_PHONE_NUM, account.getBusinessTelephoneNumber());
		setValue(BillingSystemConstants.PARAMETER_TYPE_OTHER_PHONE_NUM, account.getOtherTelephoneNumber());
		
		// profile must not be null and getEmailIds() must return an array, or the length check
		// below throws NullPointerException.
		CustomerEmail email[] = profile.getEmailIds();

		// An empty email array leaves the email address id unset.
		if (email.length > 0)
		{
			for (CustomerEmail e : email)
			{
				// If several emails are marked primary, the last one in array order is written
				// last. If none is primary, the email address id is not set.
				if (e.isIsPrimary())
					setValue(BillingSystemConstants.PARAMETER_TYPE_EMAIL_ADDRESS, e.getAddress());
			}
		}
	}
	
	/**Sets the account information contained in the given parameters to this account info.
	 * @param accountNum String representation of the account number for the customer associated with the mac address.
	 * @param siteNum String representation of the site number for the customer associated with the mac address.
	 * @param siteCode String representation of the site code for the customer associated with the mac address.
	 * @param firstName String representation of the first name for the customer associated with the mac address.
	 * @param middleInit String representation of the middle initial for the customer associated with the mac address.
	 * @param lastName String representation of the last name for the customer associated with the mac address.
	 * @param custName String representation of the customer name for the customer associated with the mac address.
	 * @param address String representation of the address line 1 for the customer associated with the mac address.
	 * @param city String representation of the city for the customer associated with the mac address.
	 * @param state String representation of the state for the customer associated with the mac address.
	 * @param zip String representation of the zip code for the customer associated with the mac address.
	 * @param emailAdd String representation of the email address for the customer associated with the mac address.
	 * @param homeTele String representation of the home telephone number for the customer associated with the mac address.
	 * @param busTele String representation of the business telephone number for the customer associated with the mac address.
	 * @param otherTele String representation of the other telephone number for the customer associated with the mac address.
	 * 
	 */
	public void setAccountInfo(String accountNum , String siteNum , String siteCode , String firstName , String middleInit , String lastName
							   , String custName, String address , String city , String state , String zip
							   , String emailAdd , String homeTele , String busTele , String otherTele)
	{
		// Unlike the AccountAddress overload, this one writes only address line 1. Lines 2 to 4
		// are not written, and the email is set directly even when null.
		setValue(BillingSystemConstants.PARAMETER_TYPE_ACCOUNT_NUMBER, accountNum);
		setValue(BillingSystemConstants.PARAMETER_TYPE_SITE_NUMBER, siteNum);
		setValue(BillingSystemConstants.PARAMETER_TYPE_SITE_CODE, siteCode);
		setValue(BillingSystemConstants.PARAMETER_TYPE_FIRST_NAME, firstName);
		setValue(BillingSystemConstants.PARAMETER_TYPE_MIDDLE_INITIAL, middleInit);
		setValue(BillingSystemConstants.PARAMETER_TYPE_LAST_NAME, lastName);
		setValue(BillingSystemConstants.PARAMETER_TYPE_CUSTOMER_NAME, custName);
		
		setValue(BillingSystemConstants.PARAMETER_TYPE_ADDRESS_LINE_1, address);
		
		setValue(BillingSystemConstants.PARAMETER_TYPE_CITY, city);
		setValue(BillingSystemConstants.PARAMETER_TYPE_STATE, state);
		setValue(BillingSystemConstants.PARAMETER_TYPE_ZIP_CODE, zip);
		
		setValue(BillingSystemConstants.PARAMETER_TYPE_EMAIL_ADDRESS, emailAdd);
		
		setValue(BillingSystemConstants.PARAMETER_TYPE_HOME_PHONE_NUM, homeTele);
		setValue(BillingSystemConstants.PARAMETER_TYPE_BUS_PHONE_NUM, busTele);
		setValue(BillingSystemConstants.PARAMETER_TYPE_OTHER_PHONE_NUM, otherTele);
	}
	
	
	/**Sets the Error string and setting myErrored to true, telling this class that an error occurred.
	 * @param error String representation of the error.
	 */
	public void setAccountError(String error)
	{
		// Setting an error leaves the mapped values in place, so toString, equals and hashCode
		// still include them.
		myErrored = true;
		myErrorString = error;
	}
	
	/**Boolean indicating if an error occurred or not.
	 * @return boolean true if an error occurred, false otherwise.
	 */
	public boolean Error()
	{
		return myErrored;
	}
	
	/**String representation of the error that occurred.
	 * @return String
	 */
	public String getErrorString()
	{
		return myErrorString;
	}
	
	@Override
	public String toString()
	{
		StringBuilder retVal = new StringBuilder();
		
		retVal.append("\n");
		retVal.append("Account Information(");
		// The error text appears only when myErrored is true. A null error string is appended as the
		// text "null".
		if (myErrored)
		{
			retVal.append(" Error : ");
			retVal.append(myErrorString);
			retVal.append("\n");
		}
		retVal.append(super.toString());
		retVal.append(") End Account Information");
		
		return retVal.toString();
	}
	
	@Override
	public synchronized boolean equals(Object obj)
	{
		// The other object must be an AccountInfo. Equality then needs an equal base mapping, the
		// same error flag, and error strings that are both null or equal.
		if (!(obj instanceof AccountInfo))
			return false;

		boolean retVal = true;
		AccountInfo compObject = (AccountInfo) obj;
		
		if (obj == null)
			retVal = false;
		else if (this == obj)
			retVal = true;
		else if (!(super.equals(obj)))
			retVal = false;
		else if (myErrored ^ compObject.Error())
			retVal = false;
		else
		{
		// Reached only when both error flags match, so the error strings are compared even when
		// neither object is errored.
		String otherObject = compObject.getErrorString();
		if ((myErrorString == null) && (otherObject == null))
			retVal = true;
		else if ((myErrorString != null)
				 && myErrorString.equals(otherObject))
			retVal = true;
		else
			retVal = false;
		}
		
		return retVal;
	}
	
	@Override
	public synchronized int hashCode()
	{
		// Each part that equals compares is summed, so equal objects hash alike as long as the
		// base hashCode agrees with the base equals. For example, with no error and a base hash of
		// 10: 7 + 0 + 2 + 10 = 19.
		int hash = 7;

		hash += myErrorString == null ? 0 : myErrorString.hashCode();
		hash += myErrored	? 1 : 2;
		hash += super.hashCode();
		
		return hash;
	}
	
	/**
	 * Both fields keep their defaults until setAccountError is called. Nothing in this class
	 * clears an error once it is set.
	 */
	private String myErrorString = null;
	private boolean myErrored = false;

}
