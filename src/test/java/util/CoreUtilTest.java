/*
 * Tests the next-occurrence and date helpers of TimeUtils, the blocking FIFOQueue, and
 * child-element lookups in XmlConfigFile.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class CoreUtilTest {

    @Test
    void nextOccurenceOfTime() {
        // The time is built two minutes ahead in the same zone, so the next occurrence falls
        // today, about 120000 ms away. The bounds leave slack for elapsed time and for seconds
        // being dropped.
        TimeZone zone = TimeZone.getTimeZone("America/New_York");
        Calendar soon = new GregorianCalendar(zone);
        soon.add(Calendar.MINUTE, 2);
        String later = String.format("%02d:%02d:%02d", soon.get(Calendar.HOUR_OF_DAY),
            soon.get(Calendar.MINUTE), soon.get(Calendar.SECOND));
        long wait = TimeUtils.nextOccurenceOfTime(later, zone).getTime() - System.currentTimeMillis();
        assertTrue(wait > 60000 && wait <= 121000, "later today: " + wait);

        // A time two minutes in the past rolls over to tomorrow, nearly 24 hours away. The 22 to
        // 25 hour bounds also cover 23-hour and 25-hour days at daylight saving changes.
        Calendar past = new GregorianCalendar(zone);
        past.add(Calendar.MINUTE, -2);
        String earlier = String.format("%02d:%02d:%02d", past.get(Calendar.HOUR_OF_DAY),
            past.get(Calendar.MINUTE), past.get(Calendar.SECOND));
        wait = TimeUtils.nextOccurenceOfTime(earlier, zone).getTime() - System.currentTimeMillis();
        assertTrue(wait > 22 * 3600000L && wait < 25 * 3600000L, "tomorrow: " + wait);

        // An hour past 23, text that is not a time, and null all give null.
        assertNull(TimeUtils.nextOccurenceOfTime("25:00", zone));
        assertNull(TimeUtils.nextOccurenceOfTime("noon", zone));
        assertNull(TimeUtils.nextOccurenceOfTime(null, zone));

        // Parses a yyyymmdd date to midnight in the zone and formats it back unchanged.
        Calendar day = TimeUtils.calendar("20261217", zone);
        assertEquals("20261217", TimeUtils.yyyymmdd(day));
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    void fifoQueueBlocksUntilAddedAndReturnsNullOnInterrupt() throws Exception {
        FIFOQueue queue = new FIFOQueue();
        // An array lets the lambda hand both results back to the test thread.
        Object[] got = new Object[2];
        Thread consumer = new Thread(() -> {
            got[0] = queue.popFirstObject();
            got[1] = queue.popFirstObject();
        });
        consumer.start();
        // The pauses give the consumer time to block on the empty queue, and later time to take
        // the added item.
        Thread.sleep(200);
        assertTrue(consumer.isAlive());
        queue.addObject("first");
        Thread.sleep(200);
        assertEquals("first", got[0]);
        // Interrupting the second pop while it waits makes it return null rather than throw, and
        // the thread then ends.
        consumer.interrupt();
        consumer.join(2000);
        assertFalse(consumer.isAlive());
        assertNull(got[1]);
        queue.addObject("a");
        queue.addObject("b");
        // The queue still works after the interrupt and hands items out first in, first out.
        assertEquals(2, queue.size());
        assertEquals("a", queue.popFirstObject());
    }

    @Test
    void xmlConfigFileChildLookups(@TempDir File dir) throws Exception {
        File file = new File(dir, "c.xml");
        Files.writeString(file.toPath(),
            "<root><a> one </a><b><a>nested</a></b><a>two</a><c/></root>");
        XmlConfigFile config = new XmlConfigFile(file.getPath());
        Element root = config.checkOutDocument(true).getDocumentElement();
        // Only direct children count, so the a inside b is left out. No match gives an empty
        // array, not null.
        assertEquals(2, XmlConfigFile.getAllMatchingChildElements(root, "a").length);
        assertEquals(0, XmlConfigFile.getAllMatchingChildElements(root, "none").length);
        // The text " one " comes back trimmed.
        assertEquals("one", XmlConfigFile.getFirstTextForElement(XmlConfigFile.findFirstChildElement(root, "a")));
        assertNull(XmlConfigFile.findFirstChildElement(root, "none"));
        // An empty element gives null text.
        assertNull(XmlConfigFile.getFirstTextForElement(XmlConfigFile.findFirstChildElement(root, "c")));
        assertEquals("nested", XmlUtils.getFirstTextForElement(
            XmlUtils.getSingleElementByTagName("a", XmlConfigFile.findFirstChildElement(root, "b"))));
        // Checking out again rereads the file, and malformed XML gives null.
        Files.writeString(file.toPath(), "<root>");
        assertNull(config.checkOutDocument(true));
    }
}
