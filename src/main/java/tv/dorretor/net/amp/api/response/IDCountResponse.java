package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.api.CommandHelper;
import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Result of the getIDCount command.
 * <br>
 * The response is the response code, followed by 4 bytes of hex ASCII
 * byte count and 4 bytes of hex ASCII clip count.
 */
public class IDCountResponse extends CommandResponse {

    /**
     * Constructs an instance of the IDCountResponse class.
     * The instance can be used to parse the response from the 
     * video server when requesting the clip ID count.  
     */
    public IDCountResponse() {
        // Fixed 12-character template: code (4), byte count (4) and clip count (4).
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }

    /**
     * Constructs an instance of the IDCountResponse class.
     * @param responseCode The response code.
     * @param numberOfClips The number of clips currently in amp 
     *        video server.
     */
    public IDCountResponse(String responseCode, int numberOfClips) {
        // This constructor is public, so callers can build one directly without going through
        // getResponse. The code is not checked.
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        myNumberOfClips = numberOfClips;
    }
    
    @Override
    public IDCountResponse getResponse(String response) 
                                       throws VideoServerException {
        // Get the response code from the response, it
        // is the first 4 bytes of the response.
        if (response.length() != expectedResponseSize()) {
            // The length check guarantees that substring(8) below is exactly the 4-character clip
            // count.
            throw new CommandFailedException("Expected response code='8226' which has " +
                                             expectedResponseSize() + " bytes" + 
                                             " not length='" + 
                                             response.length() + "'.", response);
        }
        // The code is not compared with 8226. Only the length is enforced.
        String responseCode = response.substring(0, 4);
        // Get the byte count of the return value as a hex ascii
        // value.  These are the 4 bytes after the response code.
        String actualByteCountStr = response.substring(4, 8);
        // The byte count is parsed but not used.
        CommandHelper.convertHexAsciiToShort(actualByteCountStr);        
        // The clip count is the last 4 hex ascii characters.
        String numberOfClipsStr = response.substring(8);
        int numberOfClips = CommandHelper.convertHexAsciiToShort(numberOfClipsStr);
        return new IDCountResponse(responseCode, numberOfClips);
    }

    /**
     * Returns the number of clips currently in amp video server.
     * @return the number of clips currently in amp video server.
     */
    public int numberOfClips() {
        return myNumberOfClips;
    }
    
    // Number of clips in amp video server.
    private int myNumberOfClips;
    
    // The size of the overall response will always be the
    // same: response code, byte count and clip count.
    private static final int EXPECTED_RESPONSE_SIZE = 12;
}
