/* Stand-in for javax.comm (see CommPortIdentifier): a serial port carried over TCP. */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.TooManyListenersException;

/**
 * A serial port whose bytes travel over a TCP connection. When bytes arrive and data-available
 * notification is on, the listener gets a DATA_AVAILABLE event and reads them.
 */
public class SerialPort extends CommPort {

    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private final String myName;
    private final Socket mySocket;
    private final PushbackInputStream myIn;
    private SerialPortEventListener myListener;
    private volatile boolean myNotify;

    SerialPort(String name, String host, int port, int timeoutMillis) throws IOException {
        myName = name;
        mySocket = new Socket();
        mySocket.connect(new InetSocketAddress(host, port), timeoutMillis);
        myIn = new PushbackInputStream(mySocket.getInputStream(), 1);
        Thread events = new Thread(this::deliverEvents, "javax.comm " + name);
        events.setDaemon(true);
        events.start();
    }

    /** Waits for bytes and tells the listener of them, until the port is closed. */
    private void deliverEvents() {
        try {
            for (int b = myIn.read(); b != -1; b = myIn.read()) {
                myIn.unread(b);
                SerialPortEventListener listener = myListener;
                if (myNotify && listener != null) {
                    listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE, false, true));
                }
                else {
                    Thread.sleep(50);
                }
            }
        }
        catch (IOException | InterruptedException exception) {
            // the port was closed
        }
    }

    public InputStream getInputStream() {
        return myIn;
    }

    public OutputStream getOutputStream() throws IOException {
        return mySocket.getOutputStream();
    }

    /**
     * @throws TooManyListenersException if a listener is already added
     */
    public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
        if (myListener != null) {
            throw new TooManyListenersException(myName + " has a listener");
        }
        myListener = listener;
    }

    public void notifyOnDataAvailable(boolean enable) {
        myNotify = enable;
    }

    /**
     * Line settings have no meaning over TCP; they are only checked.
     */
    public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity)
        throws UnsupportedCommOperationException {
        if (baud <= 0 || dataBits != DATABITS_8 || stopBits != STOPBITS_1 || parity != PARITY_NONE) {
            throw new UnsupportedCommOperationException("unsupported line settings");
        }
    }

    public void setDTR(boolean dtr) {
    }

    public void setRTS(boolean rts) {
    }
}
