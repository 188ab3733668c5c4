package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.dorretor.etl.ARFFHeader;

import util.CommandLineOptions;

/**
 * This class removes columns defined either by name or by ARFF type. When reversed, all other
 * columns are removed instead.
 *
 * <p> Usage:
 *
 * <pre>
 *
 * Eliminator eliminator = new Eliminator("value");
 * eliminator.transform(in, out);
 *
 * </pre>
 *
 */
public class Eliminator extends ARFFFilter {

    /**
     * Constructor selecting whether the columns are found automatically by type.
     */
    public Eliminator(boolean automatic) {

        myAutomatic = automatic;
    }

    /**
     * Constructor for removing fields of a given type.
     */
    public Eliminator(boolean automatic, String type) {

        this(automatic);
        // Automatic mode with this type removes every attribute of that ARFF type.
        setType(type);
    }

    /**
     * Constructor accepts the names of the columns to remove. Other configurable properties are
     * applied as defaults and may be set through setter methods.
     */
    public Eliminator(String ... names) {

        // Leaves automatic mode off, so only these names are used.
        myNames = names;
    }

    /**
     * Reversed is false by default, meaning that the listed column names are removed from the
     * output. When true, then all other attributes are removed.
     */
    public void setReversed(boolean reversed) {

        myReversed = reversed;
    }

    /**
     * Set the ARFF type if autodetecting the columns.
     */
    public void setType(String type) {

        myType = type;
    }

    /**
     * Read the existing header, record the indices to remove and remove them from the header.
     *
     * @param in The reader marked at the start of the header
     */
    @Override
    protected ARFFHeader readHeader(BufferedReader in) throws IOException {

        // Create a temporary set of indices.
        Set<Integer> indices = new HashSet<Integer>();

        // For each attribute named, find the index and add it to a set.
        ARFFHeader header = super.readHeader(in);

        // If automatic, get all attributes of the given type and use them as myNames.
        if (myAutomatic) myNames = header.getNames(myType);
        // The set merges repeated names, so no index is removed twice.
        for (String name: myNames) indices.add(header.indexOf(name));

        // In normal mode, simply grab the accumulated list. If reversed, create a list of
        // un-accumulated indices.
        int i;
        // Reversed mode keeps only the named columns and collects every other index.
        if (!myReversed) myIndices.addAll(indices);
        else {
            for (i=0; i<header.getAttributeCt(); i++) {
                if (!indices.contains(i)) myIndices.add(i);
            }
        }

        // Delete from back of list to front.
        Collections.sort(myIndices);
        // Indices are removed highest first so earlier removals do not shift later ones. Removing
        // 1 and then 3 from [a,b,c,d,e] would take e instead of d.
        Collections.reverse(myIndices);
        for (int index: myIndices) header.remove(index);

        return header;
    }

    /**
     * Read a line and process its value(s).
     *
     * @param line Current line
     */
    @Override
    protected String process(String line) {

        // For all elements, remove the values.
        for (int index: myIndices) removeValue(index);

        return getLine();
    }

    // The names of the columns and the indices to remove.
    private String[] myNames = null;
    private List<Integer> myIndices = new ArrayList<Integer>();

    // When using automatic deletion of fields, this option may be set to true.
    private boolean myAutomatic = false;
    /**
     * This default type applies only when automatic mode is set without a type, as with -a from
     * the command line.
     */
    private String myType = "eliminate";

    // By default, the names are eliminated. If reversed, then all but the names are
    // removed.
    private boolean myReversed = false;

    /**
     * Code for executing eliminator from the command line.
     */
    public static void main(String[] arguments) throws IOException {

        // Create a simple instance of the column eliminator and execute it.
        CommandLineOptions options = new CommandLineOptions(arguments);
        boolean automatic = options.getBoolean("-a");
        boolean reversed = options.getBoolean("-r");
        String input = options.shift();
        String output = options.shift();
        Eliminator eliminator;
        if (automatic) {
            eliminator = new Eliminator(true);
        }
        else {
            // Without -a, all remaining arguments are column names.
            eliminator = new Eliminator(options.toArray());
        }
        eliminator.setReversed(reversed);
        eliminator.transform(input, output);
    }
}
