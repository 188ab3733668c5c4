package util;

import org.w3c.dom.Document;

/**
 * The application log. An implementation is installed with setInstance (see
 * tv.dorretor.logging.Configurator) and reached through instance(). Message type codes: 0 general,
 * 1 tech, 2 debug, 3 warn, 4 error, 5 fatal.
 */
public abstract class AppLog {

    private static AppLog theInstance = null;

    /**
     * @return the installed log
     */
    public static AppLog instance() {
        return theInstance;
    }

    /**
     * Install the log that instance() returns.
     */
    public static void setInstance(AppLog log) {
        theInstance = log;
    }

    protected AppLog() {
    }

    /**
     * Release what the log holds; nothing by default.
     */
    public void cleanup() {
    }

    public abstract void warnMsg(Identifier sendersID, Class sendersClass, String sendersName, String msg);

    public abstract void errorMsg(Identifier sendersID, Class sendersClass, String sendersName, String msg);

    public abstract void fatalErrorMsg(Identifier sendersID, Class sendersClass, String sendersName, String msg);

    public abstract void infoMsg(Identifier sendersID, Class sendersClass, String sendersName, String msg);

    public abstract void debugMsg(Identifier sendersID, Class sendersClass, String sendersName, String msg);

    public abstract void generalInfoMsg(Identifier sendersID, Class sendersClass, String sendersName, String msg);

    public abstract void techInfoMsg(Identifier sendersID, Class sendersClass, String sendersName, String msg);

    public abstract void warnMsg(String msg);

    public abstract void errorMsg(String msg);

    public abstract void fatalErrorMsg(String msg);

    public abstract void infoMsg(String msg);

    public abstract void debugMsg(String msg);

    public abstract void generalInfoMsg(String msg);

    public abstract void techInfoMsg(String msg);

    public abstract void initializeAppLog(XmlConfigFile configFile) throws ConfigurationException;

    public abstract void initializeAppLog(String configPath) throws ConfigurationException;

    public abstract void initializeAppLog(String configPath, boolean ignoreGUIOutputConfig)
        throws ConfigurationException;

    public abstract void initialize(Document doc) throws ConfigurationException;

    /**
     * Log a message of the given type code.
     */
    public abstract void logMsg(int msgType, Identifier sendersID, Class sendersClass, String sendersName,
                                String message);

    /**
     * @return true if messages of the given type code are logged
     */
    public abstract boolean loggingMessageType(int messageType);

    /**
     * Log an error message followed by a stack.
     */
    public abstract void printStackTrace(Identifier sendersID, Class sendersClass, String sendersName,
                                         String errorMessage, StackTraceElement[] stack);
}
