package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * This is a response to a request for clip data.
 * If the clip data exists the response code will be 0x8A13,
 * otherwise it will be 0x8013.
 */
public class ClipDataResponse extends CommandResponse {

    /**
     * Creates an instance of the ClipDataResponse class.
     * 
     * @param expectedResponseSize The number of bytes expected
     *        in the response.  
     * @param isDynamicSize True if the response is of a dynamic size.
     */
    private ClipDataResponse(int expectedResponseSize, boolean isDynamicSize) {
        // Only the two factories use this, so these instances have no response code. They only
        // tell the reader how much to expect.
        super(expectedResponseSize, isDynamicSize);
    }

    /**
     * Creates an instance of the ClipDataResponse class.
     * 
     * @param responseCode the response code (0x8013 (no data) or 
     *        0x8A13 (data) for the command.
     * @param exists True if the clip exits, false otherwise.  
     */
    public ClipDataResponse(String responseCode, boolean exists) {
        // Parsed instances always report an unknown size and the dynamic flag, even for the fixed
        // 4-character 8013 reply.
        super(responseCode, UNKNOWN_RESPONSE_SIZE, IS_DYNAMIC_SIZE);
        myExists = exists;
    }

    /**
     * Returns a ClipDataResponse for getting the clip date object
     * that indicates no clip data for the clip exists.
     * @return a ClipDataResponse for getting the clip date object
     * that indicates no clip data for the clip exists.
     */
    public static ClipDataResponse getClipDataDoesNotExistResponse() {
        // Passing false for the dynamic flag is the same as IS_STATIC_SIZE. A 'does not exist'
        // reply is exactly 4 characters.
        return new ClipDataResponse(CLIP_DOES_NOT_EXISTS_RESPONSE_SIZE, false);
    }
    
    /**
     * Returns a ClipDataResponse for getting the clip date object
     * that indicates clip data for the clip exists.
     * @return a ClipDataResponse for getting the clip date object
     * that indicates clip data for the clip exists.
     */
    public static ClipDataResponse getClipDataExistsResponse() {
        // A clip-data reply has no fixed length, so the reader must find its end some other way
        // than a preset size.
        return new ClipDataResponse(UNKNOWN_RESPONSE_SIZE, IS_DYNAMIC_SIZE);
    }

    @Override
    public CommandResponse getResponse(String response) 
                                      throws VideoServerException {
        // Get response code.
        String responseCode = response.substring(0, 4);
        // A response shorter than 4 characters throws StringIndexOutOfBoundsException from the
        // substring above, before any code check.
        boolean clipExists = false;
        // Codes are compared without regard to case, so 8a13 and 8A13 both match.
        if (responseCode.equalsIgnoreCase("8013")) {
            // this is the case when a clip doesn't exist.  We know the length of this 
            // message.
            int sizeOfMessage = CLIP_DOES_NOT_EXISTS_RESPONSE_SIZE;
            // Only the 8013 branch checks the length. An 8A13 reply of any length is accepted, and
            // its data after the code is not parsed here.
            if (response.length() != sizeOfMessage) {
                throw new CommandFailedException("Expected response code='8013' which has " + sizeOfMessage + 
                                                 " bytes not length='" +
                                                 response.length() + "'.", response);                
            }
            clipExists = false;
        } else if (responseCode.equalsIgnoreCase("8A13")) {
            // This is the case of when the clip exits.  The length isn't known ahead of time.
            clipExists = true;
        } else {
            // Any other code, including a NAK, fails the command here.
            throw new CommandFailedException("Expected response codes='8013' or '8A13' get response code='" +
                                             responseCode + "'.", response);            
        }
        return new ClipDataResponse(responseCode, clipExists);
    }

    /**
     * Returns True if the clip data exists for the clip, false
     * otherwise.
     * @return True if the clip data exists for the clip, false
     *         otherwise.
     */
    public boolean exists() {
        return myExists;
    }

    // True if the clip data exists.
    private boolean myExists = false;
    
    // Number of bytes expected in the response for
    // when there is no clip data available.
    private static final int CLIP_DOES_NOT_EXISTS_RESPONSE_SIZE = 4;
}
