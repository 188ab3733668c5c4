package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.CommandFailedException;

/**
 * 
 * Result of the getDeviceType command.
 * <br>
 * The response code is 1211h.
 * The response ends with two bytes (ASCII) to indicate the 
 * device category followed by two additional bytes (ASCII) 
 * to provide the model ID within the device category.
 */
public class DeviceTypeResponse extends CommandResponse {


    /**
     * Constructs an instance of the device type response class. 
     * The instance can be used to parse the response from the 
     * video server to an request for the device type.
     */
    public DeviceTypeResponse() {
        // Fixed 8-character template: 4 characters for the code, 2 for the category and 2 for the
        // model.
        super(EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
    }

    /**
     * Constructs an instance of the device type response class.
     * @param responseCode The response code.
     * @param category Two bytes of hex ascii.  Indicates 
     *        the category (size) of device this is.
     * @param modelNumber Two bytes of hex ascii.  Indicates
     *        the model number.
     */
    private DeviceTypeResponse(String responseCode, String category, String modelNumber) {
        // Category and model number are kept as the raw two-character hex ascii text and are not
        // converted to numbers.
        super(responseCode, EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        myModelNumber = modelNumber;
        myCategory = category;
    }

    /**
     * Returns the category (size) of this device.
     * 
     * @return the category (size) of this device.
     */
    public String category() {
        return myCategory;
    }
    /**
     * Returns the model number for the device.
     * 
     * @return the model number for the device.
     */
    public String modelNumber() {
        return myModelNumber;
    }
    
    @Override
    public DeviceTypeResponse getResponse(String response) 
                                    throws CommandFailedException {
        // Get the response code from the response, it
        // is the first 4 bytes of the response.
        if (response.length() != expectedResponseSize()) {
            // Checking the length first keeps the fixed offsets below in range.
            throw new CommandFailedException("Expected response code='1211' which has " +
                        expectedResponseSize() + " bytes" + 
                        " not length='" + response.length() + "'.", response);
        }
        // The code is read but not compared with 1211.
        String responseCode = response.substring(0, 4);
        // Characters 4-5 are the category and 6-7 the model, so the 8 characters split as 4 + 2 +
        // 2.
        String category = response.substring(4, 6);
        String modelNumber = response.substring(6, EXPECTED_RESPONSE_SIZE);
        return new DeviceTypeResponse(responseCode, category, modelNumber);
    }

    // Category as hex ascii bytes
    private String myCategory;

    // Model response as hex ascii bytes
    private String myModelNumber;

    // Expected response size for the get device type
    // command.
    private static final int EXPECTED_RESPONSE_SIZE = 8;
}
