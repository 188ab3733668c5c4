/*
 * Tests the task utilities: DorretorTimer with one-shot, fixed-period and daily tasks,
 * BackgroundProcessor worker pools, a timer task that hands its work to a pool and records its
 * state, and ShutdownableThreadBase's run loop. Each check depends on sleeps long enough for the
 * expected runs to happen, with lenient bounds where the exact count varies.
 */
package tv.dorretor.Task;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tv.dorretor.logging.Configurator;

class TaskTest {

    @BeforeAll
    static void logging() {
        Configurator.configure("src/main/resources/log4j.xml");
    }

    /**
     * Counts runs with an AtomicInteger because the timer thread increments it while the test
     * thread reads it.
     */
    static class Counting extends DorretorTimerTask {
        final AtomicInteger runs = new AtomicInteger();
        Counting(String name) {
            super(name);
        }
        public void runDorretorTimerTask() {
            runs.incrementAndGet();
        }
    }

    @Test
    void timerRunsOnceRepeatedlyAndDaily() throws Exception {
        DorretorTimer timer = new DorretorTimer("t");
        Counting once = new Counting("once");
        Counting repeated = new Counting("repeated");
        Counting daily = new Counting("daily");
        // setRunOnce comes after scheduling, yet the task still runs exactly once within 400 ms
        // and then drops out of the timer's statistics.
        timer.addTimerTask(once, 10);
        once.setRunOnce(true);
        // Period of 50 ms from a zero delay. About eight runs fit into 400 ms, and the test only
        // asks for at least 3.
        timer.addTimerTask(repeated, 0, 50);
        // Noon UTC does not fall within the test, so this task is only listed, not run. A time
        // that does not parse as HH:mm:ss is refused with IllegalStateException.
        timer.addDailyTimerTask(daily, "12:00:00", TimeZone.getTimeZone("UTC"));
        assertThrows(IllegalStateException.class,
            () -> timer.addDailyTimerTask(new Counting("bad"), "noon", TimeZone.getTimeZone("UTC")));
        Thread.sleep(400);
        assertEquals(1, once.runs.get());
        assertTrue(repeated.runs.get() >= 3);
        assertTrue(timer.dumpStatistics().contains("daily"));
        assertFalse(timer.dumpStatistics().contains("once"));
        // After cancel the count holds steady across 200 ms.
        repeated.cancel();
        int count = repeated.runs.get();
        Thread.sleep(200);
        assertEquals(count, repeated.runs.get());
        // A shut-down timer refuses new tasks with IllegalStateException.
        timer.shutdown();
        assertThrows(IllegalStateException.class, () -> timer.addTimerTask(new Counting("late"), 10));
    }

    @Test
    void backgroundProcessorRunsQueuedWorkAndShutsDown() throws Exception {
        // Two worker threads share one queue. Each of the five jobs counts the latch down once, so
        // await succeeds only after all five have run.
        BackgroundProcessor pool = new BackgroundProcessor("pool", 2);
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            pool.add(new BackgroundProcessingIFace() {
                public void runBackground() {
                    done.countDown();
                }
                public String dumpStatistics() {
                    return "";
                }
                public String dailyStatistics() {
                    return "";
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(0, pool.queueSize());
        assertTrue(pool.dumpStatistics().contains("Thread Count: 2"));
        pool.shutdown();
        // After shutdown an add is still queued but never taken, so the queue size stays at 1.
        pool.add(null);
        Thread.sleep(100);
        assertEquals(1, pool.queueSize());
    }

    @Test
    void timerTaskSubmittedToPoolTracksItsState() throws Exception {
        DorretorTimerBackProcessorContainer container = new DorretorTimerBackProcessorContainer("jobs", 1);
        CountDownLatch ran = new CountDownLatch(2);
        // The first run counts down and reports success. The second run brings the latch to zero
        // and throws, which the base records as an error state carrying the exception's message.
        BackgroundProcessingTimerTaskBase task = new BackgroundProcessingTimerTaskBase("work", container) {
            public void doWork() {
                ran.countDown();
                if (ran.getCount() == 0) {
                    throw new IllegalStateException("second run fails");
                }
                setState(TaskStateTrackingIFace.STATE_COMPLETE_SUCCESS);
            }
        };
        task.submitToTimer(0, 1);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertTrue(task.isError());
        assertTrue(task.errorMessage().contains("second run fails"));
        assertTrue(task.cancel());
        assertTrue(container.dumpStatistics().contains("jobs"));
        container.shutdown();
    }

    @Test
    void shutdownableThreadStopsOnShutdown() throws Exception {
        AtomicInteger loops = new AtomicInteger();
        ShutdownableThreadBase worker = new ShutdownableThreadBase() {
            // The base calls dorretorRun repeatedly. Interrupting the 10 s sleep ends one pass,
            // and the loop starts another instead of stopping, so the count reaches 2. Only
            // shutdownThread ends the loop.
            public void dorretorRun() throws InterruptedException {
                loops.incrementAndGet();
                Thread.sleep(10000);
            }
        };
        // The base needs its Thread set before start.
        worker.setThreadClass(new Thread(worker, "worker"));
        assertTrue(worker.start());
        Thread.sleep(100);
        worker.threadClass().interrupt();
        Thread.sleep(100);
        assertEquals(2, loops.get());
        assertTrue(worker.shutdownThread());
        assertFalse(worker.isAlive());
    }
}
