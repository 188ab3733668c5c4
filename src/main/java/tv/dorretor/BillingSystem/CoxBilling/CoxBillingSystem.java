/*
 * Looks up subscriber accounts through two SOAP services: one resolves a site ID and set-top box
 * MAC address to an account, the other turns that account's number into a customer profile. The
 * constructor hands the XML element and handler to the base, then initialize builds both service
 * stubs from the URLs and credentials that parseXML reads, and attaches one shared WS-Security
 * username header to both. dogetAccountInfo picks the site ID from the request or the configured
 * default and calls getAccountInfo, which merges both replies into an AccountInfo or marks it with
 * an error. dogetAccountInfoASync hands that result, or an error built from the exception, to the
 * handler interface.
 */
package tv.dorretor.BillingSystem.CoxBilling;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;

import org.apache.axis.message.MessageElement;
import org.apache.axis.message.PrefixedQName;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import tv.dorretor.BillingSystem.AccountInfo;
import tv.dorretor.BillingSystem.BillingHandlerInterface;
import tv.dorretor.BillingSystem.BillingParameters;
import tv.dorretor.BillingSystem.BillingSystemBase;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.AccountAddress;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.ServicePresentmentLocator;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.ServicePresentmentSoapStub;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerProfile;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.ServiceCustomerLocator;
import tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.ServiceCustomerSoapStub;

import util.ConfigurationException;
import util.XmlUtils;

/**
 * <p>Wrapper for the SOAP billing and customer profile services.</p>
 */
public class CoxBillingSystem extends BillingSystemBase implements CoxSystemConstants
{	
	/**
	 * <p>Creates the billing system from its XML configuration.</p>
	 */
	public CoxBillingSystem ( Element topLevelElem, BillingHandlerInterface hdlerIface ) 
	throws ConfigurationException
	{
		// myTopLevelElem and myHdlerIface, used below, are not declared in this class and come
		// from the base.
		super ( topLevelElem, hdlerIface );
		
		// Runs after super has returned; it builds the SOAP stubs, so a bad URL or a SOAP setup
		// failure surfaces as a ConfigurationException from this constructor.
		initialize ( );
	}

	@Override
	public void parseXML () throws ConfigurationException
	{
		Element anElement = null;
		String aStringVal = null;
		
	    // The billing URL is mandatory: a missing element or one with no text aborts configuration
	    // with a ConfigurationException.
	    anElement = XmlUtils.getSingleElementByTagName ( COX_BILLING_URL_XML_ELEM, myTopLevelElem );

		if ( anElement == null ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML does not contain the element " + COX_BILLING_URL_XML_ELEM );
			throw new ConfigurationException ( "The Billing Configuration XML does not contain the element " + COX_BILLING_URL_XML_ELEM );
		}

		aStringVal = XmlUtils.getFirstTextForElement ( anElement );

		if ( ( aStringVal == null ) || ( aStringVal.equals ( "" ) ) ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_BILLING_URL_XML_ELEM );
			throw new ConfigurationException ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_BILLING_URL_XML_ELEM );
		}
		else
		{
			myURL = aStringVal;
		}
		
	    // The customer profile URL is optional; when Cust_URL is absent or empty, both stubs talk
	    // to the billing URL and only an error is logged. This step relies on myURL having been
	    // read first.
	    anElement = XmlUtils.getSingleElementByTagName ( COX_BILLING_CUST_URL_XML_ELEM, myTopLevelElem );

		if ( anElement == null ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML does not contain the element " + COX_BILLING_CUST_URL_XML_ELEM + ". The URL element will be used for both configurable URLs");
			myCustURL = myURL;
		}
		else
		{
			aStringVal = XmlUtils.getFirstTextForElement ( anElement );

			if ( ( aStringVal == null ) || ( aStringVal.equals ( "" ) ) ) 
			{
				log.error ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_BILLING_CUST_URL_XML_ELEM + ". The URL element will be used for both configurable URLs");
				myCustURL = myURL;
			}
			else
			{
				myCustURL = aStringVal;
			}			
		}
		
	    // User and Password are mandatory like URL; in initialize they become the username token
	    // of the WS-Security header.
	    anElement = XmlUtils.getSingleElementByTagName ( COX_BILLING_USER_XML_ELEM, myTopLevelElem );

		if ( anElement == null ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML does not contain the element " + COX_BILLING_USER_XML_ELEM );
			throw new ConfigurationException ( "The Billing Configuration XML does not contain the element " + COX_BILLING_USER_XML_ELEM );
		}

		aStringVal = XmlUtils.getFirstTextForElement ( anElement );

		if ( ( aStringVal == null ) || ( aStringVal.equals ( "" ) ) ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_BILLING_USER_XML_ELEM );
			throw new ConfigurationException ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_BILLING_USER_XML_ELEM );
		}
		else
		{
			myUser = aStringVal;
		}
		
	    anElement = XmlUtils.getSingleElementByTagName ( COX_BILLING_PASSWORD_XML_ELEM, myTopLevelElem );

		if ( anElement == null ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML does not contain the element " + COX_BILLING_PASSWORD_XML_ELEM );
			throw new ConfigurationException ( "The Billing Configuration XML does not contain the element " + COX_BILLING_PASSWORD_XML_ELEM );
		}

		aStringVal = XmlUtils.getFirstTextForElement ( anElement );

		if ( ( aStringVal == null ) || ( aStringVal.equals ( "" ) ) ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_BILLING_PASSWORD_XML_ELEM );
			throw new ConfigurationException ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_BILLING_PASSWORD_XML_ELEM );
		}
		else
		{
			myPassword = aStringVal;
		}
		
	    // MSOSiteID is mandatory and must parse as an Integer; it is the site used when a request
	    // carries no site code, so "42" gives 42 while "4x" raises a ConfigurationException that
	    // includes the parse error.
	    anElement = XmlUtils.getSingleElementByTagName ( COX_MSO_SITE_ID_XML_ELEM, myTopLevelElem );

		if ( anElement == null ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML does not contain the element " + COX_MSO_SITE_ID_XML_ELEM );
			throw new ConfigurationException ( "The Billing Configuration XML does not contain the element " + COX_MSO_SITE_ID_XML_ELEM );
		}

		aStringVal = XmlUtils.getFirstTextForElement ( anElement );

		if ( ( aStringVal == null ) || ( aStringVal.equals ( "" ) ) ) 
		{
			log.error ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_MSO_SITE_ID_XML_ELEM );
			throw new ConfigurationException ( "parseXML(): The Billing Configuration XML file  contains an empty element " + COX_MSO_SITE_ID_XML_ELEM );
		}
		else
		{
			try
			{
				myMSOSiteID = Integer.valueOf ( aStringVal );
			}
			catch ( NumberFormatException nfe )
			{
				log.error ( "parseXML(): The Billing Configuration XML file  contains an element " + COX_MSO_SITE_ID_XML_ELEM + " that is malformed. " + COX_MSO_SITE_ID_XML_ELEM + " elements must be a valid Integer. Site ID : " + aStringVal + " is not valid.");
				throw new ConfigurationException ( "parseXML(): The Billing Configuration XML file  contains an element " + COX_MSO_SITE_ID_XML_ELEM + " that is malformed. " + COX_MSO_SITE_ID_XML_ELEM + " elements must be a valid Integer. Site ID : " + aStringVal + " is not valid." + nfe );
			}
		}
	}
	
	/**
	 * Reads myURL, myCustURL, myUser and myPassword, so those must already hold the parsed values;
	 * any field parseXML has not set still holds its default from CoxSystemConstants.
	 */
	public void initialize () throws ConfigurationException
	{
		super.parseXMLBase ( );
		myLocator = new ServicePresentmentLocator ( );
		myCustLocator = new ServiceCustomerLocator ( );
		
		try 
		{
			URL url = new URL ( myURL );
			// The cast gives access to setHeader, which is used further down to attach the
			// security header to this stub.
			myService = ( ServicePresentmentSoapStub ) myLocator.getServicePresentmentSoap ( url );
			
			url = new URL ( myCustURL );
			myCustService = myCustLocator.getServiceCustomerSoap ( url );

			// Builds a Security header in the secext namespace containing a UsernameToken with
			// Username and Password children; both values are set as plain object values.
			SOAPHeaderElement wsseSecurity = new SOAPHeaderElement ( new PrefixedQName ( WSSE_SECURITY_HEADER_URL, WSSE_SECURITY, WSSE ) );
			MessageElement usernameToken = new MessageElement ( WSSE_SECURITY_HEADER_URL, WSSE_SECURITY_USER_TOKEN );
			MessageElement username = new MessageElement ( WSSE_SECURITY_HEADER_URL, WSSE_SECURITY_USERNAME );
			username.setObjectValue ( myUser );
			usernameToken.addChild ( username );

			MessageElement password = new MessageElement ( WSSE_SECURITY_HEADER_URL, WSSE_SECURITY_PASSWORD );
			password.setObjectValue ( myPassword );
			usernameToken.addChild ( password );
			wsseSecurity.addChild ( usernameToken );
			
			// The same header object is attached to both stubs, so calls on either service carry
			// these credentials.
			myService.setHeader ( wsseSecurity );	
			myCustService.setHeader ( wsseSecurity );
		}
		catch ( MalformedURLException e )
		{
			// Covers either URL; the rethrown message names only the billing URL.
			log.error ( "CoxBillingSystem constructor encountered an error creating URL, " + e );
			throw new ConfigurationException ( "CoxBillingSystem constructor encountered an error creating URL : " +  myURL + ", " + e );
		}
		catch ( ServiceException e )
		{
			// ServiceException comes from the two locator calls that create the stubs.
			log.error ( "BillingSystem constructor encountered an error finding a SAOP service at URL : " + myURL + ", " + e );
			throw new ConfigurationException ( "BillingSystem constructor encountered an error finding a SAOP service at URL : " + myURL + ", " + e );
		}
		catch ( SOAPException e )
		{
			// SOAPException comes from building the header elements and setting the user name and
			// password values.
			log.error ( "BillingSystem constructor encountered an error finding a SAOP service at User Name : " + myUser + ", " + e );
			throw new ConfigurationException ( "BillingSystem constructor encountered an error finding a SAOP service at User Name : " + myUser + ", " + e );
		}
	}
	
	/**
	 * <p>This method looks up an account by Site ID and Mac Address.</p>
	 * @param siteID (int) - The Account Site ID.
	 * @param macAddress (String) - The account Mac Address. The implementor will define the 
	 * apropriate behavior.
	 * @return AccountInfo - The generated Account Information, with an error set if no account was found.
	 */
	public AccountInfo getAccountInfo ( String macAddress, int siteID )
	{
		// Both stay null if a call fails, which the check below turns into an error result.
		AccountAddress account = null;
		CustomerProfile customerProfile = null;
		
		AccountInfo accountInfo = new AccountInfo ( macAddress );
		try 
		{
			log.debug ( "Inquiring an Account Object from Site ID : " + siteID + " and the Settop Box ID : " + macAddress );
			// The two calls run in sequence: the account number from getAccountNumber13 on the
			// first reply keys the profile lookup in the second, so no profile call is made if the
			// first one fails.
			account = myService.inquireAccountBySiteIdAndSetTopBoxId ( siteID, macAddress );
			customerProfile = myCustService.getProfileByAccountNumber ( account.getAccountNumber13 ( ) ); 
		}
		catch ( Exception e )
		{
			// Failures of the two service calls, including a null account from the first one, are
			// logged and not rethrown; the caller learns of them only through the AccountInfo
			// error.
			log.error ( "getAccount() encountered an error returning the account information from Site ID : " + siteID + " and the Settop Box ID : " + macAddress + ", " + e );
		}
		
		// The result is an error unless both replies arrived, so a found account with no profile
		// also counts as a failure.
		if ( ( account == null ) || ( customerProfile == null ) )
		{
			accountInfo.setAccountError ( "No Account Information returned from Soap Service." );
		}
		else
		{
			accountInfo.setAccountInfo ( account, customerProfile );
		}
		
		return accountInfo;
	}
	
	/* (non-Javadoc)
	 * @see tv.dorretor.BillingSystem.BillingSystemBase#dogetAccountInfo(tv.dorretor.BillingSystem.BillingParameters)
	 */
	@Override
	public AccountInfo dogetAccountInfo ( BillingParameters parameters ) throws UnsupportedOperationException
	{
		AccountInfo retInfo = null;
		
		try 
		{
			// checkParams is not declared here; anything it throws is caught below and rethrown as
			// UnsupportedOperationException.
			checkParams ( parameters );
			
			String macAddress = parameters.getValue ( BillingParameters.MAC_ADDRESS_ID );
			
			// A site code is only read when more than one parameter is set. Example: MAC plus
			// SITE_CODE "17" gives a count of 2 and queries site 17; MAC alone, or a null or empty
			// site code, queries myMSOSiteID.
			if ( parameters.parameterCount ( ) > 1 )
			{
				String siteID = parameters.getValue ( BillingParameters.SITE_CODE_ID );
				if ( ( siteID == null ) || ( siteID.equalsIgnoreCase ( "" ) ) )
				{
					retInfo = getAccountInfo ( macAddress, myMSOSiteID.intValue ( ) );
				}
				else
				{
					// parseInt throws NumberFormatException on a non-numeric code such as "A1",
					// which ends up as UnsupportedOperationException.
					retInfo = getAccountInfo ( macAddress, Integer.parseInt ( siteID ) );
				}
			}
			else
			{
				retInfo = getAccountInfo ( macAddress, myMSOSiteID.intValue ( ) );
			}
			return retInfo;
		}
		catch ( Exception ex )
		{
			// Every exception is flattened into UnsupportedOperationException carrying only its
			// toString in the message; the cause is not attached.
			throw new UnsupportedOperationException ( "Uncaught exception : " + ex );
		}
	}
	
	/**
	 * Results go to the handler rather than to the caller: accountInfoResponse when Error() is
	 * false, accountErrorResponse otherwise.
	 */
	@Override
	public void dogetAccountInfoASync ( BillingParameters parameters )
	{
		AccountInfo info;
		try
		{
			// getAccountInfo(BillingParameters) is not declared in this class and comes from the
			// base.
			info = getAccountInfo ( parameters );
			if ( !info.Error ( ) )
			{
				myHdlerIface.accountInfoResponse ( info );
			}
			else
			{
				myHdlerIface.accountErrorResponse ( info );
			}
		}
		catch ( UnsupportedOperationException ex )
		{
			// On failure a fresh AccountInfo keyed by the request's MAC address is built, so the
			// handler still learns which request failed.
			info = new AccountInfo ( parameters.getValue ( BillingParameters.MAC_ADDRESS_ID ) );
			info.setAccountError ( "dogetAccountInfoASync(): An exception was thrown requesting account information. " + ex );
			myHdlerIface.accountErrorResponse ( info );
		}
	}
	
	/**
	 * Hook for system-specific parameter checks; this system adds none and never throws from it.
	 */
	public void checkParameters ( BillingParameters parameters ) throws UnsupportedOperationException
	{
		// No additional parameter checks.
	}
	
	  /**
	    * <p>Standard output function to dump all pertinent stats about this object.</p>
	    */
	   @Override
	public String dumpStats()
	   {
		   // Lists each setting on its own line; the password is printed as a fixed mask, never as
		   // its configured value.
		   StringBuffer stats = new StringBuffer ( );
		   stats.append ( " CABLECO_BILLING_SYSTEM \n" );
		   stats.append ( "( URL: " );
		   stats.append ( myURL );
		   stats.append ( "\n" );
		   stats.append ( " CustURL: " );
		   stats.append ( myCustURL );		   
		   stats.append ( "\n" );
		   stats.append ( " User: " );
		   stats.append ( myUser );
		   stats.append ( "\n" );
		   stats.append ( " Password: " );
		   stats.append ( "********" );
		   stats.append ( "\n" );
		   stats.append ( " Default Site ID: " );
		   // Appends "null" if the site ID was never parsed.
		   stats.append ( myMSOSiteID );
		   stats.append ( ")" );
		   
		   return ( stats.toString ( ) );
	   }
	
	/** The billing SOAP service URL. **/
	private String myURL = COX_BILLING_URL;
	
	/** The customer profile SOAP service URL. **/
	private String myCustURL = COX_BILLING_URL;
	
	/** The User name **/
	private String myUser = COX_BILLING_USER;
	
	/** The Password **/
	private String myPassword = COX_BILLING_PASSWORD;
	
	/** The MSO Site ID (Default Value to lookup) **/
	private Integer myMSOSiteID = null;
	
	/** The SOAP service locator. **/
	private ServicePresentmentLocator myLocator = null;
	
	/** The SOAP service stub. **/
	private ServicePresentmentSoapStub myService = null;
	
	/**
	 * Locator and stub for the customer profile service, built from myCustURL in initialize.
	 */
	private ServiceCustomerLocator myCustLocator = null;
	private ServiceCustomerSoapStub myCustService = null;
	
	/** Our instance of Log4J **/
	private static Logger log = Logger.getLogger ( CoxBillingSystem.class );
}
