package tv.dorretor.GPI;

/**
 * GPIException.java
 *
 * Thrown when a GPI device cannot be opened, configured or written to.
 */
public class GPIException extends Exception
{
    /**
     * Carries no message and no cause.
     */
    public GPIException ()
    {

    }

    public GPIException(String message)
    {
        super(message);
    }

    /**
     * Wraps an underlying exception as the cause.
     */
    public GPIException(Throwable cause)
    {
        super(cause);
    }

    public GPIException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
