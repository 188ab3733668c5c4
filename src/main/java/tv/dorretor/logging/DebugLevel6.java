/*
 * Concrete type of the single DEBUG6 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel6 extends DebugLevel {

    protected DebugLevel6(int level, String strLevel, int syslogEquiv){
        super(level, strLevel, syslogEquiv);
    }
}
