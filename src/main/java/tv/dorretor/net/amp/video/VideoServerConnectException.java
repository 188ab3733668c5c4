/*
 * A VideoServerException subtype for connection failures, with the same four message and cause
 * constructors, each passing straight to the parent.
 */
package tv.dorretor.net.amp.video;

public class VideoServerConnectException extends VideoServerException {
    public VideoServerConnectException() {
        super();
    }
    
    public VideoServerConnectException(String message) {
        super(message);
    }
    
    public VideoServerConnectException(Throwable cause) {
        super(cause);
    }
    
    public VideoServerConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
