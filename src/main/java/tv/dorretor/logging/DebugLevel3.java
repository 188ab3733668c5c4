/*
 * Concrete type of the single DEBUG3 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel3 extends DebugLevel {

    protected DebugLevel3(int level, String strLevel, int syslogEquiv) {
        super(level, strLevel, syslogEquiv);
    }
}
