package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Command line arguments read as flags and positional arguments. Each read consumes what it
 * returns, so flags are read first and the positional arguments are then shifted off in order.
 */
public class CommandLineOptions {

    /**
     * @param arguments The arguments given to a main method
     */
    public CommandLineOptions(String[] arguments) {
        myArguments = new ArrayList<String>(Arrays.asList(arguments));
    }

    /**
     * @return true if the flag is present anywhere; one occurrence is removed
     */
    public boolean getBoolean(String flag) {
        return myArguments.remove(flag);
    }

    /**
     * @return the token after the first occurrence of the flag (both removed), or null if absent
     */
    public String getString(String flag) {
        int index = myArguments.indexOf(flag);
        if (index == -1 || index + 1 >= myArguments.size()) {
            return null;
        }
        myArguments.remove(index);
        return myArguments.remove(index);
    }

    /**
     * @return the token after the flag, or the default if absent
     */
    public String getString(String flag, String dflt) {
        String value = getString(flag);
        return value == null ? dflt : value;
    }

    /**
     * @return the integer after the flag, or the default if absent
     */
    public int getInt(String flag, int dflt) {
        String value = getString(flag);
        return value == null ? dflt : Integer.parseInt(value);
    }

    /**
     * @return the number after the flag, or the default if absent
     */
    public double getDouble(String flag, double dflt) {
        String value = getString(flag);
        return value == null ? dflt : Double.parseDouble(value);
    }

    /**
     * @return the first remaining argument, removed, or null when none is left
     */
    public String shift() {
        return myArguments.isEmpty() ? null : myArguments.remove(0);
    }

    /**
     * @return the remaining arguments (the list is left as it is)
     */
    public String[] toArray() {
        return myArguments.toArray(new String[myArguments.size()]);
    }

    private final List<String> myArguments;
}
