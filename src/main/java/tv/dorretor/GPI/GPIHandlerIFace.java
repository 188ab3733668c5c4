package tv.dorretor.GPI;

/**
 * GPIHandlerIFace.java
 * <p/>
 * An instance of this object can be registered with the GPIDevice.  When registered, its GPIInputEvent method
 * will be called whenever the registerred input line changes state.
 */
public interface GPIHandlerIFace
{
    /**
     * Called by the GPIDevice object whenever a change of state has been detected on the selected input line.
     *
     * @param inputNumber Which input line received the event (1 or 2)
     * @param isClosed    Was it a contact closure or open (true = closure)
     * @param timeMillis  Timestamp of the GPI event in Milliseconds.
     */
    public void GPIInputEvent(int inputNumber, boolean isClosed, long timeMillis);
}
