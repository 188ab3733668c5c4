/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves. A port named N
 * is a TCP connection to the "host:port" that the system property javax.comm.N names (for
 * example -Djavax.comm.COM1=127.0.0.1:7000). Only what this project calls is here.
 */
package javax.comm;

import java.util.HashMap;
import java.util.Map;

/**
 * Names a port and opens it.
 */
public class CommPortIdentifier {

    private static final Map<String, CommPortIdentifier> thePorts = new HashMap<String, CommPortIdentifier>();

    private final String myName;
    private final String myAddress;
    private SerialPort myOpenPort;

    private CommPortIdentifier(String name, String address) {
        myName = name;
        myAddress = address;
    }

    /**
     * @throws NoSuchPortException if no javax.comm.&lt;name&gt; property gives the port's address
     */
    public static synchronized CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
        String address = System.getProperty("javax.comm." + name);
        if (address == null) {
            throw new NoSuchPortException("no such port: " + name);
        }
        CommPortIdentifier id = thePorts.get(name);
        if (id == null || !id.myAddress.equals(address)) {
            id = new CommPortIdentifier(name, address);
            thePorts.put(name, id);
        }
        return id;
    }

    public String getName() {
        return myName;
    }

    /**
     * Open the port: connect to its address.
     *
     * @throws PortInUseException if the port is already open or its address cannot be reached
     */
    public synchronized CommPort open(String owner, int timeoutMillis) throws PortInUseException {
        if (myOpenPort != null) {
            throw new PortInUseException(myName + " is in use");
        }
        int colon = myAddress.lastIndexOf(':');
        try {
            myOpenPort = new SerialPort(myName, myAddress.substring(0, colon),
                Integer.parseInt(myAddress.substring(colon + 1)), timeoutMillis);
        }
        catch (Exception exception) {
            throw new PortInUseException(myName + " cannot be opened at " + myAddress + ": " + exception);
        }
        return myOpenPort;
    }
}
