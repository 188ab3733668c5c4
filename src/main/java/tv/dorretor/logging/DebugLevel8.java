/*
 * Concrete type of the single DEBUG8 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel8 extends DebugLevel {

    protected DebugLevel8(int level, String strLevel, int syslogEquiv){
        super(level, strLevel, syslogEquiv);
    }
}
