package tv.dorretor.GPI;

/**
 * GpiOutputIFace.java
 *
 * Used to wrap GPI devices that are used for media output within a transaction.  THis decouples
 * Application from knowledge of the GPIDevice that is taking care of the output message.
 */
public interface GpiOutputIFace
{
    /**
     * @return true if the gpi is in a contacted closed state.
     */
    public boolean isClosed();

    /**
     * Called to send a message to underlying GPI device to close the contact.
     *
     * @throws GPIException if there is an error writing the output message.
     */
    public void sendContactClosure() throws GPIException;

    /**
     * Counterpart of sendContactClosure: asks the underlying GPI device to open the contact.
     */
    public void sendContactOpen() throws GPIException;
}
