/* Stand-in for javax.comm (see CommPortIdentifier). */
package javax.comm;

public class PortInUseException extends Exception {

    private static final long serialVersionUID = 1L;

    public PortInUseException(String message) {
        super(message);
    }
}
