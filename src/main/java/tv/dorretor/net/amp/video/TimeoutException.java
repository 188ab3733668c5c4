package tv.dorretor.net.amp.video;

/**
 * The video server did not answer a command in time, or the connection failed while waiting.
 */
public class TimeoutException extends VideoServerException {

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
