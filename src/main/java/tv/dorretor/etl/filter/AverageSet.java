package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.dorretor.etl.ARFFHeader;

import util.StringUtils;

/**
 * This class calculates the average of a collection of values grouped by provided discriminator(s).
 * The filter makes no inferences about the discriminants, and treats them as nominal.
 *
 */
public class AverageSet extends ARFFFilter {

    /**
     * Constructor.
     *
     * @param name           ARFF attribute name to report on
     * @param discriminants  Series of attribute names to base discrimination for subtotaling
     */
    public AverageSet(String name, String ... discriminants) {

        // Capture parameters.
        myName = name;

        // Define the columns upon which to discriminate.
        define(discriminants);
    }

    /**
     * Define a discriminating field or set of fields.
     *
     * @param discriminants Series of attribute names to base discrimination for subtotaling
     */
    public void define(String ... discriminants) {

        // Capture list of disciminants in preparation for making the new attributes.
        if (discriminants.length > 0) myDiscriminantLists.add(discriminants);
    }

    /**
     * Create a new field.
     *
     * @param in Reader
     * @return The header
     */
    @Override
    protected ARFFHeader readHeader(BufferedReader in) throws IOException {

        // Create a new attribute which will hold the calculated value. If it already exists,
        // verify that it is the right type.
        ARFFHeader header = super.readHeader(in);

        // For each discriminant defined, create an attribute which represents the average.
        for (String[] discriminants: myDiscriminantLists) {

            // Example: discriminants {"a","b"} with name "x" give the attribute "a_b_AVG_x".
            String avgName = StringUtils.join(discriminants, "_") + "_AVG_" + myName;
            // An existing attribute is reused and retyped to numeric instead of being added twice.
            if (!header.contains(avgName)) header.add(avgName, "numeric");
            else if (!header.getType(avgName).equals("numeric")) header.setType(avgName, "numeric");
        }

        return header;
    }

    /**
     * For each line, set subtotals.
     *
     * @param line Current line text
     */
    @Override
    protected String process(String line) {

        // Make a key for the average that is a concatenation of names. For each delimited key,
        // calculate the average.
        for (String[] discriminants: myDiscriminantLists) {

            try {
                double avg = getAverage(discriminants);
                String avgName = StringUtils.join(discriminants, "_") + "_AVG_" + myName;
                // getAverage has already updated the subtotals, even when an existing value is
                // kept.
                if (!hasValue(avgName)) setValue(avgName, String.valueOf(avg));
            }
            catch (RuntimeException exception) {

                // Exception thrown, e.g. because a name was not found or a value is not a number.
                // Just return null so that line is not emitted.
                return null;
            }
        }

        return getLine();
    }

    /**
     * Get the average by calculating the quotient of the sum / count for each subtotal.
     *
     * @return The calculated average
     */
    protected double getAverage(String[] discriminants) {

        // If the collection of names discriminates the record, get subtotals.
        // The key holds the set's names and its values, each line-separated, so that each set
        // keeps its own subtotals.
        String key = StringUtils.join(discriminants, "\n");
        for (String discriminant: discriminants) key += "\n" + getValue(discriminant);

        // Get the current sum and count subtotals for the current discriminated pattern. If
        // either a sum or a count do not exist, it's the first occurrence of the pattern.
        Integer sum = mySums.get(key);
        if (sum == null) sum = 0;
        Integer ct = myCts.get(key);
        if (ct == null) ct = 0;
        ++ct;

        // Add this value to that of the subtotals, which persist for the lifetime of the filter.
        int value = Integer.parseInt(getValue(myName));
        sum += value;
        mySums.put(key, sum);
        myCts.put(key, ct);

        // Sum 7 over 2 gives 3.5.
        return ((double) sum / ct);
    }

    private String myName = null;

    // Allow for each record to be reported upon by multiple discriminant patterns. For each "set"
    // of discriminants, we'll have an average, sum, and count, plus an attribute name that
    // combines all of them with the reported field.
    private List<String[]> myDiscriminantLists = new ArrayList<String[]>();

    // These maps record the counts and sums for each discriminant set and its values.
    private Map<String,Integer> myCts = new HashMap<String,Integer>();
    private Map<String,Integer> mySums = new HashMap<String,Integer>();
}
