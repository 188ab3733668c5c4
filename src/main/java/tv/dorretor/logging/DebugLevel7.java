/*
 * Concrete type of the single DEBUG7 instance that DebugLevel creates.
 */
package tv.dorretor.logging;

public class  DebugLevel7 extends DebugLevel {

    protected DebugLevel7(int level, String strLevel, int syslogEquiv){
        super(level, strLevel, syslogEquiv);
    }
}
