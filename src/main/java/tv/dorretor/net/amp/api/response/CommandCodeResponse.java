package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * This is a response to a request for any command 
 * request for which we only expect the result code in 
 * the response and no more data.  
 */
public class CommandCodeResponse extends CommandResponse {

    /**
     * Creates an instance of the CommandCodeResponse class. This instance
     * can then be used to get the CommandCodeResponse returned from the
     * amp server.  This is the CommandCodeResponse that was sent by the amp
     * server.
     */
    public CommandCodeResponse() {
        // Template for replies that are only a 4-character code. It has no code of its own.
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }
    
    /**
     * Creates an instance of the CommandCodeResponse class
     * from the response code.
     * 
     * @param responseCode The AMP server's response code to a command.
     */
    private CommandCodeResponse(String responseCode) {
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }
    
    @Override
    public CommandCodeResponse getResponse(String response) 
                            throws VideoServerException {
        // Only the length is enforced. Whatever 4 characters arrive become the response code, so
        // callers must inspect responseCode() themselves.
        if (response.length() != expectedResponseSize()) {
            throw new CommandFailedException("Invalid response code len=" + response.length() + 
                                             " ExpectedLen=" + expectedResponseSize(), response);
        }
        // After the length check, this substring is the whole response.
        String responseCode = response.substring(0, 4);
        return new CommandCodeResponse(responseCode);
    }
    
    // Expected response string length
    // if no error occurred.
    // 4 bytes 
    private static final int EXPECTED_RESPONSE_SIZE = 4;
}
