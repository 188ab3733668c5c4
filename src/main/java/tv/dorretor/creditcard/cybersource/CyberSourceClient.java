package tv.dorretor.creditcard.cybersource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.cybersource.ws.client.Client;
import com.cybersource.ws.client.ClientException;
import com.cybersource.ws.client.FaultException;

import tv.dorretor.creditcard.ParseTransactionResultsException;

/**
 * Runs CyberSource Simple Order API requests for a service through the CyberSource client.
 */
public class CyberSourceClient implements CyberSourceConstants {

    private final CyberSourceService myService;

    public CyberSourceClient(CyberSourceService service) {
        myService = service;
    }

    /**
     * Credit an earlier capture.
     *
     * @param transactionNo our reference for this credit
     * @param refToken      the request token of the original capture
     * @param origOrder     the request id of the original capture
     * @param buyId         the campaign buy the credit belongs to
     * @param amtCents      the amount to credit, in cents
     * @return the parsed reply
     * @throws IOException when the request cannot be run or its reply cannot be read
     */
    public CyberSourceCreditResults runCredit(String transactionNo, String refToken, String origOrder, int buyId,
                                              int amtCents) throws IOException {
        Map<String, String> request = new HashMap<String, String>();
        request.put(F_CREDIT_MECHANT_REF_CODE, transactionNo);
        request.put(F_CREDIT_RUN, "true");
        request.put(F_CREDIT_REQUEST_ID, origOrder);
        request.put(F_CREDIT_REQ_TOKEN_ID, refToken);
        request.put(F_CREDIT_TOTAL_AMT, String.format("%d.%02d", amtCents / 100, amtCents % 100));
        request.put(F_CREDIT_CURRENCY, CURRENCY_US_DOLLARS);
        request.put(F_CREDIT_CAMPAIGN_BUY_ID, String.valueOf(buyId));
        try {
            Map<String, String> reply = Client.runTransaction(request, properties());
            return new CyberSourceCreditResults(reply, refToken);
        }
        catch (ClientException | FaultException | ParseTransactionResultsException exception) {
            throw new IOException("CyberSource credit " + transactionNo + " failed: " + exception.getMessage(), exception);
        }
    }

    /**
     * The client's settings, from the service.
     */
    private Properties properties() {
        Properties props = new Properties();
        CyberSourceSecurity security = myService.getSecurityInfo();
        props.setProperty(F_MERCHANT_ID, security.getMerchantId());
        props.setProperty(F_SOA_KEY_FILENAME, security.getKeyFilename());
        props.setProperty(F_SOA_KEYS_DIR, myService.getKeysDir());
        props.setProperty(F_SOA_API_VERSION, myService.getApiVersion());
        props.setProperty(F_SOA_SEND_TO_PRODUCTION, String.valueOf(myService.useProductionSite()));
        props.setProperty(F_SOA_ENABLE_LOG, String.valueOf(myService.getIsLoggingOn()));
        props.setProperty(F_SOA_LOG_DIR, myService.getLogDir());
        if (myService.getUrl() != null) {
            props.setProperty(F_SOA_SERVER_URL, myService.getUrl());
        }
        return props;
    }
}
