/*
 * Carries the card, shipping, CVV and token details that a CreditCardService debit or credit call
 * receives. The mock service reads only the name on the card. Every field starts with a
 * placeholder, -1 for numbers, "" for strings and false for flags, and each setter stores its
 * argument without any checks.
 */
package tv.dorretor.creditcard;

public class AuthInfo {

	// Credit card information
	private long	myCreditCardNo 	= -1;
	private String	myNameOnCard 	= "";
	/**
	 * The expiry month and year stay -1 until they are set, and their setters accept any int.
	 */
	private int 	myExpireMM	 	= -1;
	private int		myExpireYY	 	= -1;

	/**
	 * The card-present flag and the point-of-sale entry code start as false and 0.
	 */
	private boolean	myIsCardPresent	= false;
	private int		myPOSEntry 		= 0;
    
	// Shipping information
	private String 	myShipToStreet 	= "";
	private String 	myShipToZip 	= "";

	// CVV information
	private int		myCvv		 	= -1;
	/**
	 * Stored separately from myCvv, so setting the CVV does not turn this flag on.
	 */
	private boolean	myIsCvvPresent 	= false;

	// Tokenised information
	private String 	myRefToken 		= "";

	private static final String NO_VALUE = "";

	/******************* Bunch o' getters & setters ********************************************/

	public long getCreditCardNo() {
		return myCreditCardNo;
	}
	public void setCreditCardNo( long creditCardNo ) {
		myCreditCardNo = creditCardNo;
	}
	public String getNameOnCard() {
		return myNameOnCard;
	}
	public void setNameOnCard( String nameOnCard ) {
		myNameOnCard = nameOnCard;
	}
	public int getExpireMM() {
		return myExpireMM;
	}
	public void setExpireMM( int expireMM ) {
		myExpireMM = expireMM;
	}
	public int getExpireYY() {
		return myExpireYY;
	}
	public void setExpireYY( int expireYY ) {
		myExpireYY = expireYY;
	}
	public boolean isCardPresent() {
		return myIsCardPresent;
	}
	public void setCardPresent( boolean isCardPresent ) {
		myIsCardPresent = isCardPresent;
	}
	/**
	 * Unlike the other getters, this one has no "get" prefix.
	 */
	public int posEntry() {
		return myPOSEntry;
	}
	public void setPOSEntry( int posEntry ) {
		myPOSEntry = posEntry;
	}
	public String getShipToStreet() {
		return myShipToStreet;
	}
	public void setShipToStreet( String shipToStreet ) {
		myShipToStreet = shipToStreet;
	}
	public String getShipToZip() {
		return myShipToZip;
	}
	public void setShipToZip( String shipToZip ) {
		myShipToZip = shipToZip;
	}
	public int getCvv() {
		return myCvv;
	}
	public void setCvv( int cvv ) {
		myCvv = cvv;
	}
	public boolean isCvvPresent() {
		return myIsCvvPresent;
	}
	/**
	 * The name keeps the "Is" prefix, unlike setCardPresent.
	 */
	public void setIsCvvPresent( boolean cvvIndicator ) {
		myIsCvvPresent = cvvIndicator;
	}
	public String getReferenceToken() {
		return myRefToken;
	}
	public void setReferenceToken( String refToken ) {
		myRefToken = refToken;
	}
	
}
