package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.api.CommandHelper;
import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.Timecode;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Result of the getCurrentTimeSense command.
 * <br>
 * The response is the 4 byte response code followed by
 * 8 bytes of the current timecode.
 */
public class CurrentTimeSenseResponse extends CommandResponse {

    /**
     * Constructs an instance of the current time sense response class.
     * The instance can be used to parse the response from the video 
     * server when requesting current time sense.
     */
    public CurrentTimeSenseResponse() {
        // Fixed 12-character template: 4 characters for the code plus 8 for the timecode.
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }

    /**
     * Constructs an instance of the current time sense response.
     * @param responseCode The response code.
     * @param timecode The timecode.
     */
    private CurrentTimeSenseResponse(String responseCode, Timecode timecode) {
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        myTimecode = timecode;
    }

    @Override
    public CurrentTimeSenseResponse getResponse(String response) 
                                       throws VideoServerException {
        // Get the response code from the response, it
        // is the first 4 bytes of the response.
        if (response.length() != expectedResponseSize()) {
            // The length check comes first so that both substrings below are in range. A short
            // reply fails here rather than with StringIndexOutOfBoundsException.
            throw new CommandFailedException("Expected response code which has " +
                                             expectedResponseSize() + " bytes not length='" +
                                             response.length() + "'.", response);
        }
        // The code is not compared with any expected value. Only the length is enforced.
        String responseCode = response.substring(0, 4);
        // Exactly 8 characters remain after the 4-character code.
        String timecodeResponse = response.substring(4);
        Timecode timecode = CommandHelper.constructTimecodeFromResponse(timecodeResponse);
        return new CurrentTimeSenseResponse(responseCode, timecode);
    }

    /**
     * Returns the current timecode parsed out of the 
     * response from the amp video server.
     * @return the current timecode parsed out of the 
     *         response from the amp video server.
     */
    public Timecode timecode() {
        return myTimecode;
    }
    
    // Store the timecode parsed out of the 
    // amp video server's response.
    private Timecode myTimecode;
    
    // Expected response size for the get current timecode
    // command.
    private static final int EXPECTED_RESPONSE_SIZE = 12;
}
