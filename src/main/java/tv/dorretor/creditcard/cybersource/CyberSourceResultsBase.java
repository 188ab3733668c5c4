/*
 * Holds a reply as a string map and gives subclasses typed access to it, with required and
 * optional lookups, number conversion that wraps parse failures in
 * ParseTransactionResultsException, and mapping from reason codes to user messages. parseReplyData
 * turns newline-separated key=value reply text into such a map, which a subclass hands to this
 * constructor. getRawData writes the map back out in sorted key order.
 */
package tv.dorretor.creditcard.cybersource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import tv.dorretor.creditcard.ParseTransactionResultsException;
import tv.dorretor.creditcard.TransactionResults;

public abstract class CyberSourceResultsBase implements CyberSourceConstants, TransactionResults {
    /**
     * Stored as passed, not copied; every lookup reads this map.
     */
    private Map<String, String>                     myMap;
 
    
    public CyberSourceResultsBase(Map<String, String> map) throws ParseTransactionResultsException {
        myMap = map;
    }
    
    @Override
    public String getRawData()
    {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(myMap.keySet());
        // Sorting the keys makes the dump independent of HashMap order; each entry becomes one
        // key=value line ending in a newline.
        Collections.sort(list);
        for (String key : list)
        {
            sb.append(key);
            sb.append("=");
            sb.append(myMap.get(key));
            sb.append("\n");
        }
        return sb.toString();
    }
    
    public static Map<String, String> parseReplyData(String responseText)
    {
        Map<String, String> map = new HashMap<String, String>();
        // StringTokenizer drops empty tokens, so blank lines are skipped; a later line with the
        // same name replaces an earlier one.
        StringTokenizer tok = new StringTokenizer(responseText, "\n");
        while (tok.hasMoreTokens())
        {
            String nxt = tok.nextToken();
            StringTokenizer paramTok = new StringTokenizer(nxt,"=");
            String name = paramTok.nextToken();
            // A line with no "=" or with nothing after it, such as "comments=", maps its name to
            // an empty string.
            String val = "";
            if (paramTok.hasMoreTokens())
            {
                // The value is the rest of the line after the first "=", and may itself hold "=".
                val = nxt.substring(nxt.indexOf('=') + 1);
            }
            map.put(name,val);
        }        
        return map;
    }
    
    protected String getField(String fieldName) throws ParseTransactionResultsException {
        // Required lookup: an absent key throws, while a present empty value is returned as is.
        String val = myMap.get(fieldName);
        if (val == null) {
            //TODO: throw a better exception here
            throw new ParseTransactionResultsException("Reply field missing: " + fieldName);
        }
        return val;
    }
    
    protected String getOptField(String fieldName) {
        return myMap.get(fieldName);
    }

    
    /**
     * Null and non-numeric text such as "12a" both surface as ParseTransactionResultsException.
     */
    protected static int convertToInt(String intStr) throws ParseTransactionResultsException
    {
        try {
            return Integer.parseInt(intStr);
        } catch (NumberFormatException nex) {
            throw new ParseTransactionResultsException("Invalid number value: " + intStr);
        }
    }
    
    protected static float convertToFloat(String fStr) throws ParseTransactionResultsException
    {
        // Absent optional amounts read as zero rather than failing.
        if (fStr == null)
        {
            return 0F;
        }
        try {
            return Float.parseFloat(fStr);
        } catch (NumberFormatException nex) {
            throw new ParseTransactionResultsException("Invalid decimal value: " + fStr);
        }
    }
    
    protected ReasonCode getReasonCode(String fieldName) throws ParseTransactionResultsException {
        // Starts from SUCCESS so a reply without the field counts as success.
        ReasonCode errorCode = ReasonCode.SUCCESS;
        String reasonCodeStr = getOptField(fieldName);
        if (reasonCodeStr != null) {
            int errVal = convertToInt(reasonCodeStr);
            errorCode = ReasonCode.fromValue(errVal);
        }
        return errorCode;
    }
    
    /**
     * Groups reason codes into user-facing messages; the system failure and bank decline messages
     * include the constant name so the exact code is visible.
     */
    protected static String getDisplayMessage(ReasonCode code) {
        switch (code) {
        case SUCCESS:
            return "Approved";

        //system failures
        case ERROR_RESEND:
        case BANK_UNAVAILABLE:
            return "System error - wait a few minutes and retry";

        //system failures
        case CARD_CVV_MISMATCH:
        case SERVER_TIMEOUT:
        case SERVER_TOO_LONG:
        case INVALID_PARAMETER:
        case MERCHANT_CONFIG_INVALID:
        case GENERAL_PROCESSOR_ERROR:
        case PMT_PROCESSOR_TIMEOUT:
            return "System Failure (" + code.name() + ").  Contact Examplecorp.";

        //bank declines
        case AVS_FAILED:
        case CALL_ISSUING_BANK:
        case CARD_EXPIRED:
        case CARD_DECLINED:
        case INSUFFICIENT_FUNDS:
        case CARD_STOLEN:
        case CARD_INACTIVE:
        case CREDIT_LIMIT_REACHED:
        case CARD_CVV_INVALID:
        case ACCOUNT_DECLINED:
        case ACCOUNT_ON_NEGATIVE_LIST:
        case ACCOUNT_IS_FROZEN:
        case ACCOUNT_NUMBER_INVALID:
        case REQUEST_DECLINED:
            return "Declined by bank (" + code.name() + ")";
            
        //card type not supported
        case CARD_TYPE_UNSUPPORTED:
        case CARD_TYPE_NUMBER_MISMATCH:
            return "Card Type is unsupported";
            
        case AUTHENTICATE_CARDHOLDER:
        case NO_AUTHENTICATION:
            return "Further authentication needed.  Contact Examplecorp.";

        // UNKNOWN_REASON is the only constant no case lists, so it alone ends here and reads
        // "Unknown error UNKNOWN_REASON".
        default:
            break;
        }
        return "Unknown error " + code.name();
    }
}
