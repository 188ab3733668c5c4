/*
 * Tests the card payment services. MockCCardService runs offline. EclinxService and its sample
 * program talk to an EclinxGateway stub. CyberSourceService posts to a CyberSourceGateway stub,
 * using a PKCS12 key store that keytool generates at start-up. Both stubs run on free local ports
 * for the whole class. Results are checked through the approval flag, debit flag, amount, status,
 * message and field-error texts they report.
 */
package tv.dorretor.creditcard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.CyberSourceGateway;
import stubs.EclinxGateway;
import tv.dorretor.creditcard.cybersource.CyberSourceCreditResults;
import tv.dorretor.creditcard.cybersource.CyberSourceResultsBase;
import tv.dorretor.creditcard.cybersource.CyberSourceSecurity;
import tv.dorretor.creditcard.cybersource.CyberSourceService;
import tv.dorretor.creditcard.cybersource.CyberSourceTransactionResults;
import tv.dorretor.creditcard.eclinx.EclinxService;
import tv.dorretor.creditcard.eclinx.EclinxTest;
import tv.dorretor.creditcard.eclinx.EclinxTransactionResults;
import tv.dorretor.logging.Configurator;

class CreditCardServicesTest {

    static EclinxGateway theEclinx;
    static CyberSourceGateway theCyberSource;

    /**
     * Static so that the one key store made in start is shared by every test. setKeysDir points
     * the CyberSource client at it.
     */
    @TempDir
    static File theKeys;

    @BeforeAll
    static void start() throws Exception {
        Configurator.configure("src/main/resources/log4j.xml");
        theEclinx = new EclinxGateway(0).start();
        theCyberSource = new CyberSourceGateway(0).start();
        // A merchant key for the CyberSource client, made here and never committed.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "testmerchant", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "SERIALNUMBER=4710000000000001, CN=testmerchant", "-validity", "30", "-storetype", "PKCS12",
            "-keystore", new File(theKeys, "testmerchant.p12").getPath(), "-storepass", "testmerchant",
            "-keypass", "testmerchant").inheritIO().start();
        // A non-zero exit means no key store, and every CyberSource test would then fail.
        assertEquals(0, keytool.waitFor());
    }

    @AfterAll
    static void stop() {
        theEclinx.stop();
        theCyberSource.stop();
    }

    /**
     * Every card shares the same expiry, CVV and shipping details. Only the number and the name
     * vary, because those are the values the mock and the stubs decide on.
     */
    static AuthInfo card(long number, String name) {
        AuthInfo auth = new AuthInfo();
        auth.setCreditCardNo(number);
        auth.setNameOnCard(name);
        auth.setExpireMM(12);
        auth.setExpireYY(30);
        auth.setCvv(123);
        auth.setIsCvvPresent(true);
        auth.setShipToStreet("12 Peach St");
        auth.setShipToZip("30301");
        return auth;
    }

    @Test
    void mockServiceApprovesAndDeclinesTestNames() throws Exception {
        MockCCardService mock = new MockCCardService();
        // Amounts are in cents: 250 is reported as "$2.50".
        TransactionResults debit = mock.performDebit("T1", "C1", 7, card(4111111111111111L, "Ann"), 250);
        assertTrue(debit.isApproved());
        assertTrue(debit.getRawData().contains("APPROVED for amount $2.50"));
        // Each of these holder names makes the mock decline with a message.
        for (String name : new String[] {"invalid", "bad-date", "declined", "expired"}) {
            TransactionResults declined = mock.performCredit("T1", "O1", 7, card(1L, name), 250, 250);
            assertFalse(declined.isApproved(), name);
            assertNotNull(declined.getMessage());
        }
        assertTrue(mock.confirmDebitTransaction("T1", 250).isApproved());
        // Parsing maps transactionID to the transaction ID and turns the amount text "99" into 99.
        TransactionResults parsed = mock.parseTransactionResults(Map.of("transactionID", "T9", "amount", "99"));
        assertEquals("T9", parsed.getTransactionID());
        assertEquals(99, parsed.getTotalAmt());
    }

    @Test
    void eclinxSampleProgramDebitsThenCredits() {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        // The sample program reads the gateway URL from this property. The property and System.out
        // are both restored in finally.
        System.setProperty("eclinx.url", "http://127.0.0.1:" + theEclinx.getPort() + "/");
        try {
            EclinxTest.main(new String[0]);
        }
        finally {
            System.setOut(old);
            System.clearProperty("eclinx.url");
        }
        String text = bytes.toString();
        assertTrue(text.contains("Status=A") && text.contains("DbCr=D"), text);
        assertTrue(text.contains("AuthMsg=Credit approved"), text);
    }

    @Test
    void eclinxDebitCreditConfirmation() throws Exception {
        EclinxService eclinx = new EclinxService("EcLinx", "user", "secret");
        eclinx.setUrl("http://127.0.0.1:" + theEclinx.getPort() + "/");
        // Debits 500 cents under transaction number E1, and the result reports approval, debit and
        // the same amount.
        EclinxTransactionResults debit = (EclinxTransactionResults) eclinx.performDebit("E1", "C1", 7,
            card(4111111111111111L, "Ann"), 500);
        assertTrue(debit.isApproved() && debit.isDebit());
        assertEquals(500, debit.getTotalAmt());
        // Reusing E1 is refused with status EXISTS. The result text still begins with the
        // transaction number.
        EclinxTransactionResults again = (EclinxTransactionResults) eclinx.performDebit("E1", "C1", 7,
            card(4111111111111111L, "Ann"), 500);
        assertEquals("EXISTS", again.getTransactionStatus().name());
        assertTrue(again.formatResults().startsWith("Transaction #E1"));
        // The same card number with a different last digit is declined.
        EclinxTransactionResults badCard = (EclinxTransactionResults) eclinx.performDebit("E2", "C1", 7,
            card(4111111111111112L, "Ann"), 500);
        assertFalse(badCard.isApproved());
        assertEquals("DECLINED", badCard.getTransactionStatus().name());
        // A credit against an unknown transaction is refused, while a partial credit of 200 of the
        // 500 debited on E1 is approved.
        assertFalse(eclinx.performCredit("E3", "O1", 7, card(4111111111111111L, "Ann"), 500, 500).isApproved());
        assertTrue(eclinx.performCredit("E1", "O1", 7, card(4111111111111111L, "Ann"), 500, 200).isApproved());
        assertTrue(eclinx.confirmDebitTransaction("E1", 500).isApproved());
        assertFalse(eclinx.confirmDebitTransaction("E4", 500).isApproved());
        // Status D with DbCr C parses as neither approved nor a debit. An empty map still formats,
        // with blank number and status.
        TransactionResults parsed = eclinx.parseTransactionResults(Map.of("TranNum", "E5", "Status", "D", "DbCr", "C"));
        assertFalse(parsed.isApproved() || parsed.isDebit());
        assertTrue(new EclinxTransactionResults(Map.of()).formatResults().startsWith("Transaction # (-) for"));
    }

    /**
     * Builds a new client for each use, pointed at the stub's path on the test site and at the
     * generated keys.
     */
    private CyberSourceService cyberSource() {
        CyberSourceService service = new CyberSourceService("CyberSource", new CyberSourceSecurity("testmerchant", "testmerchant.p12"));
        service.setUrl("http://127.0.0.1:" + theCyberSource.getPort() + "/commerce/1.x/transactionProcessor");
        service.setKeysDir(theKeys.getPath());
        service.setUseProductionSite(false);
        return service;
    }

    @Test
    void cyberSourceCreditThroughTheClient() throws Exception {
        AuthInfo auth = card(4111111111111111L, "Ann");
        // The reference token comes back as the correlation ID.
        auth.setReferenceToken("token-1");
        CyberSourceCreditResults credit = (CyberSourceCreditResults) cyberSource().performCredit("CR-1", "order-1", 7,
            auth, 1000, 53);
        assertTrue(credit.isApproved(), credit.getRawData());
        // The credit amount is the last argument, 53, not the 1000 passed before it.
        assertEquals(53, credit.getTotalAmt());
        assertEquals("CR-1", credit.getTransactionID());
        assertEquals("token-1", credit.getCorrelationID());

        // An empty order reference leaves the capture request ID out, which the stub reports as a
        // missing field. A zero amount is reported as an invalid field with an INVALID_PARAMETER
        // message, and that text is compared after trimming.
        CyberSourceCreditResults missing = (CyberSourceCreditResults) cyberSource().performCredit("CR-2", "", 7,
            auth, 1000, 53);
        assertFalse(missing.isApproved());
        assertEquals("Missing Fields:ccCreditService_captureRequestID", missing.getErrorFields());
        CyberSourceCreditResults invalid = (CyberSourceCreditResults) cyberSource().performCredit("CR-3", "order-1", 7,
            auth, 1000, 0);
        assertFalse(invalid.isApproved());
        assertEquals("Invalid Fields:purchaseTotals_grandTotalAmount", invalid.getErrorFields().trim());
        assertTrue(invalid.getMessage().contains("INVALID_PARAMETER"), invalid.getMessage());
    }

    @Test
    void cyberSourceReceiptParsing() throws Exception {
        Map<String, String> receipt = new HashMap<String, String>();
        receipt.put("decision", "ACCEPT");
        receipt.put("orderPage_transactionType", "sale");
        receipt.put("orderNumber", "ORD-1");
        receipt.put("orderAmount", "12.34");
        receipt.put("orderCurrency", "usd");
        receipt.put("requestID", "REQ-1");
        receipt.put("reasonCode", "100");
        CyberSourceTransactionResults accepted = (CyberSourceTransactionResults) cyberSource().parseTransactionResults(receipt);
        assertTrue(accepted.isApproved());
        // The receipt's decimal amount becomes cents: "12.34" gives 1234. orderNumber becomes the
        // transaction ID.
        assertEquals(1234, accepted.getTotalAmt());
        assertEquals("ORD-1", accepted.getTransactionID());
        // REJECT with reason 203 yields a message naming CARD_DECLINED.
        receipt.put("decision", "REJECT");
        receipt.put("reasonCode", "203");
        TransactionResults rejected = cyberSource().parseTransactionResults(receipt);
        assertFalse(rejected.isApproved());
        assertTrue(rejected.getMessage().contains("CARD_DECLINED"), rejected.getMessage());
        // Without orderNumber the receipt cannot be parsed at all.
        receipt.remove("orderNumber");
        assertThrows(ParseTransactionResultsException.class, () -> cyberSource().parseTransactionResults(receipt));
        // Each line is split at its first '=' only, so a value that itself contains '=' characters
        // is kept whole.
        assertEquals("Q2hlY2sgdGhpcyBzaWduYXR1cmU=", CyberSourceResultsBase.parseReplyData(
            "decision_publicSignature=Q2hlY2sgdGhpcyBzaWduYXR1cmU=\n").get("decision_publicSignature"));
    }
}
