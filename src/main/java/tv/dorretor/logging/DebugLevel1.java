/*
 * Concrete type of the single DEBUG1 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel1 extends DebugLevel {

    protected DebugLevel1(int level, String strLevel, int syslogEquiv) {
        super(level, strLevel, syslogEquiv);
    }
}
