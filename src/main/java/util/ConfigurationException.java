package util;

/**
 * A configuration that is missing or malformed.
 */
public class ConfigurationException extends Exception {

    /**
     * @param message What is wrong with the configuration
     */
    public ConfigurationException(String message) {
        super(message);
    }
}
