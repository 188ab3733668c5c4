package tv.dorretor.net.amp.api.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.dorretor.net.amp.api.CommandHelper;
import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.VideoClipData;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 * 
 * This is a response to a listing of all of the IDs in 
 * the amp video server.
 * This class extends the CommandResponse class. It also contains 
 * specific data received by a request for IDs.  The data received 
 * in this case is a list of the clips in the amp video server.
 */
public class IDListingResponse extends CommandResponse {



        /**
         * Constructs an instance of the IDListingResponse class.
         * The instance can be used to parse the response from the 
         * video server when requesting an ID listing.  
         * @param expectedResponseSize The expected response size.
         * @param isDynamicSize A flag to indicate if the response 
         *        received is of a dynamic size.  It is dynamic in size
         *        because the response length is unknown (dependent 
         *        upon the number of clips contained in amp play 
         *        back server).  True indicates, dynamic size, false 
         *        otherwise.
         */
        private IDListingResponse(int expectedResponseSize, boolean isDynamicSize) {
            // Template form used by the three factories. The response code and myClips stay null,
            // so clips() on these instances returns null.
            super(expectedResponseSize, isDynamicSize);
        }

        /**
         * Constructs an instance of the IDListingResponse class.
         * @param responseCode The response code.
         * @param clips The clips.
         */
        public IDListingResponse(String responseCode, List<VideoClipData> clips) {
            // Parsed form. A null list is replaced with an empty one, so hasClips() and clips() on
            // parsed responses never see null.
            super(responseCode, UNKNOWN_RESPONSE_SIZE, IS_DYNAMIC_SIZE);
            myClips = clips;
            if (clips == null) {
                myClips = Collections.emptyList();
            }
        }

        /**
         * Returns a IDListingResponse built to parse the 
         * case for the getIDListing command where there were one or more
         * clips in the amp video server.
         * 
         * @return a IDListingResponse built to parse the 
         * case for the getIDListing command where there were one or more
         * clips in the amp video server.
         */
        public static IDListingResponse getIDListingWithClipsResponse() {
            // When there are clips, the reply length depends on the names, so no size is fixed.
            return new IDListingResponse(UNKNOWN_RESPONSE_SIZE, IS_DYNAMIC_SIZE);
        }

        /**
         * Returns a IDListingResponse built to parse the 
         * case for the getIDListing command where there were no
         * clips in the amp video server.
         * 
         * @return a IDListingResponse built to parse the 
         * case for the getIDListing command where there were no
         * clips in the amp video server.
         */
        public static IDListingResponse getIDListingNoClipsResponse() {
            // An empty listing is exactly the 4-character 8014 code.
            return new IDListingResponse(NO_CLIPS_EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        }

        /**
         * Returns a IDListingResponse built to parse the 
         * case for the getIDListing command where the name
         * format is returned.
         * 
         * @return a IDListingResponse built to parse the 
         * case for the getIDListing command where the name
         * format is returned.
         */
        public static IDListingResponse getIDListingNameFormatResponse() {
            // Fixed 20-character size for the name format reply. Parsing still goes by the
            // response code like every other reply.
            return new IDListingResponse(NAME_FORMAT_EXPECTED_RESPONSE_SIZE, IS_STATIC_SIZE);
        }

        @Override
        public IDListingResponse getResponse(String response) 
                                          throws VideoServerException {
            // Get the response code from the response, it
            // is the first 4 bytes of the response.
            String responseCode = response.substring(0, 4);
            List<VideoClipData> clips = null;
            // Codes are compared without regard to case. Three codes are accepted: 8014 (no
            // clips), 8814 (one clip) and 8A14 (a counted list).
            if (responseCode.equalsIgnoreCase("8014")) {
                int sizeOfMessage = NO_CLIPS_EXPECTED_RESPONSE_SIZE;
                if (response.length() != sizeOfMessage) {
                    throw new CommandFailedException("Expected response code='8014' which has " +
                                                     sizeOfMessage + 
                                                     " bytes not length='" +
                                                     response.length() + "'.", response);
                }
                // This empty list is unmodifiable, so callers cannot add to the clips of an 8014
                // reply.
                clips = Collections.emptyList();
            } else if (responseCode.equalsIgnoreCase("8814")) {
                // This response only returns one clip at a time.
                // Get the clip name in hex ascii.
                String clipNameInHexAscii = response.substring(4);
                // Convert the clip name to ascii.
                String clipName = CommandHelper.convertHexAsciiToString(clipNameInHexAscii);
                // Only the single-clip name is trimmed; names from the 8A14 list keep any padding.
                // No length check applies to 8814, so everything after the code is taken as the
                // name.
                clipName = clipName.trim();
                // Add the clip to the list of clip names.
                clips = new ArrayList<VideoClipData>();
                VideoClipData clipData = VideoClipData.getVideoClipData(clipName);
                clips.add(clipData);
            } else if (responseCode.equalsIgnoreCase("8A14")) {
                // The 4 bytes after the response code hold the hex ascii
                // byte count of the clip data that follows.
                String numberOfBytesStr = response.substring(4, 8);
                // Byte count of the data after this field. Each of those bytes is sent as two hex
                // ascii characters.
                int numberOfBytes = CommandHelper.convertHexAsciiToShort(numberOfBytesStr);
                // Validate the size of the message is correct.
                int sizeOfMessage = 8 + numberOfBytes * 2;
                // Example: a byte count of 10 means 8 + 10 * 2 = 28 characters in all.
                if (response.length() != sizeOfMessage) {
                    throw new CommandFailedException("Expected response code='8A14' which has " +
                                                     sizeOfMessage + " " +
                                                     "bytes not length='" +
                                                     response.length() + "'.", response);
                }

                // A sequence of identifiers, each a 4 character hex ascii
                // length immediately followed by the hex ascii name for 
                // that identifier and so forth.
                clips = new ArrayList<VideoClipData>();
                int positionForEndClipData;
                // Each entry is a 4-character hex ascii length followed by twice that many
                // characters of name, so a 3-byte name takes 4 + 6 = 10 characters. An entry whose
                // length points past the end makes substring throw
                // StringIndexOutOfBoundsException.
                for (int currentPosition = 8;
                     currentPosition < response.length(); ) {
                    // Get the length of the clip name.  It is encoded
                    // as 4 characters of hex ascii.
                    int positionForBeginClipData = currentPosition;
                    int positionForEndClipLengthData = positionForBeginClipData + 4;
                    String lengthOfClipNameInHexAsciiStr = response.substring(positionForBeginClipData, 
                                                                              positionForEndClipLengthData);

                    // This is the name length in bytes, not in characters.
                    int lengthOfClipNameInBytes = 
                        CommandHelper.convertHexAsciiToShort(lengthOfClipNameInHexAsciiStr);

                    // The name is sent as hex ascii, two characters
                    // per byte of the clip name.
                    int lengthOfClipInHexAscii = 2 * lengthOfClipNameInBytes;

                    // Record the position for end of clip data.
                    positionForEndClipData = positionForBeginClipData + 
                                             4 + lengthOfClipInHexAscii;

                    // Get the clip name in hex ascii.
                    String clipNameInHexAscii = response.substring(positionForEndClipLengthData, 
                                                                   positionForEndClipData);
                    // Convert the clip names to ascii.
                    String clipName = CommandHelper.convertHexAsciiToString(clipNameInHexAscii);
                    // Add the clip to the list of clip names.
                    VideoClipData clipData = VideoClipData.getVideoClipData(clipName);
                    // Entries are added in reply order, with no check for repeated names.
                    clips.add(clipData);
                    // Move past the length field and the name, to the next entry's length field.
                    currentPosition = positionForEndClipData;
                }
            } else {
                // Any other code, including a NAK, fails the command.
                throw new CommandFailedException("Expected response codes='8014' or '8A14' get response code='" +
                                                 responseCode + "'.", response);
            }
            return new IDListingResponse(responseCode, clips);
        }

        /**
         * Returns true if the amp video server has one or more clips.
         * @return true if the amp video server has one or more clips.
         */
        public boolean hasClips() {
            // Instances from getResponse always hold a non-null list. The factory templates leave
            // myClips null, so call this only on parsed responses.
            return (!myClips.isEmpty());
        }

        /**
         * Returns the clips listed in amp video server. For a 
         * single ID response there will only be one clip listed in the
         * collection returned by this method.
         * 
         * @return the clips contained in the amp video server.
         */
        public List<VideoClipData> clips() {
            // Returns the held list itself. For an 8014 reply it is the unmodifiable empty list.
            return myClips;
        }
        // Stores the clip names.
        private List<VideoClipData> myClips;   

        // The size of the overall response will vary depending upon the number of clips
        // contained in the amp video server.
        // The smallest message will be NO clips.  It will always be the same
        // length:  4 bytes.
        private static final int NO_CLIPS_EXPECTED_RESPONSE_SIZE = 4;

        // Expected response size for a name format response.
        private static final int NAME_FORMAT_EXPECTED_RESPONSE_SIZE = 20;
}
