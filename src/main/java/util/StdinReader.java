package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads lines of standard input on its own thread and hands each on as a command line.
 */
public class StdinReader implements Runnable {

    private final BlockingQueue<String> myLines = new LinkedBlockingQueue<String>();
    private final BufferedReader myIn = new BufferedReader(new InputStreamReader(System.in));
    private final Thread myThread;
    private volatile boolean myStopped = false;

    /**
     * Start reading standard input.
     */
    public StdinReader() {
        myThread = new Thread(this, "StdinReader");
        myThread.setDaemon(true);
        myThread.start();
    }

    public void run() {
        try {
            for (String line = myIn.readLine(); line != null && !myStopped; line = myIn.readLine()) {
                myLines.add(line);
            }
        }
        catch (IOException exception) {
            // input closed
        }
    }

    /**
     * Wait for the next line; at the end of input this keeps waiting.
     *
     * @return the line's words, split on white space (empty for a blank line, null once stopped)
     */
    public String[] getCommandLine() {
        try {
            String line = myLines.take().trim();
            return line.length() == 0 ? new String[0] : line.split("\\s+");
        }
        catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Stop reading standard input.
     */
    public void stopReader() {
        myStopped = true;
        myThread.interrupt();
    }
}
