/*
 * Concrete type of the single DEBUG9 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class DebugLevel9 extends DebugLevel {
    
    protected DebugLevel9(int level, String strLevel, int syslogEquiv){
        super(level, strLevel, syslogEquiv);
    }

}
