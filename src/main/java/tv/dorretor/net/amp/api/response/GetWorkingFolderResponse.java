package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.api.CommandHelper;
import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Result of the get working folder command.
 * The response is variable in length.
 */
public class GetWorkingFolderResponse extends CommandResponse {


    /**
     * Constructs an instance of the GetWorkingFolderResponse class.  
     * The instance can be used to parse the response from the video 
     * server to a request for the current working folder.
     */
    public GetWorkingFolderResponse() {
        // The length of the folder name is unknown until after
        // the response code is parsed.
        super(UNKNOWN_RESPONSE_SIZE, IS_DYNAMIC_SIZE);
    }

    /**
     * Constructs an instance of the GetWorkingFolderResponse class.
     * 
     * @param responseCode the response code.
     * @param folderName The folder's name.
     */
    private GetWorkingFolderResponse(String responseCode, String folderName) {
        // Parsed instances keep the unknown size and the dynamic flag, because the folder name
        // length varies.
        super(responseCode, UNKNOWN_RESPONSE_SIZE, IS_DYNAMIC_SIZE);
        myFolderName = folderName;
    }

    /**
     * Returns the folder's name.
     * 
     * @return the folder's name.
     */
    public String folderName() {
        return myFolderName;
    }
    
    @Override
    public GetWorkingFolderResponse getResponse(String response) 
                                       throws VideoServerException {
        // Layout: code (4), character count (4), byte count (4), then the name as hex ascii. A
        // response shorter than 12 characters fails the command.
        if (response.length() < 12) {
            throw new CommandFailedException("Expected a working folder response of at least 12 bytes not '" +
                                             response.length() + "'.", response);
        }
        // Get the response code from the response, it
        // is the first 4 bytes of the response.
        String responseCode = response.substring(0, 4);
        int currentPosition = 4;
        String charCountStr = response.substring(currentPosition, 4 + 4);
        currentPosition += 4;

        // We can ignore the ASC count field - the folder length
        // is encoded in the hex ASCII length of the folder name.
        CommandHelper.convertHexAsciiToShort(charCountStr);

        // After the header there is the hex ascii representation
        // of the byte count of the folder name.
        String folderNameLengthStr = response.substring(currentPosition, 
                                                        currentPosition + 4);
        // Only this byte count decides the expected length. The character count above is parsed
        // and its result discarded.
        int folderNameLength = CommandHelper.convertHexAsciiToShort(folderNameLengthStr);
        currentPosition += 4;

        // The data is the folder name encoded in hex ascii.
        // Two bytes of hex ascii represents one byte of folder
        // name.
        // Validate the overall message length just to be safe.
        int expectedTotalCommandLength = currentPosition + (folderNameLength * 2);
        // Example: a byte count of 0x0005 gives 12 + 5 * 2 = 22 characters. Any other total length
        // fails the command.
        if (response.length() != expectedTotalCommandLength) {            
            throw new CommandFailedException("Expected total string length='" +
                                             expectedTotalCommandLength + 
                                             "' not length='" +
                                             response.length() + "'.", response);
        }
        // Get the folder name from the response, it is the
        // remaining bytes in the response.
        String folderName = CommandHelper.convertHexAsciiToString(response.substring(currentPosition));
        return new GetWorkingFolderResponse(responseCode, folderName);
    }
    
    // The folder name the amp responded with to a get working folder
    // request.
    private String myFolderName;
    
}
