package tv.dorretor.GPI;

/**
 * GpiOutput.java
 *
 * Used to wrap GPI devices that are used for media output within a transaction.  THis decouples
 * Application from knowledge of the GPIDevice that is taking care of the output message.
 */
public class GpiOutput implements GpiOutputIFace
{
    /**
     * outputNumber is not checked here. A value other than 1 or 2 surfaces as a GPIException on
     * the first send.
     */
    public GpiOutput(GPIDevice gpiDevice, int outputNumber)
    {
        myGpiDevice = gpiDevice;
        myOutputNumber = outputNumber;
    }

    /**
     * @return true if the gpi is in a contacted closed state.
     */
    @Override
    public boolean isClosed()
    {
        // Reflects the last successful send through this object, not a state read from the device.
        // It starts false.
        return myIsClosed;
    }

    /**
     * Called to send a message to underlying GPI device to close the contact.
     *
     * @throws GPIException if there is an error writing the output message.
     */
    @Override
    public void sendContactClosure() throws GPIException
    {
        myGpiDevice.sendOutputMessage(myOutputNumber, true);
        // Set only after the send succeeds, so a failed write leaves the previous state.
        myIsClosed = true;
    }

    /**
     * Sends the open message and, only if that succeeds, records the contact as open.
     */
    @Override
    public void sendContactOpen() throws GPIException
    {
        myGpiDevice.sendOutputMessage(myOutputNumber, false);
        myIsClosed = false;
    }

    /**
     * Return string representation of the object.  This will just dump the parameters.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString()
    {
        return ("outputNumber=" + myOutputNumber +
                " isClosed=" + myIsClosed +
                " GpiDevice=<" + myGpiDevice + ">");
    }

    /**
     * Private property members
     */

    private GPIDevice myGpiDevice = null;
    private boolean myIsClosed = false;
    private int myOutputNumber = 0;


}
