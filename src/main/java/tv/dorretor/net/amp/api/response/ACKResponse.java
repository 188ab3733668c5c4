package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Positive acknowledgment response to the command that was sent 
 * to the amp video server.
 * Note: Instances of this response indicate a successful completion 
 * of the command sent to the amp video server.
 */
public class ACKResponse extends CommandResponse {

    /**
     * Constructs an instance of an ACKResponse that can be used
     * to get the AckResponse from the 1001 response code. 
     */
    public ACKResponse() {
        // Template instance: it holds only the 4-character expected size and no response code.
        // getResponse builds a separate, filled instance rather than changing this one.
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }
    
    /**
     * Constructs an instance of an ACKResponse from 
     * the responseCode and response string.
     * @param responseCode The ACK response code from the AMP server.
     * @param response The AMP server's response to ACK.
     */
    private ACKResponse(String responseCode, String response) {
        // Only getResponse calls this, after the length check, so responseCode is always the first
        // 4 characters of response.
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        myResponse = response;
    }
  
    /**
     * Returns the response string from the video server.
     * @return the response string from the video server.
     */
    public String response() {
        return myResponse;
    }

    /**
     * Returns the ACKResponse parsed out of the AMP Server's response.
     * @param response The response from the amp video server.
     * @return the ACKResponse parsed out of the AMP Server's response.
     */
    @Override
    public ACKResponse getResponse(String response) 
                                      throws VideoServerException {
        // Only a 4-character 1001 passes.
        if (response.length() != expectedResponseSize() || !response.startsWith("1001")) {
            throw new CommandFailedException("Expected response code='1001' which has " + 
                                             expectedResponseSize() + 
                                             " bytes not '" + 
                                             response.length() + 
                                             "'.", response);
        }
        // Get the Response Code then get the response from the string.
        String responseCode = response.substring(0, 4);
        // With exactly 4 characters, the stored response and the response code hold the same text.
        return new ACKResponse(responseCode, response);
    }
    
    // Save the AMP Server's response.
    private String myResponse;
    // Expected response string length
    // if no error occurred.
    // 1001 = 4 bytes
    private static final int EXPECTED_RESPONSE_SIZE = 4;    

}
