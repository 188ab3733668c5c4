/*
 * Concrete type of the single DEBUG5 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel5 extends DebugLevel {

    protected DebugLevel5(int level, String strLevel, int syslogEquiv){
        super(level, strLevel, syslogEquiv);
    }
}
