package util;

import java.io.IOException;
import java.net.Socket;

/**
 * A client's TCP connection to a host and port.
 */
public class TcpClientConnection {

    private final String myHost;
    private final int myPort;
    private Socket mySocket;

    public TcpClientConnection(String host, int port) {
        myHost = host;
        myPort = port;
    }

    /**
     * Connect to the host.
     *
     * @return the connected socket, or null if the host refuses or cannot be reached
     */
    public Socket connect() throws IOException {
        try {
            mySocket = new Socket(myHost, myPort);
        }
        catch (java.net.ConnectException | java.net.UnknownHostException exception) {
            mySocket = null;
        }
        return mySocket;
    }

    /**
     * @return the connected socket, or null
     */
    public Socket socket() {
        return mySocket;
    }

    /**
     * Close the connection, if any.
     */
    public void disconnect() {
        if (mySocket != null) {
            try {
                mySocket.close();
            }
            catch (IOException exception) {
                // closing anyway
            }
            mySocket = null;
        }
    }
}
