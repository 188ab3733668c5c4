/*
 * Checks that each getter consumes one occurrence of a flag and its value, in order, so a second
 * call sees the next occurrence or null. Flags that are absent give the supplied default. The
 * leftover plain arguments keep their order: toArray leaves them in place, while shift removes
 * them one by one.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CommandLineOptionsTest {

    @Test
    void flagsAnywhereRepeatedAndDefaults() {
        CommandLineOptions options = new CommandLineOptions(
            new String[] {"in", "-r", "a=b", "-k", "out", "-r", "c=d", "-n", "3"});
        assertTrue(options.getBoolean("-k"));
        assertFalse(options.getBoolean("-k"));
        assertEquals("a=b", options.getString("-r"));
        assertEquals("c=d", options.getString("-r"));
        assertNull(options.getString("-r"));
        assertEquals(3, options.getInt("-n", 0));
        assertEquals(0.1, options.getDouble("-p", 0.1));
        assertEquals("numeric", options.getString("-t", "numeric"));
        assertArrayEquals(new String[] {"in", "out"}, options.toArray());
        assertArrayEquals(new String[] {"in", "out"}, options.toArray());
        assertEquals("in", options.shift());
        assertEquals("out", options.shift());
        assertNull(options.shift());
    }
}
