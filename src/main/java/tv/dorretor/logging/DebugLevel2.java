/*
 * Concrete type of the single DEBUG2 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel2 extends DebugLevel {

    protected DebugLevel2(int level, String strLevel, int syslogEquiv) {
        super(level, strLevel, syslogEquiv);
    }

}
