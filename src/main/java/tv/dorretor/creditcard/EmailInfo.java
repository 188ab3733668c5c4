/*
 * Holds mail details as plain fields. Strings start as "" and the recipient count starts at 0, and
 * setters store their values unchecked.
 */
package tv.dorretor.creditcard;

public class EmailInfo {

	// Mail information
	private String myUser1 			= "";
	private String myUser2 			= "";
	/**
	 * Nothing ties this count to the contents of myMailTo, so callers must keep the two
	 * consistent.
	 */
	private int myNumRecipients 	= 0;
	private String myMailFrom 		= "";
	private String myMailTo 		= "";
	private String myExtraInfo		= "";

	private static final String NO_VALUE = "";

	/******************* Bunch o' getters & setters ********************************************/

	public String getUser1() {
		return myUser1;
	}
	public String getUser2() {
		return myUser2;
	}
	public int getNumRecipients() {
		return myNumRecipients;
	}
	public String getMailFrom() {
		return myMailFrom;
	}
	public String getMailTo() {
		return myMailTo;
	}
	public String getExtraInfo() {
		return myExtraInfo;
	}
	public void setUser1(String user1) {
		myUser1 = user1;
	}
	public void setUser2(String user2) {
		myUser2 = user2;
	}
	public void setNumRecipients(int numRecipients) {
		myNumRecipients = numRecipients;
	}
	public void setMailFrom(String mailFrom) {
		myMailFrom = mailFrom;
	}
	public void setMailTo(String mailTo) {
		myMailTo = mailTo;
	}
	public void setExtraInfo(String extraInfo) {
		myExtraInfo = extraInfo;
	}

}
