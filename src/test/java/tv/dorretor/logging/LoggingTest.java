/*
 * Checks that AppLog messages reach log4j with their prefixes and that the custom DebugLevel
 * levels filter by threshold. It also checks that an SMTP appender mails an info event when given
 * AlwaysTrueEvaluator, and that StatsStorage reports recent messages and daily totals. Each test
 * writes its own log4j XML and loads it through Configurator. restore then resets and reloads the
 * project configuration, so one test's appenders do not leak into the next.
 */
package tv.dorretor.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.AppLog;

class LoggingTest {

    @TempDir
    File dir;

    @AfterEach
    void restore() {
        LogManager.resetConfiguration();
        Configurator.configure("src/main/resources/log4j.xml");
    }

    /**
     * The root logger refers to an appender named a, so the appender passed in must use that name.
     * The previous configuration is reset first, so old appenders stop receiving events.
     */
    private String configure(String appender, String level) throws Exception {
        File xml = new File(dir, "log4j.xml");
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?>\n"
            + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">" + appender
            + "<root><priority value=\"" + level + "\"/><appender-ref ref=\"a\"/></root>"
            + "</log4j:configuration>");
        LogManager.resetConfiguration();
        Configurator.configure(xml.getPath());
        return xml.getPath();
    }

    @Test
    void appLogMessagesReachLog4jWithPrefixesAndDebugLevels() throws Exception {
        File log = new File(dir, "app.log");
        // The pattern %p %m%n puts the level name and the message on each line. The root level
        // uses log4j's level#class form, so the DebugLevel class parses DEBUG3.
        configure("<appender name=\"a\" class=\"org.apache.log4j.FileAppender\">"
            + "<param name=\"File\" value=\"" + log.getPath() + "\"/>"
            + "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%p %m%n\"/></layout>"
            + "</appender>", "DEBUG3#tv.dorretor.logging.DebugLevel");
        AppLog.instance().warnMsg(null, LoggingTest.class, "m", "careful");
        AppLog.instance().generalInfoMsg(null, null, "g", "hello");
        AppLog.instance().techInfoMsg(null, LoggingTest.class, "t", "tech");
        AppLog.instance().techInfoMsg("short tech");
        AppLog.instance().debugMsg(null, LoggingTest.class, "d", "debug");
        // LEVEL3 passes the DEBUG3 threshold while LEVEL4 is filtered out, and plain DEBUG from
        // debugMsg also passes.
        Logger.getLogger(LoggingTest.class).log(DebugLevel.LEVEL3, "level three");
        Logger.getLogger(LoggingTest.class).log(DebugLevel.LEVEL4, "level four");
        // In the logged text, the frame follows the message in StackTraceElement form, with ***
        // before and after it.
        AppLog.instance().printStackTrace(null, null, "p", "boom", new StackTraceElement[] {new StackTraceElement("C", "m", "C.java", 7)});
        String text = Files.readString(log.toPath());
        // Each call here passes null first, and each line shows [???]. The info calls put
        // [GENERAL] or [TECH] ahead of it, and the short techInfoMsg form logs name=null.
        assertTrue(text.contains("WARN [???] name=m,careful"), text);
        assertTrue(text.contains("INFO [GENERAL] [???] name=g,hello"), text);
        assertTrue(text.contains("INFO [TECH] [???] name=t,tech"), text);
        assertTrue(text.contains("INFO [TECH] [???] name=null,short tech"), text);
        assertTrue(text.contains("DEBUG3 level three"), text);
        assertTrue(text.contains("ERROR [???] name=p,boom *** C.m(C.java:7) *** "), text);
        assertTrue(text.contains("DEBUG [???] name=d,debug"), text);
        assertFalse(text.contains("level four"), text);
        // loggingMessageType is checked while the DEBUG3 configuration is active.
        assertTrue(AppLog.instance().loggingMessageType(4));
        assertTrue(AppLog.instance().loggingMessageType(2));
        assertFalse(AppLog.instance().loggingMessageType(9));
        // toLevel matches the lower-case name here and returns the shared LEVEL9 instance.
        assertSame(DebugLevel.LEVEL9, DebugLevel.toLevel("debug9"));
    }

    @Test
    void everyEventIsMailedThroughTheEvaluator() throws Exception {
        StringBuilder mail = new StringBuilder();
        // A minimal SMTP server on a free loopback port with a backlog of 1, serving one
        // connection from a background thread.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread sink = new Thread(() -> {
                try (Socket socket = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                     PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
                    // Greets with 220, answers 250 to each command and 354 to DATA, and collects
                    // message lines until the lone dot. It returns after replying 221 to QUIT.
                    out.print("220 sink\r\n");
                    out.flush();
                    boolean data = false;
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        if (data) {
                            if (line.equals(".")) {
                                data = false;
                                out.print("250 ok\r\n");
                            }
                            else {
                                mail.append(line).append('\n');
                            }
                        }
                        else if (line.startsWith("DATA")) {
                            data = true;
                            out.print("354 go\r\n");
                        }
                        else if (line.startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            out.flush();
                            return;
                        }
                        else {
                            out.print("250 ok\r\n");
                        }
                        out.flush();
                    }
                }
                catch (Exception exception) {
                    // Errors go into the mail buffer, so they show up in the failure message.
                    mail.append(exception);
                }
            });
            sink.start();
            // By default SMTPAppender mails only on ERROR events, and AlwaysTrueEvaluator makes
            // this INFO event trigger a mail.
            configure("<appender name=\"a\" class=\"org.apache.log4j.net.SMTPAppender\">"
                + "<param name=\"SMTPHost\" value=\"127.0.0.1\"/>"
                + "<param name=\"SMTPPort\" value=\"" + server.getLocalPort() + "\"/>"
                + "<param name=\"From\" value=\"app@localhost\"/><param name=\"To\" value=\"ops@localhost\"/>"
                + "<param name=\"Subject\" value=\"log\"/>"
                + "<param name=\"EvaluatorClass\" value=\"tv.dorretor.logging.AlwaysTrueEvaluator\"/>"
                + "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%p %m%n\"/></layout>"
                + "</appender>", "info");
            AppLog.instance().generalInfoMsg(null, null, "mail", "an info line");
            // Waits at most ten seconds for the sink to finish, so a lost mail cannot hang the
            // test.
            sink.join(10000);
        }
        assertTrue(mail.toString().contains("[GENERAL] [???] name=mail,an info line"), mail.toString());
    }

    @Test
    void statsStorageKeepsRecentMessagesAndDailyCounters() {
        // Three messages go under one key: the first is no longer in the report while the last is.
        // The two daily additions sum to 7.
        StatsStorage stats = new StatsStorage("Billing");
        stats.addStat("errors", "first", 2);
        stats.addStat("errors", "second", 2);
        stats.addStat("errors", "third", 2);
        stats.addDailyStat("lookups", 3);
        stats.addDailyStat("lookups", 4);
        String report = stats.toString();
        assertTrue(report.contains("Billing"));
        assertFalse(report.contains("first"), report);
        assertTrue(report.contains("third"), report);
        assertTrue(report.contains("7"), report);
        // Resetting the daily counters changes the report.
        stats.resetDailyStats();
        assertNotEquals(report, stats.toString());
    }
}
