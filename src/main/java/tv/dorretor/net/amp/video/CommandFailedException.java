package tv.dorretor.net.amp.video;

/**
 * This exception indicates that the video server responded with
 * a NAK response code and that a NAK response is appropriate for
 * the request that was made.
 *
 */
public class CommandFailedException extends VideoServerException {
    /**
     * A null response is stored as an empty string, so response() never returns null.
     */
    public CommandFailedException(String response) {
        super();
        setResponse(response);
    }

    public CommandFailedException(String message, String response) {
        super(message);
        setResponse(response);
    }

    public CommandFailedException(Throwable cause, String response) {
        super(cause);
        setResponse(response);
    }

    public CommandFailedException(String message, Throwable cause, String response) {
        super(message, cause);
        setResponse(response);
    }

    public String response() { return myResponse; }

    private void setResponse(String response) {
        myResponse = response != null ? response : "";
    }

    private String myResponse;
}
