/*
 * Stand-in for a GPI box on a serial port (a device that is not here), reached through the
 * javax.comm stand-in over TCP. It has two outputs and two inputs, output N wired back to input N.
 * Start: java -cp "target/classes:target/dependency/*" stubs.GpiBox <port>
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Reads output frames ("*0OR" + output digit + "L" close / "F" open, CR LF) and, when an output
 * changes, reports its looped-back input as a line "IN" + input digit + "0" closed / "1" open, LF.
 * A malformed frame is ignored.
 */
public class GpiBox implements Runnable {

    private final ServerSocket myServer;
    private final boolean[] myClosed = new boolean[3];

    /**
     * Listen on 127.0.0.1 at the port (0 for any free port).
     */
    public GpiBox(int port) throws IOException {
        myServer = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return myServer.getLocalPort();
    }

    /** Start serving in a background thread. */
    public GpiBox start() {
        Thread thread = new Thread(this, "GpiBox");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void run() {
        while (!myServer.isClosed()) {
            try (Socket socket = myServer.accept()) {
                serve(socket);
            }
            catch (IOException exception) {
                // connection ended; wait for the next one
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        OutputStream out = socket.getOutputStream();
        for (String frame = in.readLine(); frame != null; frame = in.readLine()) {
            if (!frame.matches("\\*0OR[12][LF]")) {
                continue;
            }
            int output = frame.charAt(4) - '0';
            boolean close = frame.charAt(5) == 'L';
            synchronized (myClosed) {
                if (myClosed[output] == close) {
                    continue;
                }
                myClosed[output] = close;
            }
            out.write(("IN" + output + (close ? "0" : "1") + "\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    public void close() throws IOException {
        myServer.close();
    }

    public static void main(String[] args) throws IOException {
        GpiBox box = new GpiBox(args.length > 0 ? Integer.parseInt(args[0]) : 7000);
        System.out.println("GPI box listening on 127.0.0.1:" + box.getPort());
        box.run();
    }
}
