/*
 * Simulates a card processor without any network calls. Each debit or credit builds a
 * MockTransactionResults from its own arguments, and checkUser then decides approval from the name
 * on the card alone. Listed names are declined with a fixed message, and the name "timeout" blocks
 * the calling thread until it is interrupted. Confirmation always approves.
 * parseTransactionResults rebuilds a debit result from a string map. The name and URL are
 * constants.
 */
package tv.dorretor.creditcard;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MockCCardService implements CreditCardService {

	/**
	 * Pairs a name on the card that triggers a decline with the message placed on the declined
	 * result.
	 */
	private static class BadUser {
		private final String myName;
		private final String myMessage;
		public BadUser(String name, String message) {
			myName = name;
			myMessage = message;
		}

		public String name() { return myName; }
		public String message() { return myMessage; }
		static final BadUser INVALID_USER = new BadUser("invalid", "Unknown card number.");
		static final BadUser BAD_DATE_USER = new BadUser("bad-date", "Incorrect expiration date.");
		static final BadUser DECLINED_USER = new BadUser("declined", "Card is over limit.");
		static final BadUser EXPIRED_USER = new BadUser("expired", "Card has expired.");
		static final BadUser TIMEOUT_USER = new BadUser("timeout", "Card service has timed out.");
		/**
		 * TIMEOUT_USER is left out of this list, so checkUser handles it separately after the
		 * loop. The names are distinct, so the order does not affect the outcome.
		 */
		public static BadUser[] ALL = new BadUser[] {
			INVALID_USER,
			DECLINED_USER,
			BAD_DATE_USER,
			EXPIRED_USER
		};
	}

	/**
	 * Map keys read by parseTransactionResults.
	 */
	public static final String MOCK_PARAM_TRANSACTION_ID = "transactionID";
	public static final String MOCK_PARAM_AMOUNT = "amount";
	public static final String MOCK_PARAM_CUSTOMER_ID = "customerID";
    public static final String MOCK_CCARD_SVC_NAME = "mock-service";
    public static final String MOCK_CREDIT_CARD_TYPE = "Mock-Card";
    public static final String MOCK_CCARD_SVC_URL = "http://www.mock-service.com";
	
    /**
     * The identity fields are final. Approval and message stay mutable so that checkUser can
     * settle them after construction. A result starts approved with a null message.
     */
    private static class MockTransactionResults implements TransactionResults 
    {
        public MockTransactionResults( boolean isDebit, String transactionNo, String custCode, int amtCents ) {
            myTransNo = transactionNo;
            myAmountCents = amtCents;
            myIsDebit = isDebit;
            myCustomerId = custCode;
        }

        public String getTransactionID() { 
            return myTransNo;
        }
        
        /**
         * Returns the same value as getTransactionID.
         */
        public String getExternalID() { 
            // Since this is just mock we use the same as above
            return myTransNo;
        }

        /**
         * The mock has no correlation id and always returns null.
         */
        public String getCorrelationID() {
            return null;
        }

        public int getTotalAmt() { return myAmountCents; }
        public String getCustomerId() { return myCustomerId; }
        
        public String getCreditCardType() {
            return MOCK_CREDIT_CARD_TYPE;
        }

        public boolean isDebit()                { return myIsDebit;  }
        public boolean isApproved()             { return myIsApproved; }
        public void    setIsApproved(boolean isApp) { myIsApproved = isApp; }
        
        public String getMessage()              { return myMessage; }
        public void   setMessage(String msg)    { myMessage = msg; }

        public String getRawData() 
        {
            StringBuilder sb = new StringBuilder();

            sb.append("Transaction: #" + getTransactionID());
            sb.append(" is " + (myIsApproved ? "APPROVED" : "DECLINED")); 
            // Cents are converted to float dollars for display. For example, 1999 becomes 19.99
            // and prints as "Transaction: #T1 is APPROVED for amount $19.99".
            float dollars = myAmountCents / 100.0F;
            sb.append(" for amount $" + String.format("%.2f", dollars));
            
            // The message goes on its own line only when it is set, so approved results give a
            // single line.
            if( getMessage() != null ) {
                sb.append ( "\n" );
                sb.append ( getMessage() );    
            }
            
            return sb.toString();
        }

        private final boolean  myIsDebit;
        private final String myTransNo;
        private final int       myAmountCents;
        private final String myCustomerId;
        private boolean         myIsApproved = true;
        private String          myMessage = null;
    }


    public String getName() 
    {
        return MOCK_CCARD_SVC_NAME;
    }
    
    public String getUrl() 
    {
        return MOCK_CCARD_SVC_URL;
    }
    
    /**
     * The argument is ignored, so getUrl keeps returning MOCK_CCARD_SVC_URL.
     */
    public void setUrl( String url ) 
    {
        // Do nothing here, since URL is hardcoded for now.  
    }

    public TransactionResults performDebit( String transactionNo, String customerCode, int buyId, AuthInfo auth, int amtCents ) throws  IOException, UnsupportedEncodingException
    {
        // buyId is ignored. Approval depends only on the name on the card, checked after the
        // result is built.
        MockTransactionResults res = new MockTransactionResults( true, transactionNo, customerCode, amtCents );
        checkUser( auth, res );
        return res;
    }

    public TransactionResults performCredit( String origTransactionNo, String origOrderId, int buyId, AuthInfo auth, int origAmtCents, int amtCents ) throws IOException, UnsupportedEncodingException 
    {
        // The original order id is stored as the customer id. The result reports amtCents, marks
        // the transaction as a credit, and ignores origAmtCents and buyId.
        MockTransactionResults res = new MockTransactionResults( false, origTransactionNo, origOrderId, amtCents );
        checkUser( auth, res );
        return res;
    }

    public TransactionResults confirmDebitTransaction( String transactionNo, int amtCents ) throws IOException, UnsupportedEncodingException 
    {
        // The mock service always confirms
        MockTransactionResults res = new MockTransactionResults( true, transactionNo, null, amtCents );
        // These calls restate the constructor defaults, so the result is approved with no message
        // and a null customer id.
        res.setIsApproved (true);
        res.setMessage(null);
        return res;
    }

    public TransactionResults parseTransactionResults( Map<String, String> map ) throws ParseTransactionResultsException 
    {
        // A missing key yields null. A null transaction id or customer id is accepted as is.
        String tId = map.get( MOCK_PARAM_TRANSACTION_ID );
        String amtStr = map.get( MOCK_PARAM_AMOUNT );
        String custStr = map.get( MOCK_PARAM_CUSTOMER_ID );

        // The result is always a debit. A missing or non-numeric amount throws
        // ParseTransactionResultsException.
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both cases reach the catch. For example, "abc" leads to "Invalid amount:
            // abc".
            return new MockTransactionResults ( true, tId, custStr, Integer.parseInt( amtStr ) );
        }
        catch( NumberFormatException nfe ) {
            // The original NumberFormatException is kept as the cause.
            throw new ParseTransactionResultsException( "Invalid amount: " + amtStr, nfe );
        }
    }

    private static void checkUser( AuthInfo auth, MockTransactionResults mtr )
    {
        // A null name matches no entry, because equalsIgnoreCase(null) is false, so it falls
        // through to approval.
        String usr = auth.getNameOnCard();
        for( BadUser user : BadUser.ALL ) {
            // The match ignores case, so "DECLINED" on the card is declined too. The first match
            // sets the decline and returns at once.
            if( user.name().equalsIgnoreCase( usr ) ) {
                mtr.setMessage( user.message() );
                mtr.setIsApproved( false );
                return;
            }
        }

        // The result is marked declined before sleeping. If the thread is interrupted, the method
        // returns that declined result. Otherwise the sleep of Long.MAX_VALUE milliseconds does
        // not end in practice.
        if( BadUser.TIMEOUT_USER.name().equalsIgnoreCase( usr ) ) {
            mtr.setMessage( BadUser.TIMEOUT_USER.message() );
            mtr.setIsApproved( false );
            try {
                Thread.sleep( Long.MAX_VALUE );
            } catch ( InterruptedException exc ) {
                return;
            }
        }

        // Otherwise, it's cool
        mtr.setIsApproved( true );
        // The approval path clears the message, overriding anything set earlier on the result.
        mtr.setMessage( null );
    }


}
