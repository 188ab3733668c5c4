/* Stand-in for javax.comm (see CommPortIdentifier): an open port. */
package javax.comm;

/**
 * An open communications port.
 */
public abstract class CommPort {
}
