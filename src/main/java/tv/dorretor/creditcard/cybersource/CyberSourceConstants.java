/*
 * Shared vocabulary for the gateway integration: string keys for the order page form, the
 * key=value reply, the credit request and the SOAP toolkit properties, plus defaults and enums
 * that turn reply values into typed codes. Classes implement this interface, as the results base
 * and the service do, so they can use the names without qualification. Reply parsing reads these
 * keys from a string map, then maps decision text, numeric reason codes and card type numbers
 * through the enums. Their lookups differ on unknown input: TransactionType and
 * TransactionDecision throw, while ReasonCode and CreditCardType fall back to an unknown constant.
 */
package tv.dorretor.creditcard.cybersource;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants used for the integration with CyberSource
 */
public interface CyberSourceConstants {
    /**
     * Keys of the fields sent with an order page request; the values stored under them are plain
     * strings.
     */
    public static final String F_AMOUNT = "amount";
    public static final String F_CURRENCY = "currency";
    public static final String F_ORDERPG_TRANS_TYPE = "orderPage_transactionType";
    public static final String F_ORDERPG_TIMESTAMP = "orderPage_timestamp";
    public static final String F_MERCHANT_ID = "merchantID";
    public static final String F_ORDERPG_VERSION = "orderPage_version";
    public static final String F_ORDERPG_SIG_PUBLIC = "orderPage_signaturePublic";
    public static final String F_ORDERPG_SERIAL_NO = "orderPage_serialNumber";
    public static final String F_ORDER_NUMBER = "orderNumber";

    /**
     * Free-form merchant fields of the order page form; the campaign aliases below reuse the first
     * two.
     */
    public static final String F_MERCHANT_DATA1 = "merchantDefinedData1";
    public static final String F_MERCHANT_DATA2 = "merchantDefinedData2";
    public static final String F_MERCHANT_DATA3 = "merchantDefinedData3";
    
    /**
     * Aliases, not new keys: F_CAMPAIGN_BUY_ID is the same string as F_MERCHANT_DATA1, so putting
     * both into one map keeps only the later value.
     */
    public static final String F_CAMPAIGN_BUY_ID = F_MERCHANT_DATA1;
    public static final String F_CAMPAIGN_BUY_NAME = F_MERCHANT_DATA2;
    
    /**
     * Keys of a credit request; amount and currency here are purchaseTotals fields, not the order
     * page amount and currency keys above.
     */
    public static final String F_CREDIT_REQUEST_ID= "ccCreditService_captureRequestID";
    public static final String F_CREDIT_REQ_TOKEN_ID = "ccCreditService_captureRequestToken";
    public static final String F_CREDIT_TOTAL_AMT = "purchaseTotals_grandTotalAmount";
    public static final String F_CREDIT_CURRENCY = "purchaseTotals_currency";
    public static final String F_CREDIT_RUN = "ccCreditService_run";
    public static final String F_CREDIT_MECHANT_REF_CODE = "merchantReferenceCode";
    
    
    // SOAP Toolkit properties
    public static final String F_SOA_KEYS_DIR = "keysDirectory";
    /**
     * Property names for the SOAP toolkit configuration; the service keeps matching settings whose
     * defaults are the DEFAULT_SOA_ constants below.
     */
    public static final String F_SOA_SEND_TO_PRODUCTION = "sendToProduction";
    public static final String F_SOA_API_VERSION = "targetAPIVersion";
    public static final String F_SOA_KEY_FILENAME = "keyFilename";
    public static final String F_SOA_ENABLE_LOG = "enableLog";
    public static final String F_SOA_LOG_DIR = "logDirectory";
    public static final String F_SOA_LOG_FILENAME = "logFilename";
    public static final String F_SOA_USE_HTTP_CLIENT = "useHttpClient";
    public static final String F_SOA_REQ_TIMEOUT = "timeout";
    public static final String F_SOA_SERVER_URL = "serverURL";
    
    //response fields
    public static final String F_ORDER_NUMBER_SIG = "orderNumber_publicSignature";
    /**
     * Reply fields from the order page; several come in pairs with a companion key ending in
     * _publicSignature.
     */
    public static final String F_ORDER_AMOUNT = "orderAmount";
    public static final String F_ORDER_AMOUNT_SIG = "orderAmount_publicSignature";
    public static final String F_ORDER_CURRENCY = "orderCurrency";
    public static final String F_ORDER_CURRENCY_SIG = "orderCurrency_publicSignature";
    public static final String F_BILLING_CITY = "billTo_city";
    public static final String F_BILLING_COUNTRY = "billTo_country";
    public static final String F_BILLING_CUSTOMER_ID = "billTo_customerID";
    public static final String F_BILLING_EMAIL = "billTo_email";
    public static final String F_BILLING_FNAME = "billTo_firstName";
    public static final String F_BILLING_LNAME = "billTo_lastName";
    public static final String F_BILLING_STATE = "billTo_state";
    public static final String F_BILLING_STREET = "billTo_street1";
    public static final String F_BILLING_ZIP = "billTo_postalCode";
    public static final String F_BILLING_PHONE = "billTo_phoneNumber";
    public static final String F_PAYMENT_OPTION = "paymentOption";
    public static final String F_CARD_TYPE = "card_cardType";
    public static final String F_CCAUTH_AMOUNT = "ccAuthReply_amount";
    public static final String F_CCAUTH_REASON_CODE = "ccAuthReply_reasonCode";
    public static final String F_CCAUTH_AUTH_CODE = "ccAuthReply_authorizationCode";
    public static final String F_CCAUTH_AVS_CODE = "ccAuthReply_avsCode";
    public static final String F_CCAUTH_CV_CODE = "ccAuthReply_cvCode";
    public static final String F_CCAUTH_AUTH_TIME = "ccAuthReply_authorizedDateTime";
    
    //Generic response fields
    public static final String F_COMMENTS = "comments";
    /**
     * Reply keys shared across reply kinds; the credit results read decision, request ID, request
     * token and reason code from this group, and decision is the only one they require.
     */
    public static final String F_REASON_CODE = "reasonCode";
    public static final String F_ORDERPG_REQUEST_TOKEN = "orderPage_requestToken";
    public static final String F_REQUEST_TOKEN = "requestToken";
    public static final String F_TRANS_SIGNATURE = "transactionSignature";
    public static final String F_REQUEST_ID = "requestID";
    public static final String F_RECONCILIATION_ID = "reconciliationID";
    public static final String F_DECISION = "decision";
    public static final String F_DECISION_SIG = "decision_publicSignature";
    
    //Credit reply fields
    public static final String F_CREDIT_REPL_AMOUNT = "ccCreditReply_amount";
    public static final String F_CREDIT_REPL_REASON_CODE = "ccCreditReply_reasonCode";
    public static final String F_CREDIT_REPL_RECONCIL_ID = "ccCreditReply_reconciliationID";
    /**
     * Prefixes rather than full keys: the reply numbers field names from 0, as invalidField_0,
     * invalidField_1, and the credit results append indexes 0 to 9 until one is absent.
     */
    public static final String F_CREDIT_REPL_INVALID_FIELD_PRE = "invalidField_";
    public static final String F_CREDIT_REPL_MISSING_FIELD_PRE = "missingField_";
    
    /**
     * The credit reply names merchant data differently from the order form's merchantDefinedData1
     * and merchantDefinedData2, so reading campaign data from a credit reply needs these keys.
     */
    public static final String F_CREDIT_CAMPAIGN_BUY_ID = "merchantDefinedData_field1";
    public static final String F_CREDIT_CAMPAIGN_BUY_NAME = "merchantDefinedData_field2";
    
    /**
     * A currency value in lower case, not a field key.
     */
    public static final String CURRENCY_US_DOLLARS = "usd";
    
    public static final String UTF_8_ENC = "utf-8";
    /**
     * Defaults copied into each new CyberSourceService; its setters keep them when handed null.
     */
    public static final String DEFAULT_SOA_API_VERSION = "1.43";
    public static final String DEFAULT_SOA_KEYS_DIR = "keys";
    public static final String DEFAULT_SOA_LOG_DIR = "logs";
    
    
    /**
     * Transaction types with value holding the wire text; the combined types are single
     * comma-joined strings, so their word order matters for lookup.
     */
    public enum TransactionType {
        AUTHORIZATION   ("authorization"),
        AUTH_SUBSCRIPTION  ("authorization,subscription"),
        SALE            ("sale"),
        SALE_SUBSCRIPTION  ("sale,subscription"),
        SUBSCRIPTION    ("subscription"),
        SUBSCRIPTION_MODIFY("subscription_modiy");
        
        public final String         value;
        
        private TransactionType(String val) {
            value = val;
        }
        
        /**
         * Matches the whole value ignoring case, so "SALE" gives SALE but
         * "subscription,authorization" matches nothing; no match, null included, throws
         * IllegalArgumentException.
         */
        public static TransactionType fromString(String val) {
            for (TransactionType t : TransactionType.values()) {
                if (t.value.equalsIgnoreCase(val)) {
                    return t;
                }
            }
            throw new IllegalArgumentException("Invalid Transaction Type " + val);
        }
    };
    
    /**
     * Numeric reason codes from replies grouped by cause, with UNKNOWN_REASON (0) standing in for
     * any number that has no constant.
     */
    public enum ReasonCode {
        SUCCESS                     (100),
        
        //Problem with CyberSource
        ERROR_RESEND                (150),
        SERVER_TIMEOUT              (151),
        SERVER_TOO_LONG             (152),
        
        //Authorization Issues
        AVS_FAILED                  (200),
        CALL_ISSUING_BANK           (201),
        CARD_EXPIRED                (202),
        CARD_DECLINED               (203),
        INSUFFICIENT_FUNDS          (204),
        CARD_STOLEN                 (205),
        BANK_UNAVAILABLE            (207),
        CARD_INACTIVE               (208),
        CREDIT_LIMIT_REACHED        (210),
        CARD_CVV_INVALID            (211),
        ACCOUNT_DECLINED            (220),
        ACCOUNT_ON_NEGATIVE_LIST    (221),
        ACCOUNT_IS_FROZEN           (222),
        
        //Merchant Configuration Issues
        CARD_CVV_MISMATCH           (230),
        ACCOUNT_NUMBER_INVALID      (231),
        CARD_TYPE_UNSUPPORTED       (232),
        REQUEST_DECLINED            (233),
        MERCHANT_CONFIG_INVALID     (234),
        GENERAL_PROCESSOR_ERROR     (236),

        
        //Miscellaneous Problems
        CARD_TYPE_NUMBER_MISMATCH   (240),
        
        //CyberSource timeouts
        PMT_PROCESSOR_TIMEOUT       (250),
        
        //3D Secure errors
        AUTHENTICATE_CARDHOLDER     (475),
        NO_AUTHENTICATION           (476),
        
        //An invalid parameter was passed to the service. Refer to the value of the missingField_0 field for more information.
        INVALID_PARAMETER           (102),
        
        //an unforseen error has occurred.
        UNKNOWN_REASON              (0);
        
        public final int            value;
        
        private ReasonCode(int v) {
            value = v;
        }
        
        /**
         * Lookup table from code number to constant, filled once in the static block after every
         * constant exists; the numbers are all distinct, so no entry overwrites another.
         */
        private static Map<Integer, ReasonCode> theMap = new HashMap<Integer, ReasonCode>();

        static {
            for (ReasonCode s : values()) {
                theMap.put(s.value, s);
            }
        }
        
        /**
         * Constant-time lookup that never returns null: 204 gives INSUFFICIENT_FUNDS, while 209,
         * absent from the table, gives UNKNOWN_REASON.
         */
        public static ReasonCode fromValue(int v) {
            ReasonCode c = theMap.get(v);
            if (c != null) {
                return c;
            }
            return ReasonCode.UNKNOWN_REASON;
        }
    };

    /**
     * Card type numbers with gaps (no 6, none from 8 to 23), so lookups go by value rather than by
     * ordinal.
     */
    public enum CreditCardType {
        UNKNOWN_CARD_TYPE(0),
        VISA            (1),
        MASTER_CARD     (2),
        AM_EX           (3),
        DISCOVER        (4),
        DINERS_CLUB     (5),
        JCB             (7),
        MAESTRO         (24);
        
        public final int            value;
        
        private CreditCardType(int v) {
            value = v;
        }
        
        /**
         * Linear scan over the eight constants; an unmatched number such as 6 returns
         * UNKNOWN_CARD_TYPE instead of throwing.
         */
        public static CreditCardType fromValue(int v) {
            for (CreditCardType t : CreditCardType.values()) {
                if (t.value == v) {
                    return t;
                }
            }
            return UNKNOWN_CARD_TYPE;
        }
    }
    
    /**
     * Reply decisions; the constant names themselves are the wire text, matched without regard to
     * case.
     */
    public enum TransactionDecision {
        ACCEPT,
        REVIEW,
        ERROR,
        REJECT;
        
        /**
         * "accept" and "ACCEPT" both give ACCEPT; any other text, or null, throws
         * IllegalArgumentException, which the credit results constructor lets propagate.
         */
        public static TransactionDecision fromString(String s) {
            for (TransactionDecision decision : TransactionDecision.values()) {
                if (decision.name().equalsIgnoreCase(s)) {
                    return decision;
                }
            }
            throw new IllegalArgumentException("Invalid Decision String " + s);
        }
    }
    

}
