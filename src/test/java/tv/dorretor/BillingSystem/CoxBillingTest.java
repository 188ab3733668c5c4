/*
 * Tests the billing system built by BillingSystemFactory against a BillingServices instance
 * started once for the whole class, with accounts read from a text file. Each test writes a copy
 * of the sample configuration into its own temporary folder, pointed at the service's real port
 * and with any text edits applied, then builds a system through the factory. A Handler collects
 * the asynchronous callbacks in a queue so a test can wait for them. The tests cover synchronous
 * and batch lookups, asynchronous lookups with and without a queue, configuration errors, and the
 * splitting of full names and addresses.
 */
package tv.dorretor.BillingSystem;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.BillingServices;
import tv.dorretor.logging.Configurator;
import util.ConfigurationException;

class CoxBillingTest {

    static BillingServices theServices;

    /**
     * JUnit gives each test method a fresh folder, so one test's configuration never leaks into
     * another.
     */
    @TempDir
    File dir;

    /** Collects what the billing system hands back. */
    static class Handler implements BillingHandlerInterface {
        /**
         * A blocking queue lets a test wait, with a timeout, for callbacks made on another thread,
         * in the order they arrive.
         */
        final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        public void accountInfoResponse(AccountInfo info) {
            answers.add("info " + info.getMacAddress() + " " + info.getValue(BillingSystemConstants.CITY_ID));
        }
        public void accountErrorResponse(AccountInfo info) {
            answers.add("error " + info.getMacAddress());
        }
        public void accountInfoResponses(AccountInfo[] infos) {
            answers.add("infos " + infos.length);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        Configurator.configure("src/main/resources/log4j.xml");
        // Port 0 lets the system pick a free port; getPort reports it, and config() writes it into
        // the configuration. The user and password given here must match the sample configuration
        // for lookups to succeed.
        theServices = new BillingServices(0, "billing", "billing-secret", Files.readAllLines(Paths.get("stubs/accounts.txt"))).start();
    }

    @AfterAll
    static void stop() {
        theServices.stop();
    }

    /** The shipped sample configuration, pointed at the stand-in's port, with the given changes. */
    private String config(String... replacements) throws Exception {
        // If the sample's address text differs from this literal, nothing is replaced and the
        // system targets the wrong port.
        String xml = Files.readString(Paths.get("src/main/resources/billing_config.xml"))
            .replace("127.0.0.1:8090", "127.0.0.1:" + theServices.getPort());
        // Replacements come in pairs of old and new text, applied in order, each replacing every
        // occurrence; an odd count throws at index i + 1.
        for (int i = 0; i < replacements.length; i += 2) {
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(new File(dir, "billing.xml").toPath(), xml);
        // Only the bare name is returned, because the factory is given the folder separately in
        // system().
        return "billing.xml";
    }

    private BillingSystemInterface system(Handler handler, String... replacements) throws Exception {
        return new BillingSystemFactory(dir.getPath(), dir.getPath(), config(replacements)).getImplementation(handler);
    }

    @Test
    void lookupByMacThroughTheFactory() throws Exception {
        BillingSystemInterface billing = system(new Handler());
        AccountInfo info = billing.getAccountInfo("0001A2B3C4D5");
        assertFalse(info.Error(), info.getErrorString());
        assertEquals("1000000000001", info.getValue(BillingSystemConstants.ACCOUNT_NUMBER_ID));
        assertEquals("Ann", info.getValue(BillingSystemConstants.FIRST_NAME_ID));
        assertEquals("12 Peach St", info.getValue(BillingSystemConstants.ADDRESS_LINE_1_ID));
        assertEquals("30301", info.getValue(BillingSystemConstants.ZIP_CODE_ID));
        assertEquals("4045550102", info.getValue(BillingSystemConstants.BUSINESS_PHONE_NUMBER_ID));
        assertEquals("ann@example.com", info.getValue(BillingSystemConstants.EMAIL_ADDRESS_ID));

        // Batch results come back in request order, so the site-code entry is infos[0].
        BillingParameters other = new BillingParameters("0002FFEEDDCC");
        other.setValue(BillingSystemConstants.SITE_CODE_ID, "2");
        AccountInfo[] infos = billing.getAccountInfo(new BillingParameters[] {other, new BillingParameters("0001A2B3C4D6")});
        assertEquals("Phoenix", infos[0].getValue(BillingSystemConstants.CITY_ID));
        assertEquals("Bob", infos[1].getValue(BillingSystemConstants.FIRST_NAME_ID));

        // An unknown MAC gives an error flag and fixed message, not an exception, while empty
        // parameters are rejected with an exception.
        AccountInfo unknown = billing.getAccountInfo(new String[] {"FFFFFFFFFFFF"})[0];
        assertTrue(unknown.Error());
        assertEquals("No Account Information returned from Soap Service.", unknown.getErrorString());
        assertThrows(UnsupportedOperationException.class, () -> billing.getAccountInfo(new BillingParameters()));
        assertTrue(((BillingSystemBase) billing).dumpStatistics().contains("Queue in use: NO"));
        assertTrue(((BillingSystemBase) billing).dumpStatistics().contains("Time Zone: America/New_York"));
    }

    @Test
    void asynchronousLookupsWithAndWithoutQueue() throws Exception {
        // Runs the same checks with the sample's ASyncQueue setting left at N and switched to Y.
        for (String queue : new String[] {"N", "Y"}) {
            Handler handler = new Handler();
            BillingSystemInterface billing = system(handler, "<ASyncQueue>N", "<ASyncQueue>" + queue);
            billing.processASyncGetAccount(new String[] {"0001A2B3C4D5", "0000DEADBEEF"});
            // poll returns null after ten seconds, so a missing callback fails the assertion
            // instead of hanging; the known account answers first, the unknown one second.
            assertEquals("info 0001A2B3C4D5 Atlanta", handler.answers.poll(10, TimeUnit.SECONDS));
            assertEquals("error 0000DEADBEEF", handler.answers.poll(10, TimeUnit.SECONDS));
            // The "Queue Size: 0" line must appear only when the queue is in use.
            assertEquals(queue.equals("Y"), ((BillingSystemBase) billing).dailyStatistics().contains("Queue Size: 0"));
            ((BillingSystemBase) billing).shutDown();
        }
        BillingSystemInterface noHandler = system(null);
        assertThrows(UnsupportedOperationException.class, () -> noHandler.processASyncGetAccount("0001A2B3C4D5"));
    }

    @Test
    void configurationAndCredentialErrors() throws Exception {
        // A wrong password does not stop construction; only the lookup reports an error. Each edit
        // after it must fail construction with ConfigurationException.
        assertTrue(system(new Handler(), "billing-secret", "wrong").getAccountInfo("0001A2B3C4D5").Error());
        assertThrows(ConfigurationException.class, () -> system(new Handler(), "BILLING_SYSTEMS>", "OTHER>"));
        assertThrows(ConfigurationException.class, () -> system(new Handler(), "COX_BILLING_SYSTEM", "NO_SUCH_SYSTEM"));
        assertThrows(ConfigurationException.class, () -> system(new Handler(), "</BILLING_SYSTEMS>", ""));
        assertThrows(ConfigurationException.class, () -> system(new Handler(), "<MSOSiteID>1", "<MSOSiteID>one"));
        assertThrows(ConfigurationException.class, () -> system(new Handler(), "<User>billing</User>", ""));
        assertThrows(ConfigurationException.class,
            () -> new BillingSystemFactory(dir.getPath(), dir.getPath(), "missing.xml"));
    }

    @Test
    void valueMappingsSplitFullNamesAndAddresses() {
        BillingValueMapping mapping = new BillingValueMapping("0001A2B3C4D5");
        // Four words give first name, middle initial, and the last two words joined without a
        // space.
        mapping.setValue(BillingSystemConstants.FULL_NAME_ID, "Ann B Van Dyke");
        assertEquals("Ann", mapping.getValue(BillingSystemConstants.FIRST_NAME_ID));
        assertEquals("B", mapping.getValue(BillingSystemConstants.MIDDLE_INITIAL_ID));
        assertEquals("VanDyke", mapping.getValue(BillingSystemConstants.LAST_NAME_ID));
        mapping.setValue(BillingSystemConstants.FULL_NAME_ID, "Cher");
        assertEquals("Cher", mapping.getValue(BillingSystemConstants.FULL_NAME_ID));
        mapping.setValue(BillingSystemConstants.FULL_ADDRESS_ID, "12 Peach St, Atlanta, GA 30301");
        assertNotNull(mapping.getValue(BillingSystemConstants.FULL_ADDRESS_ID));
        mapping.setValue(BillingSystemConstants.FULL_ADDRESS_ID, "12 Peach St  New Orleans LA 70112");
        assertEquals("Ann", mapping.getValue(BillingSystemConstants.FIRST_NAME_ID));
        assertEquals("12 Peach St", mapping.getValue(BillingSystemConstants.ADDRESS_LINE_1_ID));
        assertEquals("New Orleans", mapping.getValue(BillingSystemConstants.CITY_ID));
        assertEquals("LA", mapping.getValue(BillingSystemConstants.STATE_ID));
        assertEquals("70112", mapping.getValue(BillingSystemConstants.ZIP_CODE_ID));
        // Ids up to 22 are accepted and 23 is rejected.
        assertTrue(BillingValueMapping.validId(22));
        assertFalse(BillingValueMapping.validId(23));
    }
}
