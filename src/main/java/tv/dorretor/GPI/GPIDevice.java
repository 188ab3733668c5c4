package tv.dorretor.GPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * GPIDevice.java
 *
 * A class that controls access to a single GPI device on a single serial port.  Callbacks can be registered for any
 * number input lines that are provided by the device.
 * <p/>
 * The constructor is made private and a static method is used to get a GPI reference for a given port.
 */
public class GPIDevice implements SerialPortEventListener
{

    /**
     * Create a GPIDevice based on the given serialPort.
     */
    private GPIDevice(String comIdentifier) throws GPIException
    {
        String errorMessage = null;

        // Get the port identifier
        try
        {
            // An unknown port name throws here. Every exception type is reported the same way.
            myPortId = CommPortIdentifier.getPortIdentifier(comIdentifier);
        }
        catch (Exception e)
        {
            errorMessage = "Caught exception getting port " + comIdentifier + ": " + e;
            System.out.println(errorMessage);
            throw new GPIException(errorMessage);
        }

        // Get the port itself
        try
        {
            myGpiCommId = "GPI-" + comIdentifier;
            // The owner name becomes "GPI-" plus the port name, e.g. "GPI-COM1". Open waits up to
            // 2000 ms for another owner to release the port before PortInUseException.
            mySerialPort = (SerialPort) myPortId.open(myGpiCommId, 2000);
            System.out.println(myPortId.getName() + " opened.");
        }
        catch (PortInUseException e)
        {
            errorMessage = "Caught PortInUseException for " + comIdentifier + ": " + e;
            System.out.println(errorMessage);
            throw new GPIException(errorMessage);
        }

        // Setup in and out streams to read and write data to GPI.
        try
        {
            myInputStream = mySerialPort.getInputStream();
            myOutputStream = mySerialPort.getOutputStream();
        }
        catch (java.io.IOException e)
        {
            errorMessage = "Caught IOException " + e;
            System.out.println(errorMessage);
            throw new GPIException(errorMessage);
        }

        // Add a listener to wait for signals sent from the GPI box.
        try
        {
            // javax.comm allows only one listener per port, so this device's serialEvent is the
            // sole receiver of port events.
            mySerialPort.addEventListener(this);
        }
        catch (TooManyListenersException e)
        {
            errorMessage = "Too many listeners on " + comIdentifier + "...caught TooManyListenersException: " + e;
            System.out.println(errorMessage);
            throw new GPIException(errorMessage);
        }
        // Only data-available notification is enabled here. Without it the DATA_AVAILABLE branch
        // of serialEvent is never reached.
        mySerialPort.notifyOnDataAvailable(true);

        // Set the port speed and line settings of the GPI box.
        try
        {
            // The line settings are 9600 baud, 8 data bits, 1 stop bit and no parity. They must
            // match the GPI box.
            mySerialPort.setSerialPortParams(9600,
                                             SerialPort.DATABITS_8,
                                             SerialPort.STOPBITS_1,
                                             SerialPort.PARITY_NONE);

            mySerialPort.setDTR(false);
            mySerialPort.setRTS(false);
        }
        catch (UnsupportedCommOperationException e)
        {
            errorMessage = "Caught UnsupportedCommOperationException " + e;
            System.out.println(errorMessage);
            throw new GPIException(errorMessage);
        }
    }

    /**
     * Return a GPIDevice for the specified comIdentifier (e.g., COM1, COM2, etc.)  If a GPIDevice has already
     * been created for the given comIdentifier then it will be returned.
     * @param comIdentifier name of communication port.
     * @return GPIDevice for the given port.
     * @throws GPIException Thrown if there is an error or exception geting the port.
     */
    static public GPIDevice getGPIDevice(String comIdentifier) throws GPIException
    {
        // Devices are cached by the exact identifier string, so "com1" and "COM1" are separate
        // entries. A constructor that throws caches nothing, so a later call tries again.
        GPIDevice retval = null;

        // First check to see if one has already been created
        retval = theDevices.get(comIdentifier);
        if (retval == null)
        {
            retval = new GPIDevice(comIdentifier);
            theDevices.put(comIdentifier, retval);
        }
        return retval;
    }

    /**
     * Returns a list of GPIHandlerIFace callbacks that have been registered to be called on the
     * specified inputNumber.
     * @param inputNumber which input line you would like to receive callback list on.
     * @return list of GPIHandler objects registered for the provided inputNumber.
     */
    private ArrayList<GPIHandlerIFace>  getCallbackList(int inputNumber)
    {
        // The first lookup of any input number stores an empty list. Even a lookup with no
        // registrations adds an entry, which is then counted by toString's numRegistered.
        ArrayList <GPIHandlerIFace> retval = null;

        if (myCallbacks.get(inputNumber) != null)
        {
            retval = myCallbacks.get(inputNumber);
        }
        else
        {
            retval = new ArrayList<GPIHandlerIFace>();
            myCallbacks.put(inputNumber, retval);
        }

        return retval;
    }

    /**
     * Makes it possible for multiple users of the GPIDevice to register for callbacks on the same input
     * line.
     * @param handler  What entity should be notified of the input state change.
     * @param inputNumber Which input line to listen for changes on.
     */
    public void registerForCallback(GPIHandlerIFace handler, int inputNumber) throws GPIException
    {
        // Only input lines 1 and 2 are accepted for registration.
        if (inputNumber < 1 || inputNumber> 2)
        {
            throw new GPIException("Invalid input number speficified: " + inputNumber +
                                    ". Can only register for input on 1 or 2");
        }

        // Duplicates are not filtered. A handler registered twice on one line is called twice per
        // event.
        getCallbackList(inputNumber).add(handler);
    }

    /**
     * If new GPI data is available this method is called.  It will call all of the listeners for the
     * input that is received.
     */
    public void serialEvent(SerialPortEvent event)
    {
        int inputNumber = 0;
        boolean isClosed = false;
        String timeStamp = null;

        // The timestamp is taken when the event arrives, before the line is read, and is the time
        // passed to every handler.
        long now = System.currentTimeMillis();

        switch (event.getEventType())
        {
            case SerialPortEvent.BI:
                System.out.println("Caught type BI");
                break;
            case SerialPortEvent.OE:
                System.out.println("Caught type OE");
                break;
            case SerialPortEvent.FE:
                System.out.println("Caught type FE");
                break;
            case SerialPortEvent.PE:
                System.out.println("Caught type PE");
                break;
            case SerialPortEvent.CD:
                System.out.println("Caught type CD");
                break;
            case SerialPortEvent.CTS:
                System.out.println("Caught type CTS");
                break;
            case SerialPortEvent.DSR:
                System.out.println("Caught type DSR");
                break;
            case SerialPortEvent.RI:
                System.out.println("Caught type RI");
                break;
            case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
                System.out.println("OUTPUT BUFFER EMPTY");
                break;
            case SerialPortEvent.DATA_AVAILABLE:
                int c;
                StringBuffer readBuffer = new StringBuffer();
                try
                {
                    // Reads until a line feed. Any carriage return before it stays in the
                    // buffered text.
                    while ((c = myInputStream.read()) != '\n')
                    {
                        readBuffer.append((char) c);
                    }

                    // Parse input line into fields
                    String scannedInput = readBuffer.toString();

                    // Store consumed input
                    timeStamp = new Date().toString();
                    System.out.println(timeStamp + ": Input received:" + scannedInput);

                    // Figure out which input received an open/close and the inform all of the callbacks
                    inputNumber = Integer.parseInt(scannedInput.substring(2, 3));
                    // The third character of the line is the input number, and a fourth character
                    // of "0" means closed; anything else means open. A line shorter than four
                    // characters or a non-digit input number throws a runtime exception that is
                    // not caught here.
                    isClosed = scannedInput.substring(3, 4).equals("0");

                    // This counts once per line received. myNumInputsHandled counts once per
                    // handler call, so it can exceed this count when several handlers share a
                    // line.
                    myNumInputsReceived++;

                    // Any input number seen here gets a list entry, including numbers other than 1
                    // or 2.
                    for (GPIHandlerIFace handler : getCallbackList(inputNumber))
                    {
                        handler.GPIInputEvent(inputNumber, isClosed, now);
                        myNumInputsHandled++;
                    }
                }
                catch (java.io.IOException e)
                {
                    System.out.println("Caught IOException " + e);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Send output message.
     *
     * @param outputNumber Which output should be changed (1 or 2)
     * @param close        Should the GPI be closed?   True = send close signal.
     * @throws GPIException if an invalid output number has been selected.
     */
    public void sendOutputMessage(int outputNumber, boolean close) throws GPIException
    {
        char outputLine = 0;

        if (outputNumber == 1)
        {
            outputLine = '1';
        }
        else if (outputNumber == 2)
        {
            outputLine = '2';
        }
        else
        {
            throw new GPIException("Invalid output number speficified: " + outputNumber +
                                    ". Can only send message on lines 1 or 2");
        }

        System.out.println("Sending open message to output " + outputNumber + " Close: " + close);

        try
        {
            // The frame is "*0OR", the output digit, "L" for close or "F" for open, then CR LF.
            // For example, output 2 with close sends "*0OR2L\r\n".
            myOutputStream.write('*');
            myOutputStream.write('0');
            myOutputStream.write('O');
            myOutputStream.write('R');
            myOutputStream.write(outputLine);
            if (close)
            {
                myOutputStream.write('L');
            }
            else
            {
                myOutputStream.write('F');
            }
            myOutputStream.write('\r');
            myOutputStream.write('\n');

            // Counted only after every byte of the frame was written without an IOException.
            myNumOutputsWritten++;
        }
        catch (IOException ioe)
        {
            String errorMessage = "Caught IO Exception writing to output stream: " + ioe;
            System.out.println(errorMessage);
            throw new GPIException(errorMessage);
        }
    }

    /**
     * Print string representation of the GPIDevice
     *
     * @return string representation of GPIDevice object
     */
    @Override
    public String toString()
    {
        // numRegistered is the number of input lines with a list entry, not the number of
        // handlers.
        return "gpiCommId=" + myGpiCommId +
                " portId=" + ((myPortId == null) ? "NULL" : myPortId.getName()) +
                " numRegistered=" + myCallbacks.size() +
                " numInputsReceived=" + myNumInputsReceived +
                " numInputsHandled=" + myNumInputsHandled +
                " numOutputsWritten=" + myNumOutputsWritten;
    }

    /* private internal data members */
    private int myNumOutputsWritten = 0;    // How many output messages have we written.
    private int myNumInputsReceived = 0;    // How many inputs have we received.
    private int myNumInputsHandled  = 0;    // How many inputs have we delivered to handlers that have registered
                                            // for trigger input from the GPI.  This number may be different than myNumInputsReceived
                                            // if no GPIHandlers are registered.
    private String myGpiCommId = null;

    CommPortIdentifier myPortId = null;
    InputStream myInputStream = null;
    OutputStream myOutputStream = null;
    SerialPort mySerialPort = null;

    // HashMap indexed by input number with list of registered Callbacks for easy reference.
    HashMap<Integer, ArrayList> myCallbacks = new HashMap<Integer, ArrayList>();

    // One device per port identifier
    private static HashMap<String, GPIDevice> theDevices = new HashMap<String, GPIDevice>();

}
