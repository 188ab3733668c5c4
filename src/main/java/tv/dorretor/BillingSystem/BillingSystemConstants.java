package tv.dorretor.BillingSystem;

/**Provides the constants used by implementations of the BillingSystemInterface within the system.
 * 
 * COX_BILLING_SYSTEM_ENUM_NAME = Enumeration name corresponding to the COX_BILLING_SYSTEM enum value.
 * 
 * FLAT_FILE_BILLING_SYSTEM_ENUM_NAME = Enumeration name corresponding to the Flat File BillingSystem Implementation.
 * 
 * BILLING_SYSTEM_XML_ELEM = Element, contained in the BillingSystem XML file, used to determine if it exists there.
 * 
 * SYSTEM_XML_ELEM = Element, contained in the BillingSystem XML file, used to configure and name the BillingSystem Implementation
 * with the Enumeration name.  The Impl attribute on the SYSTEM_XML_ELEM should be set to one of the enum names.
 * 
 * IMPL_XML_ATTRIBUTE = Attribute, on the SYSTEM_XML_ELEM element, used to name BillingSystem Implemntation with the specific enum name.
 * 
 * DEFAULT_XML_ATTRIBUTE = Attribute, on the SYSTEM_XML_ELEM element, used to determine if this BillingSystem Implementation should
 * be set as the default.  If it is set on more that one SYSTEM_XML_ELEM, a ConfigurationException will be thrown.  When
 * there is only one SYSTEM_XML_ELEM in the BILLING_SYSTEM_XML_ELEM, that element is the default.
 * 
 * CONF_FOLDER = Folder where all xml conf files are kept.
 * 
 * ASYNC_QUEUE_XML_ELEM = XML element used to determine if the BillingSystemInterface is set to use a Queue for asynchronous operations.
 * 
 * TIME_ZONE_XML_ELEM = XML element used to find out where the cable companies time zone is located.
 * 
 * 
 * 
 * ----------------- Billing Parameter Constants ------------------------------
 * 
 * PARAMETER_TYPE_MAC_ADDRESS = Mac address of the Billing Account Info that is going to be gathered.
 * 
 * PARAMETER_TYPE_ACCOUNT_NUMBER = Account number of the AccountInfo.
 * 
 * PARAMETER_TYPE_FIRST_NAME = First Name of the AccountInfo.
 * 
 * PARAMETER_TYPE_MIDDLE_INITIAL = Middle Initial of the AccountInfo.
 * 
 * PARAMETER_TYPE_LAST_NAME = Last Name of the AccountInfo.
 * 
 * PARAMETER_TYPE_ADDRESS_LINE_1 = Address line 1 of the AccountInfo.
 * 
 * PARAMETER_TYPE_CITY = City of the AccountInfo.
 * 
 * PARAMETER_TYPE_STATE = State of the AccountInfo.
 * 
 * PARAMETER_TYPE_ZIP_CODE = Zip Code of the AccountInfo.
 * 
 * PARAMETER_TYPE_HOME_PHONE_NUM = Home Phone Number of the AccountInfo.
 * 
 * PARAMETER_TYPE_BUS_PHONE_NUM = Business Phone Number of the AccountInfo.
 * 
 * PARAMETER_TYPE_OTHER_PHONE_NUM = Other Phone Number of the AccountInfo.
 * 
 * PARAMETER_TYPE_EMAIL_ADDRESS = Email Address of the AccountInfo.
 * 
 * PARAMETER_TYPE_ACCOUNT_STATUS = Account Status of the AccountInfo.
 * 
 * PARAMETER_TYPE_FULL_NAME = The full name if it could not be broke up into first name, middle initial, and last name.
 * 
 * PARAMETER_TYPE_FULL_ADDRESS = The full address, if it could not be broke up into the different address lines.
 * 
 * PARAMETER_TYPE_START_OF_IDS = The start of the list of valid parameter ids.  Used for interation
 * 
 * PARAMETER_TYPE_END_OF_IDS = The end of the list of valid parameter ids.  Used for interation.
 * 
 * 
 * ASYNC_QUEUE_YES = Value used to indicate that a queue should be used for in this implementation for Asynchronous requests.
 * 
 * ASYNC_QUEUE_NO = Value used to indicate that a queue should be NOT be used for in this implementation for Asynchronous requests.
 * 
 * 
 * ------------- Billing Parameter Label Constants -----------------
 * 
 * These 1 to 1 constants are used for labeling the Billing Parameter ids.
 * 
 * 
 * @see <link=tv.dorretor.BillingSystem>tv.dorretor.BillingSystem.BillingParameters class</link>
 */
public interface BillingSystemConstants
{
	/**
	 * Configuration names are mapped to these values by BillingSystemFactory.getEnumFromName, not
	 * by name(). A new system needs a name constant here, a branch there and a case in
	 * getImplementation.
	 */
	public enum BILLING_CLIENT_ID
	{
		COX_BILLING_SYSTEM
		, FLAT_FILE_BILLING_SYSTEM
	};
	
	/**
	 * Names are compared with String.equals, so the Impl attribute must match this spelling and
	 * case exactly.
	 */
	public static final String	COX_BILLING_SYSTEM_ENUM_NAME	= "COX_BILLING_SYSTEM";
	/**
	 * This name differs from the enum constant FLAT_FILE_BILLING_SYSTEM, so the Impl attribute
	 * must read FF_BILLING_SYSTEM.
	 */
	public static final String	FLAT_FILE_BILLING_SYSTEM_ENUM_NAME	= "FF_BILLING_SYSTEM";
	
	/**
	 * DOM tag and attribute lookups are case-sensitive, so the configuration must use these exact
	 * spellings.
	 */
	public static final String	BILLING_SYSTEM_XML_ELEM			= "BILLING_SYSTEMS";
	public static final String	SYSTEM_XML_ELEM					= "SYSTEM";
	public static final String	IMPL_XML_ATTRIBUTE				= "Impl";
	/**
	 * The factory accepts any non-empty value as marking a default, so default="false" still
	 * counts.
	 */
	public static final String	DEFAULT_XML_ATTRIBUTE			= "default";
	public static final String	CONF_FOLDER						= "conf";
	public static final String	ASYNC_QUEUE_XML_ELEM			= "ASyncQueue";
	public static final String	TIME_ZONE_XML_ELEM				= "TimeZone";
	
	/**
	 * Ids run without gaps from 1 to 22. A new id means moving PARAMETER_TYPE_END_OF_IDS and
	 * adding a matching label.
	 */
	public static final int PARAMETER_TYPE_MAC_ADDRESS = 1;
	public static final int PARAMETER_TYPE_ACCOUNT_NUMBER = 2;
	public static final int PARAMETER_TYPE_SITE_NUMBER = 3;
	public static final int PARAMETER_TYPE_SITE_CODE = 4;
	public static final int PARAMETER_TYPE_FIRST_NAME = 5;
	public static final int PARAMETER_TYPE_MIDDLE_INITIAL = 6;
	public static final int PARAMETER_TYPE_LAST_NAME = 7;
	public static final int PARAMETER_TYPE_CUSTOMER_NAME = 8;
	public static final int PARAMETER_TYPE_ADDRESS_LINE_1 = 9;
	public static final int PARAMETER_TYPE_ADDRESS_LINE_2 = 10;
	public static final int PARAMETER_TYPE_ADDRESS_LINE_3 = 11;
	public static final int PARAMETER_TYPE_ADDRESS_LINE_4 = 12;
	public static final int PARAMETER_TYPE_CITY = 13;
	public static final int PARAMETER_TYPE_STATE = 14;
	public static final int PARAMETER_TYPE_ZIP_CODE = 15;
	public static final int PARAMETER_TYPE_HOME_PHONE_NUM = 16;
	public static final int PARAMETER_TYPE_BUS_PHONE_NUM = 17;
	public static final int PARAMETER_TYPE_OTHER_PHONE_NUM = 18;
	public static final int PARAMETER_TYPE_EMAIL_ADDRESS = 19;
	public static final int PARAMETER_TYPE_ACCOUNT_STATUS = 20;
	public static final int PARAMETER_TYPE_FULL_NAME = 21;
	public static final int PARAMETER_TYPE_FULL_ADDRESS = 22;
	/**
	 * Both bounds are valid ids themselves, so a loop must run up to and including
	 * PARAMETER_TYPE_END_OF_IDS to reach the full address.
	 */
	public static final int PARAMETER_TYPE_START_OF_IDS = PARAMETER_TYPE_MAC_ADDRESS;
	public static final int PARAMETER_TYPE_END_OF_IDS = PARAMETER_TYPE_FULL_ADDRESS;

	/**
	 * The same ids under the names the value mappings and billing systems use.
	 */
	public static final int MAC_ADDRESS_ID = PARAMETER_TYPE_MAC_ADDRESS;
	public static final int ACCOUNT_NUMBER_ID = PARAMETER_TYPE_ACCOUNT_NUMBER;
	public static final int SITE_NUMBER_ID = PARAMETER_TYPE_SITE_NUMBER;
	public static final int SITE_CODE_ID = PARAMETER_TYPE_SITE_CODE;
	public static final int FIRST_NAME_ID = PARAMETER_TYPE_FIRST_NAME;
	public static final int MIDDLE_INITIAL_ID = PARAMETER_TYPE_MIDDLE_INITIAL;
	public static final int LAST_NAME_ID = PARAMETER_TYPE_LAST_NAME;
	public static final int CUSTOMER_NAME_ID = PARAMETER_TYPE_CUSTOMER_NAME;
	public static final int ADDRESS_LINE_1_ID = PARAMETER_TYPE_ADDRESS_LINE_1;
	public static final int ADDRESS_LINE_2_ID = PARAMETER_TYPE_ADDRESS_LINE_2;
	public static final int ADDRESS_LINE_3_ID = PARAMETER_TYPE_ADDRESS_LINE_3;
	public static final int ADDRESS_LINE_4_ID = PARAMETER_TYPE_ADDRESS_LINE_4;
	public static final int CITY_ID = PARAMETER_TYPE_CITY;
	public static final int STATE_ID = PARAMETER_TYPE_STATE;
	public static final int ZIP_CODE_ID = PARAMETER_TYPE_ZIP_CODE;
	public static final int HOME_PHONE_NUMBER_ID = PARAMETER_TYPE_HOME_PHONE_NUM;
	public static final int BUSINESS_PHONE_NUMBER_ID = PARAMETER_TYPE_BUS_PHONE_NUM;
	public static final int OTHER_PHONE_NUMBER_ID = PARAMETER_TYPE_OTHER_PHONE_NUM;
	public static final int EMAIL_ADDRESS_ID = PARAMETER_TYPE_EMAIL_ADDRESS;
	public static final int ACCOUNT_STATUS_ID = PARAMETER_TYPE_ACCOUNT_STATUS;
	public static final int FULL_NAME_ID = PARAMETER_TYPE_FULL_NAME;
	public static final int FULL_ADDRESS_ID = PARAMETER_TYPE_FULL_ADDRESS;
	
	/**
	 * Only ASYNC_QUEUE_YES is compared when parsing, so any other value also means no queue.
	 */
	public static final String	ASYNC_QUEUE_YES		= "Y";
	public static final String	ASYNC_QUEUE_NO		= "N";
	
	/**
	 * Each label pairs with the PARAMETER_TYPE id of the same suffix, for example
	 * PARAMETER_LABEL_CITY with id 13.
	 */
	public static final String	PARAMETER_LABEL_MAC_ADDRESS 		= "Mac Address";
	public static final String	PARAMETER_LABEL_ACCOUNT_NUMBER		= "Account Number";
	public static final String	PARAMETER_LABEL_SITE_NUMBER		= "Site Number";
	public static final String	PARAMETER_LABEL_SITE_CODE		= "Site Code";
	public static final String	PARAMETER_LABEL_FIRST_NAME		= "First Name";
	public static final String	PARAMETER_LABEL_MIDDLE_INITIAL		= "Middle Initial";
	public static final String	PARAMETER_LABEL_LAST_NAME		= "Last Name";
	public static final String	PARAMETER_LABEL_CUSTOMER_NAME		= "Customer Name";
	public static final String	PARAMETER_LABEL_ADDRESS_LINE_1		= "Address Line 1";
	public static final String	PARAMETER_LABEL_ADDRESS_LINE_2		= "Address Line 2";
	public static final String	PARAMETER_LABEL_ADDRESS_LINE_3		= "Address Line 3";
	public static final String	PARAMETER_LABEL_ADDRESS_LINE_4		= "Address Line 4";
	public static final String	PARAMETER_LABEL_CITY		= "City";
	public static final String	PARAMETER_LABEL_STATE		= "State";
	public static final String	PARAMETER_LABEL_ZIP_CODE	= "Zip Code";
	public static final String	PARAMETER_LABEL_HOME_PHONE_NUM		= "Home Phone Number";
	public static final String	PARAMETER_LABEL_BUS_PHONE_NUM	= "Business Phone Number";
	public static final String	PARAMETER_LABEL_OTHER_PHONE_NUM		= "Other Phone Number";
	public static final String	PARAMETER_LABEL_EMAIL_ADDRESS		= "Email Address";
	public static final String	PARAMETER_LABEL_ACCOUNT_STATUS		= "Account Status";
	public static final String	PARAMETER_LABEL_FULL_NAME		= "Full Name";
	public static final String	PARAMETER_LABEL_FULL_ADDRESS		= "Full Address";

}
