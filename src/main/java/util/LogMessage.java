package util;

/**
 * A message describing why an operation failed.
 */
public class LogMessage {

    private final String myText;

    public LogMessage(String text) {
        myText = text;
    }

    public String toString() {
        return myText;
    }
}
