/*
 * Exercises the AMP client against a stub VideoServer that holds two folders of clips and is
 * started once for the class on a free port. Tests reach the stub in three ways: directly through
 * a VideoServerConnection, through the console CommandLineProcessor fed from a replaced System.in
 * and a generated properties file, or through a one-client relay socket that splits or replaces
 * the stub's replies. All tests share the static server, which is closed only after every test has
 * run.
 */
package tv.dorretor.net.amp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.VideoServer;
import tv.dorretor.net.amp.api.AmpConnectionFactory;
import tv.dorretor.net.amp.api.CommandHelper;
import tv.dorretor.net.amp.driver.CommandLineProcessor;
import tv.dorretor.net.amp.driver.TestDriver;
import tv.dorretor.net.amp.video.NAKResponseException;
import tv.dorretor.net.amp.video.NotConnectedException;
import tv.dorretor.net.amp.video.Timecode;
import tv.dorretor.net.amp.video.TimecodeMode;
import tv.dorretor.net.amp.video.VideoClipData;
import tv.dorretor.net.amp.video.VideoServerConnection;
import tv.dorretor.net.amp.video.VideoServerException;
import tv.dorretor.net.amp.video.VideoStatus;

class AmpClientTest {

    static VideoServer theServer;

    /**
     * Builds a map from folder name to clip name to duration text. PROMOS holds PROMO_CLIP_01 to
     * PROMO_CLIP_14. For i = 5 the value is "00050000", which the tests read back as a duration of
     * 5 seconds. ADS holds two clips, one of them with a non-ASCII name.
     */
    static Map<String, Map<String, String>> library() {
        Map<String, String> promos = new LinkedHashMap<String, String>();
        for (int i = 1; i <= 14; i++) {
            promos.put(String.format("PROMO_CLIP_%02d", i), String.format("00%02d0000", i));
        }
        Map<String, String> ads = new LinkedHashMap<String, String>();
        ads.put("PIZZA_30", "00300000");
        ads.put("CAF\u00c9_30", "00300000");
        // Map.of has no set iteration order, so the folders are sorted by name in descending order
        // into a LinkedHashMap, which puts PROMOS before ADS. The console test expects PROMOS as
        // the working folder.
        return Map.of("PROMOS", promos, "ADS", ads).entrySet().stream()
            .sorted((a, b) -> b.getKey().compareTo(a.getKey()))
            .collect(LinkedHashMap::new, (m, e) -> m.put(e.getKey(), e.getValue()), Map::putAll);
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the stub take a free port, which getPort reads back. The listed "1" matches
        // the channel id that every connection here uses.
        theServer = new VideoServer(0, List.of("1"), library()).start();
    }

    @AfterAll
    static void stop() throws Exception {
        theServer.close();
    }

    /**
     * Uses the same values that the console test writes to its properties file: channel 1, a 3000
     * ms timeout, 33.3667 ms per frame, VITC and a command delay of 0.
     */
    static VideoServerConnection connect(int port) throws Exception {
        VideoServerConnection connection = AmpConnectionFactory.getConnection("1", "127.0.0.1", port, 3000, 33.3667,
            TimecodeMode.VITC, 0);
        connection.connect();
        return connection;
    }

    @Test
    void consoleAnswersCommandsFromTheServer() throws Exception {
        // Resolves the directory the test classes were loaded from and writes the properties file
        // there, because the processor is given only the file name. The finally block deletes the
        // file.
        File classes = new File(AmpClientTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File properties = new File(classes, "amptest.properties");
        Files.writeString(properties.toPath(), "amp.client.channel_id=1\namp.client.socket.host=127.0.0.1\n"
            + "amp.client.socket.port=" + theServer.getPort() + "\namp.client.socket.timeout=3000\n"
            + "amp.client.timecode_mode=vitc\namp.client.millis_per_frame=33.3667\namp.client.cmd_delay_millis=0\n");
        // Console answers are read from the log: a message-only layout on the root logger lets the
        // assertions search for plain message text.
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
        Logger.getRootLogger().addAppender(appender);
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(
            "clips\nexists nosuch\nclipdur PROMO_CLIP_03\ncwd\ncheck\ndc\n".getBytes()));
        try {
            new CommandLineProcessor("amptest.properties").run();
        }
        finally {
            // Restored in finally so that a failing run leaves no scripted stdin, extra appender
            // or stray properties file behind for later tests.
            System.setIn(stdin);
            Logger.getRootLogger().removeAppender(appender);
            properties.delete();
        }
        String text = log.toString();
        assertTrue(text.contains("Available Clips total='14'"), text);
        assertTrue(text.contains("<clip_name>PROMO_CLIP_14</clip_name>"), text);
        assertTrue(text.contains("ClipName='nosuch' exists='false'."), text);
        // PROMO_CLIP_03 was stored as "00030000", and the client reports it as 3 seconds.
        assertTrue(text.contains("ClipName='PROMO_CLIP_03' duration=<timecode frames='0' seconds='3' minutes='0' hours='0'/>"), text);
        assertTrue(text.contains("Working Folder='PROMOS'."), text);
        assertTrue(text.contains("Connection Check: 'true'."), text);
    }

    @Test
    void libraryCallsAgainstTheServer() throws Exception {
        VideoServerConnection connection = connect(theServer.getPort());
        assertEquals("A0", connection.deviceInfo().category());
        List<VideoClipData> clips = connection.getAvailableClipList();
        assertEquals(14, clips.size());
        assertEquals("PROMO_CLIP_14", clips.get(13).clipName());
        assertTrue(connection.clipExists("PROMO_CLIP_01"));
        assertFalse(connection.clipExists("NOSUCH"));
        assertFalse(connection.status().idFound());
        assertEquals(5, connection.clipDuration("PROMO_CLIP_05").seconds());
        // A clip the server lacks yields null rather than an exception.
        assertNull(connection.clipDuration("NOSUCH"));

        // Play before anything is cued is refused with a NAK whose response text is 111201.
        assertEquals("111201", assertThrows(NAKResponseException.class, () -> connection.play()).getNAKResponse().response());
        // A refused folder change raises a NAK, and the next status still has the folder-not-found
        // flag set.
        assertThrows(NAKResponseException.class, () -> connection.setWorkingFolder("NOPE"));
        assertTrue(connection.status().folderNotFound());
        connection.setWorkingFolder("ADS");
        assertEquals("ADS", connection.getWorkingFolder());
        // The É in CAFÉ_30 must survive the trip through the protocol. The listing keeps library
        // insertion order, PIZZA_30 then CAFÉ_30.
        assertTrue(connection.clipExists("CAF\u00c9_30"));
        assertEquals("CAF\u00c9_30", connection.getAvailableClipList().get(1).clipName());
        // Cues a clip, sets an out point and plays. The status afterwards shows play with both
        // presets set and no stop.
        connection.inPreset(List.of(VideoClipData.getVideoClipData("PIZZA_30")));
        connection.outPreset(Timecode.getTimecode(0, 10, 0, 0));
        connection.play();
        VideoStatus status = connection.status();
        assertTrue(status.play() && status.inPreset() && status.outPreset() && !status.stop());
        connection.stop();
        assertTrue(connection.status().stop());
        connection.eject();
        status = connection.status();
        assertTrue(status.eject() && !status.inPreset() && !status.play());
        assertNotNull(connection.getServerTimecode(TimeZone.getTimeZone("UTC"), TimecodeMode.LTC));
        connection.disconnect();
        // After disconnect, status throws NotConnectedException, while check just reports false.
        assertThrows(NotConnectedException.class, () -> connection.status());
        assertFalse(connection.check());
    }

    @Test
    void shortTimecodeReplyIsRefused() {
        assertThrows(Exception.class, () -> CommandHelper.constructTimecodeFromResponse("1234"));
    }

    /** A server on a free port that sends answer(command) in two pieces; a null answer closes the connection. */
    static ServerSocket relay(Function<String, String> answer) throws Exception {
        // Listens on loopback with a backlog of 1. The thread accepts a single client, so each
        // relay serves exactly one connection.
        ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = relay.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                OutputStream out = socket.getOutputStream();
                // Each line from the client is one command. Its answer is written in two parts:
                // the first 100 bytes, a 100 ms pause, then the rest, so the client must keep
                // reading until the whole reply is in. For example, a 250-byte reply goes out as
                // 100 then 150 bytes, and a reply of 100 bytes or fewer goes out whole, followed
                // by an empty write.
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String text = answer.apply(line);
                    if (text == null) {
                        // Returning leaves the try-with-resources block, which closes the socket
                        // without replying.
                        return;
                    }
                    byte[] reply = text.getBytes();
                    int first = Math.min(reply.length, 100);
                    out.write(reply, 0, first);
                    out.flush();
                    Thread.sleep(100);
                    out.write(reply, first, reply.length - first);
                    out.flush();
                }
            }
            catch (Exception exception) {
                // client closed
            }
        }).start();
        // Returned while the thread still waits in accept. The caller closes it with
        // try-with-resources, which ends a pending accept with an exception that the catch above
        // swallows.
        return relay;
    }

    @Test
    void emptyListingOrClosedConnection() throws Exception {
        // Any command containing A214 gets the fixed reply 8A140000, and every other command goes
        // to the stub's own answer. The client must turn that reply into an empty clip list.
        try (ServerSocket relay = relay(line -> line.contains("A214") ? "8A140000" : theServer.answer(line))) {
            VideoServerConnection connection = connect(relay.getLocalPort());
            assertEquals(List.of(), connection.getAvailableClipList());
            connection.disconnect();
        }
        // A relay that closes the connection on the first command makes connect fail with
        // VideoServerException.
        try (ServerSocket relay = relay(line -> null)) {
            assertThrows(VideoServerException.class, () -> connect(relay.getLocalPort()));
        }
    }

    @Test
    void longReplyArrivingInPiecesIsReadWhole() throws Exception {
        // Every reply comes from the stub but passes through the splitting relay, so a reply
        // longer than 100 bytes arrives in two pieces and must still yield all 14 clips in order.
        try (ServerSocket relay = relay(theServer::answer)) {
            VideoServerConnection connection = connect(relay.getLocalPort());
            connection.setWorkingFolder("PROMOS");
            List<VideoClipData> clips = connection.getAvailableClipList();
            assertEquals(14, clips.size());
            assertEquals("PROMO_CLIP_01", clips.get(0).clipName());
            connection.disconnect();
        }
    }

    @Test
    void byteConversionProgram() {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            TestDriver.main(new String[0]);
        }
        finally {
            System.setOut(old);
        }
        // The driver prints a byte before and after its conversion, and -127 comes out as 127.
        assertEquals("original value = -127\nnew value=127\n", bytes.toString());
    }
}
