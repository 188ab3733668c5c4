/*
 * Tests GPIDevice against the GpiBox stub listening on a local TCP port. A javax.comm system
 * property maps the port name COM7 to the stub's host and port. Outputs driven through GpiOutput
 * and sendOutputMessage come back as input events to a registered handler. The second test checks
 * that the loopback program prints usage when it gets too few arguments.
 */
package tv.dorretor.GPI;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stubs.GpiBox;

class GPIDeviceTest {

    @Test
    void outputsLoopBackToInputHandlers() throws Exception {
        GpiBox box = new GpiBox(0).start();
        System.setProperty("javax.comm.COM7", "127.0.0.1:" + box.getPort());
        GPIDevice device = GPIDevice.getGPIDevice("COM7");
        // getGPIDevice hands back the same instance for a port name it has already opened.
        assertSame(device, GPIDevice.getGPIDevice("COM7"));
        LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
        // The handler is registered for input 1 only and records the line number and the open or
        // closed state.
        device.registerForCallback((input, closed, time) -> events.add(input + (closed ? " closed" : " open")), 1);
        GpiOutput output = new GpiOutput(device, 1);

        output.sendContactClosure();
        assertEquals("1 closed", events.poll(5, TimeUnit.SECONDS));
        assertTrue(output.isClosed());
        output.sendContactOpen();
        assertEquals("1 open", events.poll(5, TimeUnit.SECONDS));
        // Output 2 also reaches the box, but the handler for input 1 receives no event within 300
        // ms.
        device.sendOutputMessage(2, true);
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));

        // Output 3, input 0 and a port name with no mapping property are each rejected with
        // GPIException.
        assertThrows(GPIException.class, () -> device.sendOutputMessage(3, true));
        assertThrows(GPIException.class, () -> device.registerForCallback((i, c, t) -> { }, 0));
        assertThrows(GPIException.class, () -> GPIDevice.getGPIDevice("COM99"));
        box.close();
    }

    @Test
    void loopbackProgramPrintsUsage() {
        // System.out is swapped for a buffer and restored in finally, so a throwing main cannot
        // leave the redirect in place.
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            GPITest.main(new String[] {"1"});
        }
        finally {
            System.setOut(old);
        }
        assertTrue(bytes.toString().startsWith("Usage: GPITest <inputLine#> <comPort>"));
    }
}
