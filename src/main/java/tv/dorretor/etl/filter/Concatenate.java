package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This simple extension of ARFFFilter reads two ARFF files and concatenates the records. Assumes
 * the files provided have exactly the same headers (though names are not checked).
 */
public class Concatenate extends ARFFFilter {

    /**
     * Reads the first file using the super's cursor loop, then appends the second file records
     * to the output.
     *
     * @param inPath0 First input file path
     * @param inPath1 Second input file path
     * @param outPath Output file path
     */
    public void transform(String inPath0, String inPath1, String outPath) throws IOException {

        // Do the default transform.
        transform(inPath0, outPath);

        // Open up another reader to the second input file, and a writer to the output.
        BufferedReader reader = null;
        BufferedWriter writer = null;
	    try {
            reader = new BufferedReader(new FileReader(inPath1));
            // Opened in append mode so the second file's records follow the first instead of
            // overwriting them.
            writer = new BufferedWriter(new FileWriter(outPath, true));

            // Skip the header for the second file -- assume they are the same.
            readHeader(reader);

            // Transfer records from the second input file to the output file by executing the
            // super's doCursor() to re-use the same output handling.
            setWriter(writer);
            // The second file's records pass through the same process/accept path as the first
            // file's.
            doCursor(reader);
        }
        finally {
            try {
                if (reader != null) reader.close();
            }
            finally {
                if (writer != null) writer.close();
            }
        }
    }

    /**
     * Conduct the tranformation.
     */
    public static void main(String[] arguments) throws IOException {

        // Create a concatenator and call it to do the work.
        Concatenate concatenate = new Concatenate();
        // Exactly three arguments are required: two inputs, then the output.
        concatenate.transform(arguments[0], arguments[1], arguments[2]);
    }
}
