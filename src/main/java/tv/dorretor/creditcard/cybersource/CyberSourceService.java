/*
 * Credit card service adapter that holds gateway connection settings and hands credit work to a
 * CyberSourceClient. Callers create it with a name and security info, adjust the URL, API version,
 * key and log directories, production flag and logging flag through setters, then call
 * performCredit, which builds a fresh client over this service for each request. Reply maps are
 * parsed into CyberSourceTransactionResults, and debits and debit confirmations throw
 * UnsupportedOperationException.
 */
package tv.dorretor.creditcard.cybersource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import tv.dorretor.creditcard.AuthInfo;
import tv.dorretor.creditcard.CreditCardService;
import tv.dorretor.creditcard.ParseTransactionResultsException;
import tv.dorretor.creditcard.TransactionResults;

/**
 * CyberSource implementation of a credit card service.
 */
public class CyberSourceService implements CreditCardService, CyberSourceConstants {

    private final String                myName;
    private final CyberSourceSecurity   mySecurityInfo;
    /**
     * Starts null and, unlike the version and directory settings, can be set back to null.
     */
    private String                      myUrl = null;
    private String                      myApiVersion = DEFAULT_SOA_API_VERSION;
    private String                      myKeysDir = DEFAULT_SOA_KEYS_DIR;
    /**
     * Defaults to true, so a service not told otherwise targets the production site.
     */
    private boolean                     myIsProduction = true;
    private boolean                     myIsLoggingOn = false;
    private String                      myLogDir = DEFAULT_SOA_LOG_DIR;
    
    
    
    public CyberSourceService(String name, CyberSourceSecurity info) {
        myName = name;
        mySecurityInfo = info;
    }
    
    @Override
    public String getName() {
        return myName;
    }
    

    @Override
    public String getUrl() {
        return myUrl;
    }
    

    @Override
    public void setUrl(String url) {
        myUrl = url;
    }
    
    public CyberSourceSecurity getSecurityInfo() {
        return mySecurityInfo;
    }

    public String getApiVersion() {
        return myApiVersion;
    }


    /**
     * Null leaves the current value in place; setKeysDir and setLogDir follow the same rule.
     */
    public void setApiVersion(String apiVersion) {
        if (apiVersion != null) {
            myApiVersion = apiVersion;
        }
    }


    public String getKeysDir() {
        return myKeysDir;
    }


    public void setKeysDir(String keysDir) {
        if (keysDir != null) {
            myKeysDir = keysDir;
        }
    }


    public boolean getIsLoggingOn() {
        return myIsLoggingOn;
    }


    public void setIsLoggingOn(boolean isOn) {
        myIsLoggingOn = isOn;
    }


    public String getLogDir() {
        return myLogDir;
    }


    public void setLogDir(String logDir) {
        if (logDir != null) {
            myLogDir = logDir;
        }
    }


    public boolean useProductionSite() {
        return myIsProduction;
    }


    public void setUseProductionSite(boolean isProd) {
        myIsProduction = isProd;
    }

    public CyberSourceTransactionResults parseCyberSourceTransactionResults(Map<String, String> map) throws ParseTransactionResultsException {
        return new CyberSourceTransactionResults(map);
    }

    /**
     * Returns the gateway-specific subtype through the generic interface; parse errors from its
     * constructor propagate to the caller.
     */
    @Override
    public TransactionResults parseTransactionResults(Map<String, String> map) throws ParseTransactionResultsException {
        return parseCyberSourceTransactionResults(map);
    }
    
    @Override
    public TransactionResults performDebit(String transactionNo, String custCode, int buyId, AuthInfo auth,
            int amtCents) throws IOException,
            UnsupportedEncodingException {
        // Only credits are supported here, so debits always throw.
        throw new UnsupportedOperationException("Transaction programmatic debit not supported for CyberSource.");
    }

    @Override
    public TransactionResults performCredit(String transactionNo,
            String origOrder, int buyId, AuthInfo auth, int origAmtCents, int amtCents)
            throws IOException, UnsupportedEncodingException {
        // Takes the reference token from the auth info and passes it with the order, buyId and
        // credit amount to a new client built over this service's settings.
        String refToken = auth.getReferenceToken();
        CyberSourceClient client = new CyberSourceClient(this);
        return client.runCredit(transactionNo, refToken, origOrder, buyId, amtCents);
    }

    @Override
    public TransactionResults confirmDebitTransaction(String transactionNo,
            int amtCents) throws IOException, UnsupportedEncodingException {
        throw new UnsupportedOperationException("Transaction confirmation not supported for CyberSource.");
    }



}
