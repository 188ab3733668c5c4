package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.dorretor.etl.ARFFHeader;

import util.CommandLineOptions;

/**
 * This class calculates the average of a collection of values grouped by a provided
 * discriminator. The filter makes no inferences about the discriminants, and treats them as
 * nominal.
 *
 */
public class Averager extends ARFFFilter {

    /**
     * Constructor.
     *
     * @param name          Attribute name to report
     * @param discriminants Attribute names to base discrimination in subtotaling
     */
    public Averager(String name, String ... discriminants) {

        // Capture parameters.
        myName = name;
        myDiscriminants = discriminants;
        // At least one discriminant is required; an empty list throws
        // ArrayIndexOutOfBoundsException.
        myDiscriminant = discriminants[0];
        // Example: discriminants {"a","b"} give "a_b".
        for (int j=1; j<discriminants.length; j++) myDiscriminant += "_" + discriminants[j];
    }

    /**
     * Set the absolute aspect.
     *
     * @param absolute If true, take the absolute value of any values before averaging
     */
    public void setAbsolute(boolean absolute) {
        myAbsolute = absolute;
    }

    /**
     * Set the history size (0 keeps no history).
     *
     * @param size History length
     */
    public void setHistorySize(int size) {
        myHistorySize = size;
    }

    /**
     * Indicate whether or not to ignore 'zero' values.
     *
     * @param ignore If true, zero values are ignored
     */
    public void setIgnoreZeros(boolean ignore) {
        myIgnoreZeros = ignore;
    }

    /**
     * Setup an initial average count plus sum
     */
    public void initialize(String key, int sum, int ct) {
        // Without history, the sum and count are stored as given. For example, sum 10 and count 2
        // followed by a value of 4 give 14 / 3 = 4. With a history, the sum is spread over ct
        // earlier values: sum 10 and count 3 give 4, 3 and 3.
        if (myHistorySize > 0) {
            myQueues.putIfAbsent(key, new ArrayList<Integer>());
            for (int i=0; i<ct; i++) update(key, 0, 0, sum / ct + (i < sum % ct ? 1 : 0));
        }
        else update(key, sum, ct, 0);
    }

    /**
     * Create a new field.
     *
     * @param in Reader
     * @return The header
     */
    @Override
    protected ARFFHeader readHeader(BufferedReader in) throws IOException {

        // Create a new attribute which will hold the calculated value.
        ARFFHeader header = super.readHeader(in);

        // Example: history 5, discriminant "a_b" and name "x" give "a_b_AVG5_x"; without history
        // the name is "a_b_AVG_x".
        if (myHistorySize > 0) myNewName = myDiscriminant + "_AVG" + myHistorySize + "_" + myName;
        else myNewName = myDiscriminant + "_AVG_" + myName;
        header.add(myNewName, "numeric");

        return header;
    }

    /**
     * For each line, set subtotals.
     *
     * @param line Current line text
     */
    @Override
    protected String process(String line) {

        // If the collection of names discriminates the record, get subtotals.
        // The values are line-separated, so that ("a","bc") and ("ab","c") keep apart.
        String key = getValue(myDiscriminants[0]);
        for (int j=1; j<myDiscriminants.length; j++) key += "\n" + getValue(myDiscriminants[j]);

        // Get the current sum and count subtotals for the current discriminated pattern. If
        // either a sum or a count do not exist, it's the first occurrence of the pattern.
        int sum = getSum(key);
        int ct = getCt(key);

        // If the target attribute value is missing, or zero while ignoring zeros, don't update
        // the average.
        boolean ignore = true;
        int value = 0;
        try {

            // A missing or non-integer value throws, leaving ignore true and value 0.
            value = Integer.parseInt(getValue(myName));
            if (myAbsolute) value = Math.abs(value);
            // The absolute value is taken first, so the zero test sees the adjusted value.
            ignore = (value == 0 && myIgnoreZeros);

            // If not ignoring, add this value to that of the subtotals, which persist for the
            // lifetime of the filter.
            if (!ignore) sum += value;
        }
        catch (NumberFormatException exception) {}

        // When ignoring an entry, report zero for it; it has no effect on the average.
        if (ignore) {
            addValue("0");
        }
        else {
            ++ct;
            // Integer division: sum 7 over count 2 reports "3".
            addValue(String.valueOf(sum / ct));
        }

        // Record the results.
        if (!ignore) update(key, sum, ct, value);

        return getLine();
    }

    /**
     * Based on whether or not a history is being kept, get the sum of x most recent entries or all
     * entries by key.
     *
     * @param key Key
     *
     * @return The sum
     */
    private int getSum(String key) {

        int sum = 0;
        if (myHistorySize > 0) {

            // When a history is specified, sum up the last x values.
            List<Integer> queue = myQueues.get(key);
            if (queue == null) {
                queue = new ArrayList<Integer>();
                myQueues.put(key, queue);
            }
            else {
                // The queue holds only the previous values; the current one is added in process.
                for (int n: queue) sum += n;
            }
        }
        else {

            // Otherwise, use the persisted sum.
            if (mySums.containsKey(key)) sum = mySums.get(key).intValue();
        }

        return sum;
    }

    /**
     * Based on whether or not a history is being kept, get the current size of the queue or the
     * count of all values.
     *
     * @param key Key
     *
     * @return The count
     */
    private int getCt(String key) {

        int ct = 0;
        if (myHistorySize > 0) {
            List<Integer> queue = myQueues.get(key);
            // The queue is never null here, because getSum has just created it.
            return queue.size();
        }
        if (myCts.containsKey(key)) ct = myCts.get(key).intValue();

        return ct;
    }

    /**
     * Update the queue or current sum and count.
     *
     * @param key   Key
     * @param sum   Sum
     * @param ct    Count
     * @param value Value
     */
    private void update(String key, int sum, int ct, int value) {

        if (myHistorySize > 0) {

            // When a history is specified, keep only the most recent values.
            List<Integer> queue = myQueues.get(key);
            queue.add(Integer.valueOf(value));
            // Trimming at size keeps at most size-1 earlier values, so each average spans at most
            // size values. With size 3, the fourth line averages lines 2 to 4. Size 1 averages
            // only the current value.
            if (queue.size() == myHistorySize) queue.remove(0);

        }
        else {

            // Otherwise, use the persisted sum and ct.
            mySums.put(key, sum);
            myCts.put(key, ct);
        }
    }

    private String myName = "";

    // The discriminants properties are defined by the constructor.
    private String myDiscriminant = "";
    private String[] myDiscriminants = null;

    // The new attribute is created in the header method.
    private String myNewName = "";

    // By default, no history is kept.
    private int myHistorySize = 0;

    // The maps record summations.
    private Map<String,Integer> myCts = new HashMap<String,Integer>();
    private Map<String,Integer> mySums = new HashMap<String,Integer>();

    // The history queues are only allocated when history is kept.
    private Map<String,List<Integer>> myQueues = new HashMap<String,List<Integer>>();

    // If true, zero values are left out of the average.
    private boolean myIgnoreZeros = false;

    // If true, all values are reported as positive when calculating averages.
    private boolean myAbsolute = false;

    /**
     * Run averager from the command line.
     */
    public static void main(String[] arguments) throws IOException {

        // Pull in all command line arguments.
        CommandLineOptions options = new CommandLineOptions(arguments);
        boolean absolute = options.getBoolean("-a");
        boolean ignoreZeros = options.getBoolean("-z");
        // The default 0 means no history: a running average over all lines.
        int n = options.getInt("-n", 0);
        String input  = options.shift();
        String output = options.shift();
        String name = options.shift();

        // Create an Averager and run it.
        Averager averager = new Averager(name, options.toArray());
        averager.setIgnoreZeros(ignoreZeros);
        averager.setHistorySize(n);
        averager.setAbsolute(absolute);
        averager.transform(input, output);
    }
}
