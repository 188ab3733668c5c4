/*
 * Wraps a parsed credit reply map and exposes it through the generic transaction results view. The
 * constructor reads every value eagerly through the base class helpers, so a missing decision
 * field, an unknown decision, or a malformed amount or reason code fails construction rather than
 * a later getter. The correlation ID comes from the caller, not from the reply, and the error
 * summary is built from numbered invalid and missing field keys.
 */
package tv.dorretor.creditcard.cybersource;

import java.util.Map;

import tv.dorretor.creditcard.ParseTransactionResultsException;

/**
 * CyberSource implementation of a credit results
 */
public class CyberSourceCreditResults extends CyberSourceResultsBase {
    private final TransactionDecision   myDecision;
    private final String                myDorretorPublicID;
    private final String                myRequestID;
    private final String                myRequestToken;
    /**
     * Supplied by the caller rather than read from the map; getCorrelationID returns it unchanged.
     */
    private final String                myOrigRequestToken;
    private final String                myMessage;
    private final String                myErrorFields;
    private final int                   myAmountCents;
    private final ReasonCode            myReasonCode;
    

    public CyberSourceCreditResults(Map<String, String> map, String origCorrelationID) throws ParseTransactionResultsException {
        super(map);
        
        myOrigRequestToken = origCorrelationID;
        String decStr = getField(F_DECISION);
        myDecision = TransactionDecision.fromString(decStr);
        myRequestID = getOptField(F_REQUEST_ID);
        myRequestToken = getOptField(F_REQUEST_TOKEN);
        myDorretorPublicID = getOptField(F_CREDIT_MECHANT_REF_CODE);
        String amountStr = getOptField(F_CREDIT_REPL_AMOUNT);
        
        // Dollars to cents: "12.34" scales to 1234.0 and rounds to 1234; an absent amount converts
        // to 0F and gives 0.
        myAmountCents = Math.round(convertToFloat(amountStr)*100F);
        
        // An absent reason code counts as SUCCESS, and a number with no constant becomes
        // UNKNOWN_REASON.
        myReasonCode = getReasonCode(F_REASON_CODE);
        myMessage = getDisplayMessage(myReasonCode);
        myErrorFields = processErrors();
    }
    
    /* (non-Javadoc)
     * @see tv.dorretor.creditcard.TransactionResults#getTransactionID()
     */
    @Override
    public String getTransactionID() {
        return myDorretorPublicID;
    }

    /**
     * id that CyberSource will lookup to see original order
     */
    @Override
    public String getExternalID() {
        return myRequestID;
    }

    /* (non-Javadoc)
     * @see tv.dorretor.creditcard.TransactionResults#getCorrelationID()
     */
    @Override
    public String getCorrelationID() {
        return myOrigRequestToken;
    }
    
    /* (non-Javadoc)
     * @see tv.dorretor.creditcard.TransactionResults#getTotalAmt()
     */
    @Override
    public int getTotalAmt() {
        return myAmountCents;
    }
    
    /* (non-Javadoc)
     * @see tv.dorretor.creditcard.TransactionResults#getCreditCardType()
     */
    @Override
    public String getCreditCardType() {
        // Credit replies carry no card type here, so this is always the UNKNOWN_CARD_TYPE name.
        return CreditCardType.UNKNOWN_CARD_TYPE.name();
    }
    
    /* (non-Javadoc)
     * @see tv.dorretor.creditcard.TransactionResults#isDebit()
     */
    @Override
    public boolean isDebit() {
        return false;
    }
    /* (non-Javadoc)
     * @see tv.dorretor.creditcard.TransactionResults#isApproved()
     */
    @Override
    public boolean isApproved() {
        // Only ACCEPT counts as approved; REVIEW, ERROR and REJECT all return false.
        return (myDecision == TransactionDecision.ACCEPT);
    }
    
    /* (non-Javadoc)
     * @see tv.dorretor.creditcard.TransactionResults#getMessage()
     */
    @Override
    public String getMessage() {
        return myMessage;
    }
    
    public String getErrorFields() {
        return myErrorFields;
    }
    
    /**
     * Adds the newline only when the invalid part is non-empty; with both parts empty the result
     * is "", never null.
     */
    private String processErrors() {
        String invalid = findErrorFields("Invalid Fields", F_CREDIT_REPL_INVALID_FIELD_PRE);
        String missing = findErrorFields("Missing Fields", F_CREDIT_REPL_MISSING_FIELD_PRE);
        StringBuilder sb = new StringBuilder();
        sb.append(invalid);
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(missing);
        return sb.toString();
    }
    
    /**
     * Look for all fields that have a prefix then numbered missing or invalid
     */
    private String findErrorFields(String description, String prefix) {
        StringBuilder sb = new StringBuilder();
        // Checks indexes 0 to 9 and stops at the first gap, so invalidField_0 and invalidField_2
        // without invalidField_1 report only the first.
        for (int i = 0; i < 10; i++) {
            String key = prefix + i;
            String fieldName = getOptField(key);
            if (fieldName == null) {
                break;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(fieldName);
        }
        if (sb.length() == 0) {
            return "";
        }
        // The description goes in front with no space after the colon, e.g. "Invalid
        // Fields:cardNumber, expiry".
        sb.insert(0, description + ":");
        return sb.toString();
    }

}
