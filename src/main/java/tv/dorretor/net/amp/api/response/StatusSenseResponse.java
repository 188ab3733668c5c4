package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Result of the get status sense command.
 * <br>
 * The response is the response code followed by the 
 * status bytes in printable ASCII hex.
 */
public class StatusSenseResponse extends CommandResponse {

    /**
     * Constructs an instance of the get status sense response class.
     * The instance can be used to parse the response from the video 
     * server when requesting status sense.
     */
    public StatusSenseResponse() {
        // Fixed 34-character template: the 4-character code plus 30 hex ascii characters of
        // status.
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }

    /**
     * Constructs an instance of the get status sense response.
     * @param responseCode The response code 
     * @param status The status bytes.
     */
    public StatusSenseResponse(String responseCode, byte[] status) {
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        myStatus = status;
    }

    /**
     * Returns the status parsed out of the 
     * response from the amp video server.
     * @return the status parsed out of the 
     * response from the amp video server.
     */
    public byte[] status() {
        return myStatus;
    }
    
    @Override
    public StatusSenseResponse getResponse(String response) 
                                       throws VideoServerException {
        // Get the response code from the response, it
        // is the first 4 bytes of the response.
        if (response.length() != expectedResponseSize()) {
            // The check guarantees an even-length status part of 30 characters, so every
            // substring(ii, ii + 2) below is in range.
            throw new CommandFailedException("Expected response code='7F20' which has " + 
                                             expectedResponseSize() + " bytes not length='" +
                                             response.length() + "'.", response);
        }
        // The code is not compared with 7F20. Only the length is enforced.
        String responseCode = response.substring(0, 4);
        // The rest of the response holds the status bytes
        // in hex ascii, two characters per byte.
        String statusBits = response.substring(4);
        int numberOfReturnedBytes = statusBits.length() / 2;
        byte[] statusBytes = new byte[numberOfReturnedBytes];
        int count = 0;
        for (int ii = 0; ii < statusBits.length(); ii += 2) {
            // Each pair is parsed as base 16, and values 80 to FF become negative after
            // narrowing. A non-hex pair throws NumberFormatException.
            statusBytes[count++] = (byte) Integer.parseInt(statusBits.substring(ii, ii+2), 16);
        }
        return new StatusSenseResponse(responseCode, statusBytes);
    }

    // Store the status sense information received from amp video server.
    private byte[] myStatus;
    
    // Expected response size for the get status sense
    // command.
    private static final int EXPECTED_RESPONSE_SIZE = 34;
}
