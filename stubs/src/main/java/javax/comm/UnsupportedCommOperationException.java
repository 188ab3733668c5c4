/* Stand-in for javax.comm (see CommPortIdentifier). */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only this message constructor exists here, while javax.comm also has one with no arguments.
     */
    public UnsupportedCommOperationException(String message) {
        super(message);
    }
}
