/*
 * Builds the string forms of video server commands and decodes parts of the responses, all through
 * static methods. Most commands are a fixed four-character code followed by parameters in hex
 * ascii, where each byte is written as two lower-case hex digits. Names are sent as a
 * four-hex-digit length followed by their bytes, and byte counts are taken as the hex-ascii
 * character count divided by two. Timecodes are the exception: they are four two-digit decimal
 * fields in frames, seconds, minutes, hours order, written by convertTimecodeToCommand and parsed
 * back by constructTimecodeFromResponse. The channel connect command also uses decimal lengths.
 */
package tv.dorretor.net.amp.api;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.log4j.Logger;

import tv.dorretor.net.amp.api.response.NoResponse;
import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.Timecode;
import tv.dorretor.net.amp.video.TimecodeMode;
import tv.dorretor.net.amp.video.VideoClipData;
import tv.dorretor.net.amp.video.VideoServerException;

/**
 *  Helper class for Video server commands
 */
public class CommandHelper
{
    private CommandHelper()
    {
        throw new AssertionError("Class cannot be instantiated.");
    }
    
    public static String
    getIDCountRequestCommand()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(ID_COUNT_REQUEST_CMD_MODE);
        return builder.toString();
    }
    
    public static String
    getListFirstIDCommand()
    {
        final StringBuilder builder = new StringBuilder();
        // The first listing request always carries the fixed parameter 0000, whereas the
        // next-listing request carries a clip count.
        builder.append(LIST_FIRST_ID_CMD_MODE).append("0000");
        return builder.toString();
    }
    
    public static String
    getListNextIDCommand(int numberOfClips)
    {
        final StringBuilder builder = new StringBuilder();
        // The count is capped at Byte.MAX_VALUE so it fits in two hex digits; for example, 200
        // becomes 127 and is sent as 7f.
        if (numberOfClips > Byte.MAX_VALUE)
            numberOfClips = Byte.MAX_VALUE;
        builder.append(LIST_NEXT_ID_CMD_MODE).append(convertByteToHexAscii(numberOfClips));
        return builder.toString();
    }

    public static String
    getIDStatusRequest(final String clipName)
    {
        final StringBuilder builder = new StringBuilder();
        final String convertedClipNameToCommand = convertFolderNameToCommand(clipName);

        // The length field counts the bytes that follow: two for the name's own length prefix plus
        // one per character. For the name ab the count is 4, sent as 0004 and followed by
        // 00026162.
        int commandLength = clipName.length() + 2;
        final String commandLengthInHexAscii = convertShortToHexAscii(commandLength);

        builder.append(ID_STATUS_REQUEST_CMD_MODE)
            .append(commandLengthInHexAscii)             
            .append(convertedClipNameToCommand);
        return builder.toString();
    }
    
    public static String
    getIDDurationRequest(final String clipName)
    {
        final StringBuilder builder = new StringBuilder();
        final String convertedClipNameToCommand = convertFolderNameToCommand(clipName);

        // This uses the same byte count as getIDStatusRequest: the length prefix plus the name
        // bytes.
        int commandLength = clipName.length() + 2;
        final String commandLengthInHexAscii = convertShortToHexAscii(commandLength);

        builder.append(ID_DURATION_REQUEST_CMD_MODE)
            .append(commandLengthInHexAscii)                
            .append(convertedClipNameToCommand);
        return builder.toString();
    }
    
    public static String
    getClipDataRequest(final String clipName)
    {
        final StringBuilder builder = new StringBuilder();
        final String convertedClipNameToCommand = convertFolderNameToCommand(clipName);
        // The count is one more than in the other name requests because the single
        // CLIP_DATA_REQUEST_CMD_DATA byte, two hex characters, also follows the length field. For
        // the name ab the count is 5.
        int actualByteCount = clipName.length() + 2 + 1;

        final String actualByteCountInHexAscii = convertShortToHexAscii(actualByteCount);

        builder.append(CLIP_DATA_REQUEST_CMD_MODE)
            .append(actualByteCountInHexAscii)
            .append(CLIP_DATA_REQUEST_CMD_DATA)
            .append(convertedClipNameToCommand);
        return builder.toString();
    }
    
    public static String
    getGetWorkingFolderCommand()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(GET_WORKING_FOLDER_CMD_MODE);
        return builder.toString();
    }
    
    public static String
    getSetWorkingFolderCommand(final String folder)
    {
        final StringBuilder builder = new StringBuilder();
        final String convertedFolderNameToCommand = convertFolderNameToCommand(folder);
        // Here the byte count is derived from the encoded text itself: ab encodes to 00026162,
        // eight characters, so the field is 0004.
        builder.append(SET_WORKING_FOLDER_CMD_MODE)
            .append(convertShortToHexAscii(convertedFolderNameToCommand.length() /2))
            .append(convertedFolderNameToCommand);
        
        return builder.toString();
    }
    
    public static String
    getPrerollCommand(final Timecode timecode)
    {
        final StringBuilder builder = new StringBuilder();
        // A null timecode yields the bare mode code, since convertTimecodeToCommand returns an
        // empty string for null.
        builder.append(PREROLL_CMD_MODE).append(convertTimecodeToCommand(timecode));
        return builder.toString();
    }
    
    public static String
    getInPresetCommand(final List<VideoClipData> clips, final Timecode timecode, 
        boolean ignoreTimecodes)
    {
        return getInPresetOrPreviewInPresetCommand(clips, timecode, ignoreTimecodes,
            IN_PRESET_CMD_TYPE, IN_PRESET_CMD_CODE);
    }
    
    public static String
    getPreviewInPresetCommand(final List<VideoClipData> clips, final Timecode timecode,
        boolean ignoreTimecodes)
    {
        return getInPresetOrPreviewInPresetCommand(clips, timecode, ignoreTimecodes, 
            PREVIEW_IN_PRESET_CMD_TYPE, PREVIEW_IN_PRESET_CMD_CODE);
    }
    
    /**
     * Shared builder for the in preset and preview in preset commands. It writes the command type
     * character, then a one-character variant, then the two-character code, then the parameters.
     * clips must not be null: an empty list selects the timecode form and a non-empty list selects
     * the clip-list form.
     */
    public static String
    getInPresetOrPreviewInPresetCommand(final List<VideoClipData> clips, final Timecode timecode,
        boolean ignoreTimecodes, String commandType, String commandCode)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(commandType);
        if (clips.size() == 0)
        {
            // Without clips the variant is 4 when a timecode follows and 0 when none does. For an
            // in preset with a timecode the result is 4414 followed by eight timecode digits.
            if (timecode != null)
                builder.append("4");
            else
                builder.append("0");
            
            builder.append(commandCode);
            builder.append(convertTimecodeToCommand(timecode));
        }
        else
        {
            // With clips the variant is A when timecodes are ignored and E otherwise, and the
            // timecode argument is not used at all.
            if (ignoreTimecodes)
                builder.append("A");
            else
                builder.append("E");
           
            builder.append(commandCode);
            // Now the clip segments
            StringBuilder dataBuilder = new StringBuilder();
            for(VideoClipData clipData: clips)
            {
                dataBuilder.append(convertVideoClipDataToCommand(clipData, ignoreTimecodes));
            }
            final String data = dataBuilder.toString();
            // Each byte is two hex characters, so halving the character count gives the byte
            // length written in front of the data. One clip named ab without an in point gives
            // 0A00026162, ten characters, so the field is 0005.
            int dataLength = data.length() / 2;
            // The length of the data
            builder.append(convertShortToHexAscii(dataLength));
            builder.append(data);
        }
        
        return builder.toString();
    }
    
    public static String
    getOutPresetCommand(final Timecode timecode)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(OUT_PRESET_CMD_MODE).append(convertTimecodeToCommand(timecode));
        return builder.toString();
    }
    
    public static String
    getPreviewOutPresetCommand(final Timecode timecode)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(PREVIEW_OUT_PRESET_CMD_MODE).append(convertTimecodeToCommand(timecode));
        return builder.toString();
    }
    
    public static String
    getStatusSenseCommand()
    {
        final StringBuilder builder = new StringBuilder();
        builder
            .append(STATUS_SENSE_CMD_MODE)
            .append("0F");
        return builder.toString();
    }
   
    public static String
    getCurrentTimeSenseCommand(final TimecodeMode mode)
    {
        assert mode != null;

        final StringBuilder builder = new StringBuilder();
        builder.append(CURRENT_TIME_SENSE_CMD_MODE);
        
        // The mode's mask() value, not its mode(), is sent here as two hex digits.
        final String timecodeMode = CommandHelper.convertByteToHexAscii(mode.mask());
        builder.append(timecodeMode);

        return builder.toString();
    }
    
    public static String
    getTimeCodeModePresetCommand(final TimecodeMode mode)
    {
        assert mode != null;
        
        // Unlike the current time sense command, this one sends mode() rather than mask().
        final String timecodeMode = 
            CommandHelper.convertByteToHexAscii(mode.mode());
        final StringBuilder builder = new StringBuilder();
        builder.append(TIMECODE_MODE_PRESET_CMD_CODE).append(timecodeMode);
        
        return builder.toString();
    }
    
    public static String
    getPlayCommand()
    {
        // Plays immediately by delegating with a null timecode.
        return getPlayCommand(null);
    }
    
    public static String
    getPlayCommand(final Timecode timecode)
    {
        final StringBuilder builder = new StringBuilder();
        // With a timecode the play-on-timecode code is used and the eight timecode digits follow;
        // otherwise the plain play code is sent on its own.
        if (timecode != null)
        {
            builder
                .append(PLAY_ON_TIMECODE_CMD_CODE)
                .append(convertTimecodeToCommand(timecode));
        }
        else
        {
            builder
                .append(PLAY_CMD_CODE);
        }
        
        return builder.toString();
    }
    
    /**
     * Encodes a name as a four-hex-digit character count followed by the name in hex ascii, so ab
     * becomes 0002 followed by 6162. folderName must not be null.
     */
    public static String
    convertFolderNameToCommand(final String folderName)
    {
        final StringBuilder builder = new StringBuilder();
        
        // Get the actual length of the folder and return this in hex ascii
        int folderNameLength = folderName.length();
        String folderNameLengthStr = convertShortToHexAscii(folderNameLength);
        builder.append(folderNameLengthStr);
        
        // append the folder name in hex ascii
        builder.append(convertStringToHexAscii(folderName));
        
        return builder.toString();
    }
    
    /**
     * Convert a hex ascii value to alphabetic ascii value.
     */
    public static String
    convertHexAsciiToString(final String input)
    {
        // Input must have an even length; each pair is one byte, 00 to ff.
        int lengthOfHexAscii = input.length();
        int numberOfBytes = lengthOfHexAscii /2;
        byte[] data = new byte[numberOfBytes];
        
        int count = 0;
        // Convert one pair at a time.
        for (int ii = 0; ii < input.length(); ii +=2)
        {
            // Each pair is parsed as base 16, so 61 becomes 0x61, and a pair that is not hex makes
            // parseInt throw NumberFormatException.
            data[count++] = (byte) Integer.parseInt(input.substring(ii, ii + 2), 16);
        }
        
        // One character per byte (ISO-8859-1), matching getBytes in convertStringToHexAscii.
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /**
     * Encodes one clip segment for the in preset commands. When timecodes are ignored no type
     * prefix is written, which leaves only the length and the name. Otherwise 0A is used when the
     * clip has no in point.
     */
    public static String
    convertVideoClipDataToCommand(final VideoClipData data, boolean ignoreTimecodes)
    {
        // When an in point is given and timecodes are not ignored, the
        // type 0E111102abc is used:
        // 0E - Type
        // 1111 (needs to be encoded to hex-ascii) Length of name
        // 02 - frames
        // 02 - seconds
        // 02 - minutes
        // 02 - hours
        // abc = actual clip name (encoded to hex ascii)
        final String clipName = data.clipName();
        final Timecode timecode = data.inPoint();

        // Format the clip data.
        boolean useType0E = false;
        final StringBuilder builder = new StringBuilder();
        if (!ignoreTimecodes)
        {          
            if (timecode != null)
            {
                builder.append(ENHANCED_FILENAME_TYPE_WITH_TIMECODE);
                useType0E = true;
            }
            else
                builder.append(ENHANCED_FILENAME_TIME_WITHOUT_TIMECODE);
        }

        // Append the actual lengths of the name.
        builder.append(convertShortToHexAscii(clipName.length()));

        // The in point sits between the length and the name, matching the 0E layout described
        // above.
        if (!ignoreTimecodes && useType0E)
            builder.append(convertTimecodeToCommand(timecode));
        
        builder.append(convertStringToHexAscii(clipName));

        return builder.toString();
    }
    
    public static String
    convertStringToHexAscii(final String input)
    {
        final StringBuilder builder = new StringBuilder();
        
        // One byte per character (ISO-8859-1), so the character counts in the length fields match;
        // each byte, 0x80 and above too, becomes two characters.
        byte[] inputBytes = input.getBytes(StandardCharsets.ISO_8859_1);
        // b & 0xff turns a signed byte into 0 to 255, so the byte 0xe9, which is -23 as a Java
        // byte, becomes e9. Without the mask, Integer.toHexString would give eight digits for the
        // negative int.
        for (byte b: inputBytes)
        {
            // Get the character
            builder.append(convertByteToHexAscii(b & 0xff));
        }
        return builder.toString();
    }
    
    public static int
    convertHexAsciiToShort(final String input)
    {
        // Parses hex digits of any length, not only four; for example, 012c returns 300.
        return Integer.parseInt(input, 16);
    }
    
    public static String
    convertByteToHexAscii(final int value)
    {
        // Integer.toHexString gives lower-case digits without leading zeros, and padString adds
        // zeros to reach two characters, so 10 becomes a and then 0a. A negative pad count adds
        // nothing, so a result already longer than two characters is returned unchanged.
        String command = String.format("%1$s", Integer.toHexString(value));
        return CommandHelper.padString(command, (2 - command.length()), 0);
    }
    
    /**
     * Convert the short to hex ascii
     */
    public static String
    convertShortToHexAscii(final int value)
    {
        // Works like convertByteToHexAscii but pads to four characters, so 300 becomes 12c and
        // then 012c.
        String command = String.format("%1$s", Integer.toHexString(value));
        return CommandHelper.padString(command, (4 - command.length()), 0);
    }
    
    /**
     * Pad the string to the left or the right with
     * the support for STRING_PAD.
     */
    public static String
    padString(final String input, final int leftPad, final int rightPad)
    {
        // A count of zero or less skips its loop, so the input is returned without padding on that
        // side.
        final StringBuilder builder = new StringBuilder();
        for (int ii = 0; ii < leftPad; ii++)
        {
            builder.append(CommandHelper.STRING_PAD);
        }
        builder.append(input);
        
        for (int ii = 0; ii < rightPad; ii++)
        {
            builder.append(CommandHelper.STRING_PAD);
        }
        
        return builder.toString();
    }
    
    public static String
    convertTimecodeToCommand(final Timecode timecode)
    {
        StringBuilder builder = new StringBuilder();
        // Each field is two decimal digits, not hex, in frames, seconds, minutes, hours order.
        // Hours 1, minutes 2, seconds 3 and frames 4 give 04030201. A null timecode gives an empty
        // string.
        if (timecode != null)
            builder.append(String.format("%1$02d", timecode.frames()))
            .append(String.format("%1$02d", timecode.seconds()))
            .append(String.format("%1$02d", timecode.minutes()))
            .append(String.format("%1$02d", timecode.hours()));
        return builder.toString();
    }
    
    public static String
    getStopCommand()
    {
        return getStopCommand(null);
    }
    
    public static String
    getStopCommand(final Timecode timecode)
    {
        final StringBuilder builder = new StringBuilder();
        // Mirrors getPlayCommand: the stop-on-timecode code plus the timecode digits, or the plain
        // stop code on its own.
        if (timecode != null)
        {
            builder
                .append(STOP_ON_TIMECODE_CMD_CODE)
                .append(convertTimecodeToCommand(timecode));
        }
        else
        {
            builder.append(STOP_CMD_CODE);
        }
        
        return builder.toString();
    }
    
    public static String
    getEjectCommand()
    {
        return EJECT_CMD_CODE;
    }
    
    public static String
    getDeviceTypeCommand()
    {
        return DEVICE_TYPE_CMD_CODE;
    }
    
    public static String
    getConnectToChannelCommand(final String channelId)
    {
        // The assert runs only when assertions are enabled; without them a null channelId fails at
        // length() with NullPointerException.
        assert channelId != null;
        
        int channelIdLength = channelId.length();
        // Unlike the hex lengths elsewhere, these lengths are decimal. The total counts the 2
        // character, the two-digit id length and the id itself, so the id ch1 gives the command
        // CRAT0006203ch1.
        int totalCharacter = 3 + channelIdLength;
        String channelLengthStr = String.format("%1$02d", channelIdLength); 
        String totalCharacterStr = String.format("%1$04d", totalCharacter); 

        final StringBuilder builder = new StringBuilder();
        builder.append("CRAT")
            .append(totalCharacterStr)
            .append("2")
            .append(channelLengthStr)
            .append(channelId);
        
        return builder.toString();
    }
    
    /**
     * Return the connectionless channel command
     */
    public static String
    getConnectionlessChannelCommand()
    {
        return "CRAT00014";
    }
    
    public static String
    getDisconnectCommand()
    {
        return "STOP0000";
    }
    
    public static Timecode
    constructTimecodeFromResponse(final String timecodeResponse)
        throws VideoServerException
    {
        // Expects exactly eight characters laid out as convertTimecodeToCommand writes them. A
        // null response or any other length throws CommandFailedException carrying the raw
        // response.
        if (timecodeResponse == null ||
            timecodeResponse.length() != 8)
            throw new CommandFailedException("parameter 'timecodeResponse' is required and it must be an 8 character string.",
                timecodeResponse);

        // The fields are parsed as decimal, so 04030201 gives frames 4, seconds 3, minutes 2 and
        // hours 1. Non-digit characters make parseInt throw NumberFormatException, which is not
        // turned into a VideoServerException.
        int frames = Integer.parseInt(timecodeResponse.substring(0,2));
        int seconds = Integer.parseInt(timecodeResponse.substring(2,4));
        int minutes = Integer.parseInt(timecodeResponse.substring(4,6));
        int hours = Integer.parseInt(timecodeResponse.substring(6,8));

        return Timecode.getTimecode(frames, seconds, minutes, hours);
    }
    
    /**
     * One shared NoResponse instance, created when the class loads.
     */
    public final static NoResponse NO_RESPONSE = new NoResponse();
    
    /**
     * The pad character that padString uses on both sides.
     */
    private final static String STRING_PAD = "0";
    private final static String ENHANCED_FILENAME_TYPE_WITH_TIMECODE = "0E";
    private final static String ENHANCED_FILENAME_TIME_WITHOUT_TIMECODE = "0A";
    /**
     * getInPresetOrPreviewInPresetCommand combines each type and code pair, placing a variant
     * character between them.
     */
    private final static String IN_PRESET_CMD_TYPE = "4";
    private final static String IN_PRESET_CMD_CODE = "14";
    private final static String PREVIEW_IN_PRESET_CMD_TYPE = "A";
    private final static String PREVIEW_IN_PRESET_CMD_CODE = "04";
    private final static String CLIP_DATA_REQUEST_CMD_DATA = "45";
    
    /***** COMMAND CODES *****/
    public final static String DEVICE_TYPE_CMD_CODE = "0011";
    public final static String EJECT_CMD_CODE = "200F";
    public final static String PLAY_CMD_CODE = "2001";
    public final static String PLAY_ON_TIMECODE_CMD_CODE = "2401";
    public final static String STOP_CMD_CODE = "2000";
    public final static String STOP_ON_TIMECODE_CMD_CODE = "2400";
    public final static String TIMECODE_MODE_PRESET_CMD_CODE = "4136";
    public final static String CURRENT_TIME_SENSE_CMD_MODE = "610C";
    public final static String STATUS_SENSE_CMD_MODE = "6120";
    public final static String PREROLL_CMD_MODE = "4431";
    public final static String OUT_PRESET_CMD_MODE = "4415";
    public final static String PREVIEW_OUT_PRESET_CMD_MODE = "A405";
    public final static String SET_WORKING_FOLDER_CMD_MODE = "A20E";
    public final static String GET_WORKING_FOLDER_CMD_MODE = "A00F";
    public final static String ID_COUNT_REQUEST_CMD_MODE = "A026";
    public final static String ID_STATUS_REQUEST_CMD_MODE = "AA18";
    public final static String ID_DURATION_REQUEST_CMD_MODE = "A217";
    public final static String LIST_FIRST_ID_CMD_MODE = "A214";
    public final static String LIST_NEXT_ID_CMD_MODE = "A115";
    public final static String CLIP_DATA_REQUEST_CMD_MODE = "AA13";

    /****** RESPONSE CODES *****/
    public final static String NO_RESPONSE_EXPECTED_CODE = "NONE";
    public final static String ACK_RESPONSE_CODE = "1001";
    public final static String NAK_RESPONSE_CODE = "1112";
    public final static String DEVICE_TYPE_RESPONSE_CODE = "1211";
    public final static String STATUS_SENSE_RESPONSE_CODE = "7F20";
    public final static String GET_WORKING_FOLDER_RESPONSE_CODE = "820F";
    public final static String ID_COUNT_REQUEST_RESPONSE_CODE = "8226";
    public final static String ID_STATUS_RESPONSE_CODE = "8118";
    public final static String ID_DURATION_SUCCESS_RESPONSE_CODE = "8417";
    public final static String ID_DURATION_FAILED_RESPONSE_CODE = "8017";
    public final static String ID_LISTING_NO_CLIPS_RESPONSE_CODE = "8014";
    public final static String ID_LISTING_HAVE_CLIPS_RESPONSE_CODE = "8A14";
    public final static String ID_LISTING_NAME_FORMAT_RESPONSE_CODE = "8814";
    public final static String WINDOWS_TIME_SENSE_RESPONSE_CODE = "740A";
    public final static String LTC_TIME_SENSE_RESPONSE_CODE = "740B";
    public final static String VITC_TIME_SENSE_RESPONSE_CODE = "740C";
    public final static String CLIP_DATA_EXISTS_RESPONSE = "8A13";
    public final static String CLIP_DATA_DOESNT_EXIST_RESPONSE = "8013";

    private static Logger log = Logger.getLogger(CommandHelper.class);
}
