package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Negative Acknowledgment response to a command that was sent 
 * to the amp server.  It includes error status information about 
 * as to why the command failed.
 * Note:  Instances of this response simply indicate there was an error
 *        executing the command.
 */
public class NAKResponse extends CommandResponse {

    /**
     * Constructs an instance of the NAKResponse class.  
     * This instance is used to parse the response from 
     * a command that the video server responded negative 
     * acknowledgement to indicating that the amp server 
     * experienced an error in processing the command.
     */
    public NAKResponse() {
        // Fixed 6-character template: the 4-character 1112 code plus the error byte as 2 hex ascii
        // characters.
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }
    
    /**
     * Constructs an instance of the NAKResponse class.  
     * @param responseCode the response code for this command.
     * @param errorCode the error byte of the NAK response.
     */
    private NAKResponse(String responseCode, byte errorCode) {
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        myErrorByte = errorCode;
    }
  
    /**
     * Returns the 1 byte error code that indicates why the command
     * was not executed successfully by the amp server.
     * This byte represents the ErrorByte in the following format: 
     *  Bits   Error Conditions
     *    7    Timeout (device not responding in time)
     *    6    Framing Error (data bits have incorrect lengths)
     *    5    Overrun Error (accepted data not processed)
     *    4    Parity Error (data was garbled in transit)
     *    2    Checksum Error
     *    0    Undefined command
     * @return the 1 byte error code that indicates why the command
     *         was not executed successfully by the amp server.
     */
    public byte errorByte() {
        return myErrorByte;
    }

    /**
     * Returns the response string from the amp server.
     * @return the response string from the amp server.
     */
    public String response() {
        return myResponse;
    }

    /**
     * Returns True if TIMEOUT (device not responding in time) bit 
     * is set.  When this is true, the process of the command that 
     * caused the timeout failed.
     * @return True if TIMEOUT (device not responding in time) bit 
     *         is set.
     */
    public boolean timeout() {
        // Bit 7 is the sign bit of the byte. The test still works because sign extension keeps bit
        // 7 set in the int.
        return isBitSet(TIMEOUT_BIT);
    }

    /**
     * Returns True if FRAMING_ERROR (data bits have incorrect 
     * lengths) bit is set.  When this is true, the process of 
     * the command failed.
     * @return True if FRAMING_ERROR (framing error (data bits 
     *         have incorrect lengths)) bit is set. 
     */
    public boolean framingError() {
        return isBitSet(FRAMING_ERROR_BIT);
    }

    /**
     * Returns True if OVERRUN_ERROR (accepted data not processed) 
     * bit is set.  When this is true, the process of the command failed.
     * @return True if OVERRUN_ERROR (accepted data not processed) 
     *         bit is set. 
     */
    public boolean overrunError() {
        return isBitSet(OVERRUN_ERROR_BIT);
    }

    /**
     * Returns True if PARITY_ERROR (data was garbled in transit) 
     * bit is set.  When this is true, the process of the command failed.
     * @return True if PARITY_ERROR (data was garbled in transit) 
     *         bit is set.
     */
    public boolean parityError() {
        return isBitSet(PARITY_ERROR_BIT);
    }

    /**
     * Returns True if CHECKSUM_ERROR (the checksum did not match) 
     * bit is set.  When this is true, the process of 
     * the command failed.
     * @return True if CHECKSUM_ERROR (the checksum did not match) 
     *         bit is set.
     */
    public boolean checksumError() {
        return isBitSet(CHECKSUM_ERROR_BIT);
    }
    
    /**
     * Returns True if UNDEFINED_CMD (the command arrived 
     * but was for an un-assigned function) bit is set.  
     * When this is true, the process of the command failed.
     * @return True if UNDEFINED_CMD (the command arrived but 
     *         was for an unassigned function) bit is set.
     */
    public boolean undefinedCmd() {
        // UNDEFINED_CMD_BIT is declared as a byte. It widens to int for the shift, like the other
        // bit constants.
        return isBitSet(UNDEFINED_CMD_BIT);
    }
    
    /**
     * Returns if the bit is set in the NAK error byte.
     * @param bitPosition position that indicates the flag to be
     *                    checked.
     * @return True if the bit is set in the NAK error byte; 
     *         false otherwise.
     */
    private boolean isBitSet(int bitPosition) {
        boolean status = true;
        // The mask is 1 << bitPosition, for example 0x80 for TIMEOUT_BIT and 0x04 for
        // CHECKSUM_ERROR_BIT. Bits 1 and 3 have no accessor.
        if ((myErrorByte & (1 << bitPosition)) == 0) {
            status = false;
        }
        return status;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The error byte prints as a signed decimal, so 0x80 appears as -128.
        builder.append("NAKResponse:").append("\n")
               .append("Error Byte='").append(errorByte()).append("'\n")           
               .append("       TIMEOUT BIT='").append(timeout()).append("'\n")
               .append(" FRAMING ERROR BIT='").append(framingError()).append("'\n")
               .append(" OVERRUN ERROR BIT='").append(overrunError()).append("'\n")
               .append("  PARITY ERROR BIT='").append(parityError()).append("'\n")
               .append("CHECKSUM ERROR BIT='").append(checksumError()).append("'\n")
               .append(" UNDEFINED CMD BIT='").append(undefinedCmd()).append("'\n");
        return builder.toString();
    }
    @Override
    public NAKResponse getResponse(String response) 
                                      throws VideoServerException {  
        // Get the response code from the response, it
        // is the first 4 bytes of the response.
        if (response.length() != expectedResponseSize()) {
            // The length check guarantees exactly two hex digits after the code.
            throw new CommandFailedException("Expected response code='1112' which has " + 
                                             expectedResponseSize() + 
                                             " bytes not length='" +
                                             response.length() + "'.", response);
        }
        // The code is not compared with 1112. Only the length is enforced.
        String responseCode = response.substring(0, 4);
        // The rest of the response is the error byte in hex ascii.
        String byteValue = response.substring(4);        
        // Base 16: "84" gives 132, which sets TIMEOUT (0x80) and CHECKSUM (0x04). Non-hex
        // characters throw NumberFormatException, not CommandFailedException.
        int i = Integer.parseInt(byteValue, 16);
        // Narrowing keeps the low 8 bits, so 132 becomes the byte -124 with the same bit pattern.
        byte errorByte = (byte) i;
        NAKResponse commandResponse = new NAKResponse(responseCode, errorByte);        
        commandResponse.myResponse = response;
        return commandResponse;
    }
    
    // The AMP Server's response string.
    private String myResponse;
    
    // Stores the error byte part of 
    // the NAK response from the amp server.
    // This data indicates why a command didn't successfully
    // execute.
    private byte myErrorByte;

    // Negative Acknowledgment bits in the error byte.
    private static final int TIMEOUT_BIT = 7;
    /**
     * These are bit indexes from 0 to 7, not masks.
     */
    private static final int FRAMING_ERROR_BIT = 6;
    private static final int OVERRUN_ERROR_BIT = 5;
    private static final int PARITY_ERROR_BIT = 4;
    private static final int CHECKSUM_ERROR_BIT = 2;
    private static final byte UNDEFINED_CMD_BIT = 0;
    
    // Expected response string length:
    // 1112 = 4 bytes
    // error byte = 2 bytes
    // 4 + 2 bytes = 6 bytes
    private static final int EXPECTED_RESPONSE_SIZE = 6;
}
