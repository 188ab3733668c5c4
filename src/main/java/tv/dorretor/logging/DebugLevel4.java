/*
 * Concrete type of the single DEBUG4 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel4 extends DebugLevel {

    protected DebugLevel4(int level, String strLevel, int syslogEquiv) {
        super(level, strLevel, syslogEquiv);
    }
}
