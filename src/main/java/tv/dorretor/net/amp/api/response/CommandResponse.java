package tv.dorretor.net.amp.api.response;

import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * Abstract class that all other responses to be received from 
 * the Amp server should extend.  It provides support for getting the 
 * expected response length.
 */
public abstract class CommandResponse {

    /**
     * Construct an instance of the CommandResponse class.
     * @param expectedResponseSizeInbytes The number of bytes expected
     *        in the response.
     * @param isDynamicSize The response code indicates that the 
     *        response is of a dynamic size.  It is dynamic
     *        because the length is dependent upon data stored
     *        somewhere in the response.  If true, the expected 
     *        response size is unknown because it depends upon
     *        other variables inside the response.
     */
    public CommandResponse(int expectedResponseSizeInbytes, boolean isDynamicSize) {
        // Template form: the response code stays null. Subclasses use it for the instance that
        // tells the reader how many characters to collect before getResponse is called.
        myExpectedResponseSize = expectedResponseSizeInbytes;
        myIsDynamicSize = isDynamicSize;
    }

    /**
     * Constructs an instance of the CommandResponse. Extending 
     * classes will specify the expected response size. 
     * @param responseCode The response code parsed out of the response.
     * @param expectedResponseSizeInBytes The expected length of the string.
     * @param isDynamicSize True if the response is of a dynamic size.
     */
    public CommandResponse(String responseCode, int expectedResponseSizeInBytes, boolean isDynamicSize) {
        // Parsed form: subclasses build it inside getResponse, after reading the code from the
        // first 4 characters.
        myResponseCode = responseCode;
        myExpectedResponseSize = expectedResponseSizeInBytes;
        myIsDynamicSize = isDynamicSize;
    }
    
    /**
     * Returns the response code parsed out of the 
     * response for this CommandResponse object.
     * @return the response code parsed out of the 
     *         response for this CommandResponse object.
     *         
     */
    public String responseCode() {
        return myResponseCode;
    }
    

    /**
     * Returns True if the response encoded in this object is 
     * of a dynamic size.  
     * @return Returns True if the response encoded in this object is 
     *         of a dynamic size.
     */
    public boolean isDynamicSize() {
        // When true, expectedResponseSize() does not give the reply length, which has to be worked
        // out from fields inside the response.
        return myIsDynamicSize;
    }
    
    /**
     * Returns the expected number of bytes of response.
     * @return the expected number of bytes of response.
     */
    public int expectedResponseSize() {
        // Counted in characters of the response string. For hex ascii payloads, each data byte
        // takes two characters.
        return myExpectedResponseSize;
    }

    /**
     *  Returns the CommandResponse received from the amp play 
     *  back server.
     *  @param response The response from the amp server.
     *  @return The CommandResponse object created from the response.
     *  @throws VideoServerException something has gone wrong with 
     *          the initialization of or operating of the amp 
     *          video server.
     */
    public abstract CommandResponse getResponse(String response) 
                                        throws VideoServerException;
    
    // Response code parsed out of the amp server's response.
    private String myResponseCode;
    
    // Expected response AMP Server's response.
    private int myExpectedResponseSize;

    // Indicates whether the response encoded in this instance is
    // dynamic size or static size.
    private boolean myIsDynamicSize;

    // The command response length can not be determined until
    // the response code is read.  Therefore, the length is in 
    // fact unknown at the time the class is constructed.  
    public static final int UNKNOWN_RESPONSE_SIZE = -1;
    
    // Flags to indicate whether the response encoded 
    // in the instance is static sized or
    // dynamically sized.
    public static final boolean IS_DYNAMIC_SIZE = true;
    /**
     * UNKNOWN_RESPONSE_SIZE is not tied to the dynamic flag: NoResponse pairs it with
     * IS_STATIC_SIZE.
     */
    public static final boolean IS_STATIC_SIZE = false;
}
