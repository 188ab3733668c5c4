package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Result of the getIdStatus command.
 * <br>
 * The response is the response code followed by one
 * byte of hex ASCII status data.
 */
public class IDStatusResponse extends CommandResponse {


    /**
     * Constructs an instance of the IDStatusResponse class.
     * The instance can be used to parse the response from the 
     * video server when requesting the status of a clip ID.
     * The command not only indicates whether the clip exists 
     * in the video server but also indicates if the clip is loaded
     * in the buffer.
     */
    public IDStatusResponse() {
        // Fixed 6-character template: 4 characters for the code and 2 hex ascii characters for the
        // status byte.
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }
    
    /**
     * Constructs an instance of the IDStatusResponse class.
     * @param responseCode The response code.
     * @param statusCode The status returned from the getIdStatus command.
     *        The status byte contains the following bits:
     *        idLoaded - 0 = no ID buffer, 1 = ID is in buffer
     *        idInStorage - 0 = Specified clip does not exist, 1 = Specified clip exists
     */
    private IDStatusResponse(String responseCode, byte statusCode) {
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        myStatusByte = statusCode;
    }
    
    @Override
    public IDStatusResponse getResponse(String response) 
                                       throws VideoServerException {        
        if (response.length() != expectedResponseSize()) {
            // The length check ensures exactly two hex digits follow the code.
            throw new CommandFailedException("Expected response code='8118' which has " +
                    expectedResponseSize() + " bytes not length='" + 
                    response.length() + "'.", response);
        }
        String responseCode = response.substring(0, 4);
        // The rest of the response is the status byte in hex ascii
        // which indicates whether 1) the clip is in the playback 
        // buffer and 2) the clip exists in amp video server.
        String byteValue = 
            response.substring(4);        
        // Parsed as base 16, so "03" gives 3, with both status bits set. A non-hex pair throws
        // NumberFormatException rather than CommandFailedException.
        int i = Integer.parseInt(byteValue, 16);
        // Narrowing keeps the low 8 bits. Values 80 to FF become negative bytes, but the bit tests
        // still see the same bits.
        byte statusByte = (byte) i;   
        return new IDStatusResponse(responseCode, statusByte);
    }
    
    /**
     * Returns if the clip is active and loaded into the buffer.
     * 
     * @return True if the clip is active and loaded into the buffer.
     */
    public boolean idLoaded() {
        // Mask out the bit that indicates whether the ID is active
        // and loaded into the buffer.
        return isBitSet(ID_LOADED_BIT);

    }
    /**
     * Returns if the clip specified in the ID listing exists in 
     * amp video server.  
     * 
     * @return True if the clip specified in the ID listing exists in 
     *              amp video server, false otherwise.
     */
    public boolean idInStorage() {
        // ID_IN_STORAGE_BIT is bit index 0, mask 0x01. ID_LOADED_BIT is index 1, mask 0x02, even
        // though its constant is written as 0x01.
        return isBitSet(ID_IN_STORAGE_BIT);
    }

    /**
     * Returns if the bit is set in the status byte.
     * @param bitPosition position of the bit in the status byte.
     * @return True if the status bit is set, false otherwise
     */
    private boolean isBitSet(int bitPosition) {
        boolean status = true;
        // bitPosition is a bit index, not a mask. The byte is sign-extended to int first, which
        // does not change bits 0 to 7.
        if ((myStatusByte & (1 << bitPosition)) == 0) {
            status = false;
        }
        return status;
    }

    /**
     * Returns the status byte as a byte.
     * @return the status byte as a byte.
     */
    public byte statusByte() {
        return myStatusByte;
    }
    
    // Store the byte status information response from 
    // the getIdStatus request.
    private byte myStatusByte;
    // This bit in the status byte is used to indicate if the ID is active and loaded into the buffer.
    private static final int ID_LOADED_BIT = 0x01;
    // This bit in the status byte is used to indicate if the ID exists in the storage or not.
    private static final int ID_IN_STORAGE_BIT = 0x00;
    // Return the expected response size for the 
    // idStatus command.
    private static final int EXPECTED_RESPONSE_SIZE = 6;
}
