package tv.dorretor.net.amp.video;

/**
 * A command was attempted while the connection to the video server is not open.
 */
public class NotConnectedException extends VideoServerException {

    public NotConnectedException(String message) {
        super(message);
    }
}
