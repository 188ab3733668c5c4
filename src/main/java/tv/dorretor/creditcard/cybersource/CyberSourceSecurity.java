package tv.dorretor.creditcard.cybersource;

/**
 * The merchant's credentials for the CyberSource client: the merchant id and the name of its key
 * file in the service's keys directory (whose password is the merchant id).
 */
public class CyberSourceSecurity {

    private final String myMerchantId;
    private final String myKeyFilename;

    public CyberSourceSecurity(String merchantId, String keyFilename) {
        myMerchantId = merchantId;
        myKeyFilename = keyFilename;
    }

    public String getMerchantId() {
        return myMerchantId;
    }

    public String getKeyFilename() {
        return myKeyFilename;
    }
}
