package tv.dorretor.net.amp.driver;

import org.apache.log4j.Logger;

/**
 * TestClient provides a mechanism to test the method calls to an AMP implementation.
 *  
 */
public class TestAmpClient {

    /**
     * Starts the command processor thread using the ampclient.properties file.
	 * 
	 * @param args Not used.
     */
    public static void main(String[] args) {

        // init() loads this resource from the class path.
        String propertiesFileLocation = "ampclient.properties";

        log.info("propertiesFileLocation='"+propertiesFileLocation+"'.");
		CommandLineProcessor commandProcessor = new CommandLineProcessor(propertiesFileLocation);
		Thread commandThread = new Thread(commandProcessor,"command processor");
		log.info("Starting to listen for command line arguments.");
		// main returns at once; the non-daemon command thread keeps the JVM alive until it stops.
		commandThread.start();
    }

    /** Internal Logger. */
    private static Logger log = Logger.getLogger(TestAmpClient.class);
}
