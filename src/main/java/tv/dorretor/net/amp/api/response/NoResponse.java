package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.VideoServerException;

/**
 * Since there are commands to be sent out that 
 * do not expect any type of response an extension to 
 * the CommandResponse abstract class is needed.
 */
public class NoResponse extends CommandResponse {

    /**
     * Constructs an instance of the NoResponse class. 
     * This instance can then be used to indicate that 
     * no response was or is expected.
     */
    public NoResponse() {
        // "NONE" is a marker, not a server code. The size is unknown, yet the flag is static.
        super("NONE", UNKNOWN_RESPONSE_SIZE, IS_STATIC_SIZE);
    }

    @Override
    public CommandResponse getResponse(String response) 
                                       throws VideoServerException {
        // The input is never read, so any string, including null, yields a fresh NoResponse.
        return new NoResponse();
    }
}
