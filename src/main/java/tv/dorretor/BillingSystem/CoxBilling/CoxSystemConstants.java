/*
 * Names used by the SOAP billing wrapper: the WS-Security header parts, the configuration XML
 * element names that parseXML reads, and the default URL and credential values.
 */
package tv.dorretor.BillingSystem.CoxBilling;

/**
 * <p>Constants for the billing system</p>
 */
public interface CoxSystemConstants
{
	/** SOAP Headers Info. **/
	public static final String WSSE = "wsse";
	public static final String WSSE_SECURITY = "Security";
	/**
	 * Namespace shared by the Security header and each of its child elements.
	 */
	public static final String WSSE_SECURITY_HEADER_URL = "http://schemas.xmlsoap.org/ws/2002/07/secext";
	public static final String WSSE_SECURITY_USER_TOKEN = "wsse:UsernameToken";
	public static final String WSSE_SECURITY_USERNAME = "wsse:Username";
	public static final String WSSE_SECURITY_PASSWORD = "wsse:Password";
	
	/** Billing XML Configuration Elements **/
	public static final String COX_BILLING_URL_XML_ELEM = "URL";
	/**
	 * The only optional element; parseXML falls back to the URL element when it is missing or
	 * empty.
	 */
	public static final String COX_BILLING_CUST_URL_XML_ELEM = "Cust_URL";
	public static final String COX_BILLING_USER_XML_ELEM = "User";
	public static final String COX_BILLING_PASSWORD_XML_ELEM = "Password";
	public static final String COX_MSO_SITE_ID_XML_ELEM = "MSOSiteID";
	
	/** Defines the default authorization and URL. **/
	public static final String COX_BILLING_URL = "http://<CABLECO_URL_NEEDED>";
	/**
	 * These are the initial field values in CoxBillingSystem until parseXML replaces them.
	 */
	public static final String COX_BILLING_USER = "<CABLECO_USER_NEEDED>";
	public static final String COX_BILLING_PASSWORD = "<CABLECO_PASSWORD_NEEDED>";
}
