package tv.dorretor.GPI;

/**
 * GPITest.java
 *
 * Connects to the GPI device on the given com port and runs a loopback test on the given line.
 */
public class GPITest implements GPIHandlerIFace
{
    /**
     * Constructor kicks off the whole GPI Loopback test...
     */
    public GPITest(int inputNum, String comPort)
    {
        try
        {
            // Wait 3000 ms before each send, so one close/open cycle takes 6 seconds.
            int sleepTime = 3000;
            GPIDevice gd = GPIDevice.getGPIDevice(comPort);

            // An input number other than 1 or 2 throws GPIException here, and the constructor
            // prints it and returns before any message is sent.
            gd.registerForCallback(this, inputNum);
            // Both input lines end up registered, so an event on either line is printed whichever
            // line is under test.
            if (inputNum != 1)
            {
               gd.registerForCallback(this, 1);
            }
            if (inputNum != 2)
            {
               gd.registerForCallback(this, 2);
            }

            // ForEver send messages on the specified line
            while (true)
            {
                Thread.sleep(sleepTime);
                System.out.println(SEND_MSG + " close (Loopback expects: \"" + REC_MSG + " close.\")");
                // The output number sent equals the input line number given on the command line.
                gd.sendOutputMessage(inputNum, true);

                Thread.sleep(sleepTime);
                System.out.println(SEND_MSG + " open (Loopback expects: \"" + REC_MSG + " open.\")");
                gd.sendOutputMessage(inputNum, false);

            }
        }
        catch (GPIException g)
        {
            System.out.println("Caught GPIException: " + g);
        }
        catch (InterruptedException ie)
        {
            // An interrupted sleep ends the test without output.
            ;
        }
    }

    /**
     * Standard main method.
     *
     * @param args command line arguments
     */
    public static void main(String[] args)
    {
        if (args.length < 2)
        {
            String help = "Open a GPI connection to <ComPort>.  Then every 3 seconds send a GPI open\n" +
                    "followed by a GPI close to <inputLine#>.  If the GPI device is setup with\n" +
                    "a loopback, then each \"" + SEND_MSG + "...\" msg should be followed by a\n" +
                    "\"" + REC_MSG + "...\" msg.  If loopback is setup and we don't see the\n" +
                    "\"" + REC_MSG + "...\" msg, then we may have a problem with the GPI device\n" +
                    "or the GPI device is not properly connected to the server that is running\n" +
                    "this test.";

            System.out.println("Usage: GPITest <inputLine#> <comPort>");
            System.out.println("               <inputLine#> = 1 or 2");
            System.out.println("               <comPort>    = COM1 or COM2");

            System.out.println("\n" + help + "\n");

            return;
        }

        // Uppercasing makes "com1" and "COM1" reuse the same cached device. A non-numeric line
        // argument throws NumberFormatException from main.
        new GPITest(Integer.parseInt(args[0]), args[1].toUpperCase());
    }




    /**
     * callback for GPIHandlerIFace.  This gets called when new data is received.
     *
     * @param inputNumber Which input line received the event
     * @param isClosed    Was it a contact closure or open (true = closure)
     * @param timeMillis  Timestamp of the GPI event.
     */
    @Override
    public void GPIInputEvent(int inputNumber, boolean isClosed, long timeMillis)
    {
        System.out.println(REC_MSG + ((isClosed) ? " close." : " open. ") +
                           " line#=" + inputNumber +
                           " timeMs=" + timeMillis + "\n");
    }

    /**
     * private class data structures
     */
    private static String SEND_MSG = "Sending GPI";
    private static String REC_MSG = "** Received GPI";

}
