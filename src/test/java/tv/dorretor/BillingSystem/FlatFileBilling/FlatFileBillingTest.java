/*
 * Runs the flat-file billing system end to end against an in-process Apache FtpServer bound to
 * loopback. startFtp runs once per class and starts a server on a free port with one write-enabled
 * user whose home is a temporary directory. Each test calls system() to build a configuration from
 * the shipped resources, patched to use that port and a folder of its own. The system queues rows
 * in a local in-process file, uploads a Request.txt, picks up Response.txt from the same folder
 * and reports through Handler, whose queue answers() drains with a timeout. stopTimers cancels
 * every scheduler a test created, so no timer fires into the next test.
 */
package tv.dorretor.BillingSystem.FlatFileBilling;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tv.dorretor.BillingSystem.AccountInfo;
import tv.dorretor.BillingSystem.BillingHandlerInterface;
import tv.dorretor.BillingSystem.BillingSystemConstants;
import tv.dorretor.BillingSystem.BillingSystemConstants.BILLING_CLIENT_ID;
import tv.dorretor.BillingSystem.BillingSystemFactory;
import tv.dorretor.BillingSystem.BillingSystemInterface;
import tv.dorretor.logging.Configurator;
import util.ConfigurationException;

class FlatFileBillingTest {

    /**
     * Shared by every test; started in startFtp and stopped in stopFtp.
     */
    static FtpServer theServer;
    /**
     * The port the operating system assigned, because the listener asks for port 0.
     */
    static int thePort;
    /**
     * Root of the FTP user's files. Each test creates its own subfolder under it, so remote files
     * from different tests never meet.
     */
    static File theHome;

    /**
     * A fresh directory for each test. It holds the patched configuration and the system's local
     * billing/inprocess, sent, complete and archive folders.
     */
    @TempDir
    File dir;

    /**
     * Systems created by the current test. JUnit makes a new instance per test method, so the list
     * starts empty each time.
     */
    final List<FlatFileBillingSystem> mySystems = new ArrayList<FlatFileBillingSystem>();

    /**
     * Cancels each system's scheduler after every test, including tests that failed. The pause
     * gives a task that is already running time to finish.
     */
    @AfterEach
    void stopTimers() throws Exception {
        for (FlatFileBillingSystem system : mySystems) {
            system.myTaskScheduler.cancel();
        }
        Thread.sleep(300);
    }

    @BeforeAll
    static void startFtp() throws Exception {
        Configurator.configure("src/main/resources/log4j.xml");
        // The FTP user's home has to exist before the user is saved with it.
        theHome = Files.createTempDirectory("ftphome").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 leaves the choice to the OS; the real port is read back once the server has
        // started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        // An in-memory user store holding a single user. WritePermission lets the billing system
        // upload and remove files, which the first test relies on when it finds the remote folder
        // empty.
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("billing");
        user.setPassword("billing-secret");
        user.setHomeDirectory(theHome.getPath());
        user.setAuthorities(List.of(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        theServer = factory.createServer();
        theServer.start();
        // The cast is needed because getListener is on DefaultFtpServer, not on the FtpServer
        // interface.
        thePort = ((DefaultFtpServer) theServer).getListener("default").getPort();
    }

    @AfterAll
    static void stopFtp() {
        theServer.stop();
    }

    /**
     * Turns each callback into one comparable string: "info <mac> <city>", "error <mac>" or "all
     * <count>". The queue is written on the system's threads and read on the test thread.
     */
    static class Handler implements BillingHandlerInterface {
        final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        public void accountInfoResponse(AccountInfo info) {
            answers.add("info " + info.getMacAddress() + " " + info.getValue(BillingSystemConstants.CITY_ID));
        }
        public void accountErrorResponse(AccountInfo info) {
            answers.add("error " + info.getMacAddress());
        }
        public void accountInfoResponses(AccountInfo[] infos) {
            answers.add("all " + infos.length);
        }
    }

    /** The shipped configuration, its send time a few seconds ahead, polling every second. */
    private BillingSystemInterface system(Handler handler, String folder, String... replacements) throws Exception {
        // Files.copy does not overwrite, so a second call in the same test fails unless these
        // files were deleted first.
        for (String name : new String[] {"request_columns.xml", "response_columns.xml"}) {
            Files.copy(Paths.get("src/main/resources", name), new File(dir, name).toPath());
        }
        // The send time is written as wall-clock time in America/New_York, 3000 ms after now, so
        // the daily send comes due a few seconds into the test.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        time.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        new File(theHome, folder).mkdir();
        // Each replace is a literal text match against the shipped file. If the shipped text
        // changes, the patch quietly does nothing and the test then times out. The port element
        // also gains a directory element that points the upload at the per-test folder.
        String xml = Files.readString(Paths.get("src/main/resources/billing_config.xml"))
            .replace("<port>2121</port>", "<port>" + thePort + "</port><directory>" + folder + "</directory>")
            .replace("01:00:00", time.format(new Date(System.currentTimeMillis() + 3000)))
            .replace("<DelayBetweenFTPResponseCheckSec>60", "<DelayBetweenFTPResponseCheckSec>1");
        // Extra arguments come in pairs, target then replacement. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < replacements.length; i += 2) {
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(new File(dir, "billing.xml").toPath(), xml);
        BillingSystemInterface billing = new BillingSystemFactory(dir.getPath(), dir.getPath(), "billing.xml")
            .getImplementation(BILLING_CLIENT_ID.FLAT_FILE_BILLING_SYSTEM, handler);
        // Only a system that was actually created is recorded, so stopTimers never sees null.
        if (billing != null) {
            mySystems.add((FlatFileBillingSystem) billing);
        }
        // The send is skipped while the request file still has its creation time: write rows later.
        Thread.sleep(100);
        return billing;
    }

    /**
     * Waits up to 40 s for each of count answers and fails with the answers collected so far.
     * Sorting removes the callbacks' arrival order, e.g. "all 2" sorts before "error …" and "info
     * …".
     */
    private List<String> answers(Handler handler, int count) throws Exception {
        List<String> answers = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            String answer = handler.answers.poll(40, TimeUnit.SECONDS);
            assertNotNull(answer, "answers so far: " + answers);
            answers.add(answer);
        }
        answers.sort(null);
        return answers;
    }

    @Test
    void requestsSentAnsweredBySimulatorAndCompleted() throws Exception {
        Handler handler = new Handler();
        // The request file has no header, the response file has one.
        BillingSystemInterface billing = system(handler, "round1", "<useHeader>Yes</useHeader>\n      <FileConfig>request",
            "<useHeader>No</useHeader>\n      <FileConfig>request");
        billing.processASyncGetAccount(new String[] {"0001A2B3C4D5", "0001A2B3C4D6"});
        // With the header off, the local in-process file has exactly one pipe-delimited row per
        // MAC.
        assertEquals(List.of("|0001A2B3C4D5|", "|0001A2B3C4D6|"),
            Files.readAllLines(new File(dir, "billing/inprocess/InProgress.txt").toPath()));
        // Only the asynchronous form is supported.
        assertThrows(UnsupportedOperationException.class, () -> billing.getAccountInfo("0001A2B3C4D5"));

        // One batch callback plus one info per MAC. The test writes no Response.txt here, yet each
        // MAC comes back with a numbered city.
        assertEquals(List.of("all 2", "info 0001A2B3C4D5 City_0", "info 0001A2B3C4D6 City_1"), answers(handler, 3));
        // Gives the completion step time to move files before the folders are inspected.
        Thread.sleep(500);
        // A single day folder under complete receives the request and response copies, with the
        // sent folder and the remote folder both left empty.
        File[] days = new File(dir, "billing/complete").listFiles();
        assertEquals(1, days.length);
        String[] done = days[0].list();
        Arrays.sort(done);
        assertEquals(2, done.length);
        assertTrue(done[0].startsWith("Request_") && done[1].startsWith("Response_"), Arrays.toString(done));
        assertEquals(0, new File(dir, "billing/sent").list().length);
        assertEquals(0, new File(theHome, "round1").list().length);
    }

    @Test
    void responseRowsMatchedToRequestsByMac() throws Exception {
        Handler handler = new Handler();
        BillingSystemInterface billing = system(handler, "round2");
        // Two separate calls end up in a single Request.txt.
        billing.processASyncGetAccount("0001A2B3C4D5");
        billing.processASyncGetAccount("0001A2B3C4D6");
        File request = new File(theHome, "round2/Request.txt");
        // Polls for up to 200 × 100 ms = 20 s for the upload to appear.
        for (int i = 0; i < 200 && !request.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(request.exists());
        // The response has a header row, a row for the first requested MAC and a row for a MAC
        // never requested. The unrequested row produces no callback, and the requested MAC without
        // a row is reported as an error.
        Files.writeString(new File(theHome, "round2/Response.txt").toPath(),
            "|MAC|Account|First Name|Last Name|Address Line 1|City|State|Zip Code|Home Phone Number|Email Address|Account Status|\n"
            + "|0001A2B3C4D5|1000000000001|Ann|Carter||Atlanta|GA|30301|4045550101|ann@example.com|Active|\n"
            + "|0009AAAAAAAA|9|Nobody|Known|1 Nowhere|Nowhere|XX|00000|0|x@example.com|Active|\n");
        assertEquals(List.of("all 2", "error 0001A2B3C4D6", "info 0001A2B3C4D5 Atlanta"), answers(handler, 3));
    }

    @Test
    void rowsSentOnceWhenTheSentFolderIsGone() throws Exception {
        BillingSystemInterface billing = system(new Handler(), "round5");
        billing.processASyncGetAccount("0001A2B3C4D5");
        // File.delete only removes an empty directory, so this passing also shows that the system
        // created an empty sent folder at start-up.
        assertTrue(new File(dir, "billing/sent").delete());
        File request = new File(theHome, "round5/Request.txt");
        for (int i = 0; i < 200 && !request.exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        // The row is still uploaded without the sent folder, and it has left the in-process file,
        // so it is not queued for a second send.
        assertTrue(Files.readString(request.toPath()).contains("|0001A2B3C4D5|"));
        assertFalse(Files.readString(new File(dir, "billing/inprocess/InProgress.txt").toPath()).contains("|0001A2B3C4D5|"));
    }

    @Test
    void oldDayFoldersArchivedAndMissingSettingsRefused() throws Exception {
        // An old day folder holding one request file, plus a folder for today created below.
        File day = new File(dir, "billing/complete/20200101");
        day.mkdirs();
        Files.writeString(new File(day, "Request_20200101120000.txt").toPath(), "|MAC|\n");
        // Today's name uses the default time zone and the yyyyMMdd form the system uses for day
        // folders.
        new File(dir, "billing/complete/" + new SimpleDateFormat("yyyyMMdd").format(new Date())).mkdirs();
        assertNotNull(system(new Handler(), "round3"));
        // At creation the old day is zipped into archive/<day>.zip and its folder removed, while
        // today's folder stays.
        assertFalse(day.exists());
        try (ZipFile zip = new ZipFile(new File(dir, "billing/archive/20200101.zip"))) {
            assertNotNull(zip.getEntry("Request_20200101120000.txt"));
        }
        assertEquals(1, new File(dir, "billing/complete").list().length);

        // Removes the copies from the first system() call so the second call's Files.copy can
        // succeed. The ConfigurationException therefore comes from the renamed ftp_transfer_info
        // element, not from the file copy.
        new File(dir, "request_columns.xml").delete();
        new File(dir, "response_columns.xml").delete();
        assertThrows(ConfigurationException.class,
            () -> system(new Handler(), "round4", "<ftp_transfer_info>", "<ftp_info>", "</ftp_transfer_info>", "</ftp_info>"));
    }
}
