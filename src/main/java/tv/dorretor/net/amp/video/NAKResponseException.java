/*
 * Wraps a NAKResponse in a CommandFailedException, passing the response's text to the parent and
 * keeping the object itself for getNAKResponse.
 */
package tv.dorretor.net.amp.video;

import tv.dorretor.net.amp.api.response.NAKResponse;

public class NAKResponseException extends CommandFailedException {
    public NAKResponseException(NAKResponse response) {
        super(getResponseFromNAKResponse(response));
        myResponse = response;
    }
    
    public NAKResponseException(String message, NAKResponse response) {
        super(message, getResponseFromNAKResponse(response));
        myResponse = response;
    }
    
    public NAKResponseException(Throwable cause, NAKResponse response) {
        super(cause, getResponseFromNAKResponse(response));
        myResponse = response;
    }
    
    public NAKResponseException(String message, Throwable cause, NAKResponse response) {
        super(message, cause, getResponseFromNAKResponse(response));
        myResponse = response;
    }
    
    public NAKResponse getNAKResponse() {
        return myResponse;
    }
    
    /**
     * Runs before the parent constructor, so it must be static. A null NAKResponse yields null,
     * which CommandFailedException stores as an empty string, while getNAKResponse still returns
     * null.
     */
    private static String getResponseFromNAKResponse(NAKResponse response) {
        return response != null ? response.response() : null;
    }
    
    private NAKResponse myResponse;
}
