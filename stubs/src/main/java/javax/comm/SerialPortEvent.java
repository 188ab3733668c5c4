/* Stand-in for javax.comm (see CommPortIdentifier): an event on a serial port. */
package javax.comm;

import java.util.EventObject;

/**
 * An event on a serial port; only DATA_AVAILABLE is raised by this stand-in.
 */
public class SerialPortEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public static final int DATA_AVAILABLE = 1;
    public static final int OUTPUT_BUFFER_EMPTY = 2;
    public static final int CTS = 3;
    public static final int DSR = 4;
    public static final int RI = 5;
    public static final int CD = 6;
    public static final int OE = 7;
    public static final int PE = 8;
    public static final int FE = 9;
    public static final int BI = 10;

    private final int myType;

    public SerialPortEvent(SerialPort source, int type, boolean oldValue, boolean newValue) {
        super(source);
        myType = type;
    }

    public int getEventType() {
        return myType;
    }
}
