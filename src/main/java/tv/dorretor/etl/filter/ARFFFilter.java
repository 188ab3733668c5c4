package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Reader;
import java.io.Writer;

import tv.dorretor.etl.ARFFCursor;

import util.CommandLineOptions;

/**
 * A filter that reads ARFF files using ARFFCursor, optionally writing output to a file or other
 * output stream (System.out, by default). This class may be used directly as a generic
 * pass-through filter, or subclassed when special processing is required.
 *
 * A transform consists of the following steps:
 * 1. A reader is opened to the input file and a writer is opened to the output file.
 * 2. ARFFCursor reads each line and calls the appropriate (virtual) method that allows post
 *    processing.
 * 3. The writer is closed.
 *
 * To create a custom filter, typically the following steps are executed: (1) subclass
 * ARFFFilter, (2) create a constructor, calling a parent constructor, and performing any other
 * required initializations, (3) override other methods required, (4) create a main method that
 * executes some variation of the following:
 * ARFFFilter filter = new ARFFFilter();
 * filter.transform(in, out);
 *
 * Method definitions are shown in the order they might be encountered for a typical file.
 *
 */
public class ARFFFilter extends ARFFCursor {

    /**
     * Setup the filter to pipe the output of another filter into this one. After the
     * transform completes, the other filter need not be cleaned up.
     *
     * @param pipe The other filter (optional).
     * @return The other filter
     */
    public ARFFFilter setPipe(ARFFFilter pipe) {

        // Chains run left to right: after a.setPipe(b).setPipe(c), a writes into b, b writes into
        // c, and only c writes to the real output. Each downstream filter runs in its own thread,
        // started by connect().
        myPipe = pipe;

        // Return the other filter so that it may be assigned a pipe in chains.
        return pipe;
    }

    /**
     * Retrieve the current buffered writer.
     *
     * @return The writer
     */
    protected BufferedWriter getWriter() {

        return myWriter;
    }

    /**
     * Set the current writer.
     *
     * @param writer The writer
     */
    protected void setWriter(BufferedWriter writer) {

        myWriter = writer;
    }

    /**
     * Transform the file defined by a path.
     *
     * @param inPath  Input file path
     */
    public void transform(String inPath) throws IOException {

        transform(inPath, null);
    }

    /**
     * Transform the file defined by a reader and a path.
     *
     * @param inPath  Input file path
     * @param outPath Output file path
     */
    public void transform(String inPath, String outPath) throws IOException {

        theLogger.info("Transforming " + inPath + " to " + outPath + " ...");

        // Setup readers and writers using the file paths.
        Reader in = null;
        Writer out = null;
	    try {
            in = new FileReader(inPath);
            // A null outPath leaves out null, which transform(Reader, Writer) turns into
            // System.out.
            if (outPath != null) out = new FileWriter(outPath);

            // Now defer to transform() to do the work.
            transform(in, out);
        }
        catch (IOException exception) {
            // On failure, close whatever was opened and pass the error on.
            try {
                // The nested try/finally still closes the writer if closing the reader throws.
                if (in != null) in.close();
            }
            finally {
                if (out != null) out.close();
            }
            // Rethrown after cleanup, so the completion message below is logged only on success.
            throw exception;
        }

        theLogger.info("Transformation complete.");
    }

    /**
     * Transform the file stream (defined by a Reader).
     *
     * @param in  Input file reader
     * @param out Output writer
     */
    public void transform(Reader in, Writer out) throws IOException {

	    try {
            // Setup output writer. If null, write to the console (System.out).
            if (out == null) out = new OutputStreamWriter(System.out);

            // If using a pipe, hook it to the output writer.
            if (myPipe != null) out = myPipe.connect(out);

            // Now proceed as usual, instantiating a buffered writer and traversing the
            // file using the super's cursor method.
            myWriter = new BufferedWriter(out);
            // ARFFCursor drives the per-line callbacks (beginCursor, process, accept) from here.
            super.traverse(in);
        }
        finally {
            // Once done, flush and close the writer.
            if (myWriter != null) {
    		    // Flushing and closing are needed even when traversal fails. Closing the buffered
    		    // writer also closes the writer it wraps. When piped, that is the PipedWriter, and
    		    // closing it is what ends the downstream filter's input.
    		    myWriter.flush();
    		    myWriter.close();
    	    }
            // Wait for the pipe's thread, so that the whole chain is written on return.
            if (myPipe != null && myPipe.myThread != null) {
                try {
                    myPipe.myThread.join();
                }
                catch (InterruptedException exception) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Handles pass-through of header line plus comments written prior to it.
     *
     * @param in Reader
     */
    @Override
    protected void beginCursor(BufferedReader in) throws IOException {

        // Write the rest of the comments plus headers using the writer.
        super.beginCursor(in);
        // Runs after the parent's beginCursor, so the header written is the one that call leaves
        // behind, including subclass additions.
        writeHeader();
    }

    /**
     * Write output (lines may be modified).
     *
     * @param line Current line
     */
    @Override
    protected void accept(String line) throws IOException {

        BufferedWriter out = getWriter();
        // With no writer set, accepted lines are silently discarded.
        if (out != null) {
            out.write(line);
            out.newLine();
        }
    }

    /**
     * Write the current line (with possible modfications)
     *
     * @param line Current line
     */
    @Override
    protected String process(String line) {

        // Do any mutations, and write the line to the output.
        mutate();

        // Subclasses that override process may return null to drop a record.
        return getLine();
    }

    /**
     * Allow subclasses to mutate the line as needed.
     */
    protected void mutate() {

    }

    /**
     * Write the header (just simply defer to the writer version of the method).
     */
    protected void writeHeader() throws IOException {

        writeHeader(myWriter);
    }

    /**
     * Connect this filter to another (by forming a pipe, or simply passing data from one
     * filter to the other in its own thread).
     */
    protected Writer connect(Writer out) throws IOException {

        // This filter must run within its own thread, since the output needs to be
        // consumed within another filter's own thread. (It's a producer/consumer
        // pattern.)
        PipedWriter pipeOut = new PipedWriter();
        // The reader is bound to pipeOut here; whatever the upstream filter writes to pipeOut
        // arrives on pipeIn.
        PipedReader pipeIn = new PipedReader(pipeOut);
        // The thread runs this filter's transform from pipeIn to out. A separate thread is
        // required because piped streams block when the buffer fills, so reading and writing on
        // one thread could deadlock.
        myThread = new FilterThread(pipeIn, out);
        myThread.start();

        // The caller writes into pipeOut; closing it ends the downstream transform.
        return pipeOut;
    }

    // All filters need a writer; this one is very basic - simply copy the input file to the
    // output.
    private BufferedWriter myWriter;

    // This filter may use a pipe to pass on its output to another filter.
    private ARFFFilter myPipe;

    // The thread this filter runs in when it is another filter's pipe.
    private FilterThread myThread;

    /**
     * Run the translator from the command line.
     */
    public static void main(String[] arguments) throws IOException {

        // Setup any command line options.
        CommandLineOptions options = new CommandLineOptions(arguments);
        options.getBoolean("-v");

        // Run the filter.
        ARFFFilter filter = new ARFFFilter();
        // Java evaluates arguments left to right, so the first positional argument is the input
        // and the second the output. A missing output means System.out.
        filter.transform(options.shift(), options.shift());

        // Output the final results.
        theLogger.info("DATA LINES: " + filter.getLineCt());
    }

    /**
     * Runs filter in its own thread (typically as a pipe).
     */
    private class FilterThread extends Thread {

        // These readers will be set on creation.
        private Reader myIn = null;
        private Writer myOut = null;

        // Constructor accepts a reader and writer.
        FilterThread(Reader in, Writer out) {

            myIn = in;
            myOut = out;
        }

        // Transform within another thread.
        @Override
        public void run() {

            try {
                // run() cannot throw checked exceptions, so downstream failures are only printed
                // and never reach the upstream filter.
                transform(myIn, myOut);
            }
            catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }
}
