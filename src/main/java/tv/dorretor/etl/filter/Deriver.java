package tv.dorretor.etl.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.dorretor.etl.ARFFHeader;

import util.CommandLineOptions;

/**
 * Class for generating new fields based on the current header and data. Each new field is
 * calculated by an operator applied to operands that are either constants or attribute names.
 *
 * <p> Usage:
 *
 * <pre>
 *
 * Deriver deriver = new Deriver("total", Deriver.OpCode.ADD, "a", "b");
 * deriver.transform(in, out);
 *
 * </pre>
 *
 */
public class Deriver extends ARFFFilter {

    // ARFF types of the non-numeric derived attributes.
    private static final String ARFF_BOOLEAN = "{false,true}";
    private static final String ARFF_NOMINAL = "nominal";

    /**
     * Default constructor (intended for pipes that become a wrapper, adding custom fields to
     * output).
     */
    public Deriver() {

    }

    /**
     * Constructor accepts a new attribute name, an operator name and its operands.
     */
    public Deriver(String name, String op, Object ... operands) {
        // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
        this(name, OpCode.valueOf(op), operands);
    }

    /**
     * Constructor accepts a new attribute name, an operator code and its operands.
     */
    public Deriver(String name, OpCode opCode, Object ... operands) {
        define(name, opCode, operands);
    }

    /**
     * Identify new attributes to create.
     */
    public void define(String name, OpCode opCode, Object ... operands) {

        // Operators are evaluated and added in the order defined.
        myOperators.add(new Operator(name, opCode, operands));
    }

    /**
     * Read the existing header and add the new attributes.
     *
     * @param in The reader marked at the start of the header
     */
    @Override
    protected ARFFHeader readHeader(BufferedReader in) throws IOException {

        ARFFHeader header = super.readHeader(in);

        // Add new attribute names.
        for (Operator operator: myOperators) header.add(operator.getName(), operator.getType());

        return header;
    }

    /**
     * Read a line and process its value(s).
     *
     * @param line Current line
     */
    @Override
    protected String process(String line) {

        // Calculate and set a value for each operator.
        for (Operator operator: myOperators) {

            try {
                // Any RuntimeException drops the whole record: an unknown attribute, an unparsable
                // value, or too few operands for the operator.
                setValue(operator.getName(), operator.calculate(getLine()));
            }
            catch (RuntimeException exception) {

                // Exception may be thrown if either the attribute was not found, or a value
                // could not be parsed. Return null such that the record is not reported.
                return null;
            }
        }

        return getLine();
    }

    /**
     * Operator codes applied for calculating new attributes.
     */
    public enum OpCode {

        // New numeric values.
        ADD,
        SUBTRACT,
        MULTIPLY,
        DIVIDE,
        SUM,
        DIFFERENCE,
        MEAN,

        // Notice the boolean results...
        GREATER_THAN(ARFF_BOOLEAN),
        LESS_THAN(ARFF_BOOLEAN),
        CONTAINS(ARFF_BOOLEAN),
        BETWEEN(ARFF_BOOLEAN),

        // Nominal types.
        CONCATENATE(ARFF_NOMINAL);

        private OpCode(String arffType) {
            // The field initializer runs before this body, so this overrides the "numeric"
            // default.
            myARFFType = arffType;
        }

        private OpCode() { }

        public String getARFFType() { return myARFFType; }

        private String myARFFType = "numeric";
    }

    /**
     * Inner class which represent a single operator which is applied to the header and line.
     */
    class Operator {

        /**
         * Constructor accepts attribute name, operator code and list of operands.
         */
        public Operator(String name, OpCode opCode, Object ... operands) {

            // Simply capture the parameters into an operator description.
            myName = name;
            myOpCode = opCode;
            myOperands = operands;
        }

        public String getName() { return myName; }
        public String getType() { return myOpCode.getARFFType(); }

        /**
         * Calculate the new value based on the current line and this operator's operands.
         */
        public String calculate(String line) {

            // CONTAINS is a special case: determine if one string is contained in the other,
            // notwithstanding case.
            boolean flag;
            String[] strings;
            if (myOpCode == OpCode.CONTAINS) {
                strings = toStringValues(line);
                // This is a case-insensitive substring test using only the first two operands.
                flag = (strings[0].toLowerCase().indexOf(strings[1].toLowerCase()) > -1);
                return String.valueOf(flag);
            }
            if (myOpCode == OpCode.CONCATENATE) {
                StringBuilder builder = new StringBuilder();
                // Operands that name an attribute contribute its value; any other operand is used
                // literally.
                strings = toStringValues(line);
                for (String string: strings) builder.append(string);
                return builder.toString();
            }

            // All of the rest of the operators behave the same (very simplistically).
            double[] values = toDoubleValues(line);
            switch (myOpCode) {

                case ADD:
                    return String.valueOf(values[0] + values[1]);
                case SUBTRACT:
                    return String.valueOf(values[0] - values[1]);
                case MULTIPLY:
                    return String.valueOf(values[0] * values[1]);
                case DIVIDE:
                    // Only positive infinity becomes "0.0": 5/0 gives "0.0", but -5/0 gives
                    // "-Infinity" and 0/0 gives "NaN".
                    String quotient = String.valueOf(values[0] / values[1]);
                    if ("Infinity".equals(quotient)) return "0.0";
                    return quotient;
                case SUM: {
                    double sum = 0;
                    for (double value: values) sum += value;
                    return String.valueOf(sum);
                }
                case DIFFERENCE:
                    // Absolute difference: 3 and 5 give 2.0, where SUBTRACT gives -2.0.
                    return String.valueOf(Math.abs(values[0] - values[1]));
                case MEAN: {
                    double sum = 0;
                    for (double value: values) sum += value;
                    // With no operands this is 0/0, giving "NaN".
                    return String.valueOf(sum / values.length);
                }
                case GREATER_THAN:
                    return String.valueOf(values[0] > values[1]);
                case LESS_THAN:
                    return String.valueOf(values[0] < values[1]);
                case BETWEEN:
                    // Both bounds are exclusive: BETWEEN(5, 5, 10) is false.
                    return String.valueOf(values[0] > values[1] && values[0] < values[2]);
                default: break;
            }

            // Reached only by an OpCode with no case above.
            return "0.0";
        }

        /**
         * Convert operands to doubles.
         */
        private double[] toDoubleValues(String line) {

            // Convert each value to a double (some entries may parse as a value; others must
            // be looked up).
            double[] values = new double[myOperands.length];
            for (int i=0; i < myOperands.length; i++) {

                Object operand = myOperands[i];
                if (operand instanceof Double) values[i] = (Double)operand;
                else {
                    try {
                        // Operands that parse as numbers are constants, so an attribute whose name
                        // looks numeric cannot be referenced.
                        values[i] = Double.parseDouble(operand.toString());
                    }
                    catch (NumberFormatException exception) {
                        // A null value for an unknown name makes parseDouble throw
                        // NullPointerException, which drops the record.
                        values[i] = Double.parseDouble(getValue(operand.toString()));
                    }
                }
            }

            return values;
        }

        /**
         * Make sure that operands that are names are converted to values, and that all are
         * string objects.
         */
        private String[] toStringValues(String line) {

            String[] values = new String[myOperands.length];
            for (int i=0; i < myOperands.length; i++) {

                String operand = myOperands[i].toString();
                values[i] = Deriver.this.getValue(operand);
                // An operand that names no attribute is used as a literal string.
                if (values[i] == null) values[i] = operand;
            }

            return values;
        }

        private String myName = "";
        private OpCode myOpCode = OpCode.ADD;
        private Object[] myOperands = null;
    }

    // The operators defining the new attributes.
    private List<Operator> myOperators = new ArrayList<Operator>();

    /**
     * Code for executing deriver from the command line.
     */
    public static void main(String[] arguments) throws IOException {

        // Create a simple instance of the deriver and execute it.
        CommandLineOptions options = new CommandLineOptions(arguments);
        Deriver deriver = new Deriver();
        String input = options.shift();
        String output = options.shift();
        String attribute = options.shift();
        String op = options.shift();
        // The cast passes the array as the varargs array itself, so each remaining argument
        // becomes one String operand.
        deriver.define(attribute, Deriver.OpCode.valueOf(op), (Object[]) options.toArray());
        deriver.transform(input, output);
    }
}
