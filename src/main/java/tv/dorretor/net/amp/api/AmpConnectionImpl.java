package tv.dorretor.net.amp.api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import tv.dorretor.net.amp.api.response.ACKResponse;
import tv.dorretor.net.amp.api.response.ClipDataResponse;
import tv.dorretor.net.amp.api.response.CommandCodeResponse;
import tv.dorretor.net.amp.api.response.CommandResponse;
import tv.dorretor.net.amp.api.response.CurrentTimeSenseResponse;
import tv.dorretor.net.amp.api.response.DeviceTypeResponse;
import tv.dorretor.net.amp.api.response.GetWorkingFolderResponse;
import tv.dorretor.net.amp.api.response.IDCountResponse;
import tv.dorretor.net.amp.api.response.IDListingResponse;
import tv.dorretor.net.amp.api.response.IDStatusResponse;
import tv.dorretor.net.amp.api.response.NAKResponse;
import tv.dorretor.net.amp.api.response.StatusSenseResponse;
import tv.dorretor.net.amp.video.CalendarTimecode;
import tv.dorretor.net.amp.video.CommandFailedException;
import tv.dorretor.net.amp.video.DeviceInfo;
import tv.dorretor.net.amp.video.NAKResponseException;
import tv.dorretor.net.amp.video.NotConnectedException;
import tv.dorretor.net.amp.video.Timecode;
import tv.dorretor.net.amp.video.TimecodeMode;
import tv.dorretor.net.amp.video.TimeoutException;
import tv.dorretor.net.amp.video.VideoClipData;
import tv.dorretor.net.amp.video.VideoServerConnection;
import tv.dorretor.net.amp.video.VideoServerException;
import tv.dorretor.net.amp.video.VideoStatus;

import util.TcpClientConnection;

/**
 * Implementation of the VideoServerConnection interface for the AMP protocol.
 * This class represents a connection to the AMP server and the functionality
 * available to interact with that server.
 *
 * This implementation also will do some minor parameter checks to help prevent
 * sending invalid data to a video server.
 */
public class AmpConnectionImpl implements VideoServerConnection {

    /** Information associated with the connection */
    private AmpConnectionInfo myConnInfo;
    
    /**
     * The DeviceInfo is what is associated to a device.  By default, this is set to unknown.
     */
    private DeviceInfo myDeviceInfo = DeviceInfo.UNKNOWN_DEVICE;

    /** check to see if I am connected. */
    private volatile boolean myIsConnected;

    /**
     * Time in epoch milliseconds of the last command write, or of the end of the last enforced
     * delay. It stays 0 until the first command, so the first command never waits.
     */
    private long myLastCommandMs = 0L;

    /** The connection to the socket, or null if no connection is available */
    private TcpClientConnection myTcpConn = null;

    /** The data output stream associated to the socket itself */
    private DataOutputStream myDataOutputStream = null;

    /** the underlying stream to the AMP Server */
    private DataInputStream myDataInputStream = null;

    /** Used to internally track the timecode mode for times getting the most recent time */
    private TimecodeMode myTimecodeMode = null;

    /** a map of responses to Factories */
    private Map<String, CommandResponse> responseFactories = new HashMap<String, CommandResponse>();

    /**
     * General constructor for the class.  Responsible for registering the
     * response factories and storing the connection information.
     *
     * @param info information regarding the connection.
     */
    protected AmpConnectionImpl(AmpConnectionInfo info) {

        // Create the Response Hashmap
        ACKResponse ackResponseFactory = new ACKResponse();
        // Keys are upper-case four-character response ids, and getResponseFactory upper-cases what
        // it receives before the lookup. Any reply whose id is missing from this map fails the
        // command that received it.
        responseFactories.put("1001", ackResponseFactory);

        // One time-sense parser serves four codes. 8417 is also the reply that clipDuration reads
        // the duration from.
        CurrentTimeSenseResponse currentTimeSenseResponseFactory = new CurrentTimeSenseResponse();
        responseFactories.put("740B", currentTimeSenseResponseFactory);
        responseFactories.put("740C", currentTimeSenseResponseFactory);
        responseFactories.put("740A", currentTimeSenseResponseFactory);
        responseFactories.put("8417", currentTimeSenseResponseFactory);

        CommandCodeResponse cmdCodeResponseFactory = new CommandCodeResponse();
        responseFactories.put("8017", cmdCodeResponseFactory);

        DeviceTypeResponse deviceTypeResponseFactory = new DeviceTypeResponse();
        responseFactories.put("1211", deviceTypeResponseFactory);

        GetWorkingFolderResponse getWorkingFolderResponseFactory = new GetWorkingFolderResponse();
        responseFactories.put("820F", getWorkingFolderResponseFactory);

        IDCountResponse idCountResponseFactory = new IDCountResponse();
        responseFactories.put("8226", idCountResponseFactory);

        // These listing parsers share the first and next ID requests. listFirstID and listNextID
        // accept 8014, 8A14 and 8814.
        IDListingResponse idListingNoClipsResponseFactory = IDListingResponse.getIDListingNoClipsResponse();
        responseFactories.put("8014", idListingNoClipsResponseFactory);

        /* Contains the event data as well */
        IDListingResponse idListingHaveClipsResponseFactory = IDListingResponse.getIDListingWithClipsResponse();
        responseFactories.put("8A14", idListingHaveClipsResponseFactory);       /* Have Events available */
        
        /* Basic easiest parser possible, would not contain any event data */
        IDListingResponse idListingSimpleNameClipsResponseFactory = IDListingResponse.getIDListingNameFormatResponse();
        responseFactories.put("8814", idListingSimpleNameClipsResponseFactory);
 
        NAKResponse nakResponseFactory = new NAKResponse();
        responseFactories.put("1112", nakResponseFactory);

        StatusSenseResponse statusSenseResponseFactory = new StatusSenseResponse();
        responseFactories.put("7F20", statusSenseResponseFactory);

        ClipDataResponse clipExistsFactory = ClipDataResponse.getClipDataExistsResponse();
        responseFactories.put("8A13", clipExistsFactory);

        ClipDataResponse clipDoesNotExistFactory = ClipDataResponse.getClipDataDoesNotExistResponse();
        responseFactories.put("8013", clipDoesNotExistFactory);

        IDStatusResponse idStatusResponseFactory = new IDStatusResponse();
        responseFactories.put("8118", idStatusResponseFactory);

        myConnInfo = info;
    }

    /**
     * Any exception from status is logged and reported as false, including NotConnectedException
     * when not connected.
     */
    @Override
    public boolean check() {
        log.debug("Executing 'check' method.");
        boolean success = false;
        try {
            status();
            success = true;
        } catch (Exception ex) {
            log.warn("Check to verify connectivity failed.", ex);
        }
        return success;
    }

    /**
     * @return the currently connected to devices general information, including the device type and model number
     * @throws NotConnectedException
     */
    @Override
    public DeviceInfo deviceInfo() throws VideoServerException{
        // Returns the value loaded during connect. It is UNKNOWN_DEVICE before connecting and
        // after disconnect.
        log.debug("Executing 'deviceInfo' method.");
        return myDeviceInfo;
    }

    /**
     * @return a list of clips currently available on the server.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the first request to get the total number of clips Failed.
     */
    @Override
    public List <VideoClipData> getAvailableClipList() throws VideoServerException {
        log.debug("Executing 'getAvailableClipList' method.");

        /* Indicator on when to start and stop the process timer */
        long begin = 0;
        if (log.isDebugEnabled()) {
            begin = System.nanoTime();
        }
        List<VideoClipData> clips = new ArrayList<VideoClipData>();
        // The count is requested first. Zero clips skips the listing entirely, and otherwise the
        // count is passed with every listNextID request.
        IDCountResponse countResponse = idCountRequest();
        /* Get the first block */
        final int numberOfClips = countResponse.numberOfClips();
        if (numberOfClips == 0) {
            // Collections.emptyList is immutable while a non-empty result is an ArrayList, so
            // callers cannot rely on modifying the returned list.
            clips = Collections.emptyList();
        } else {
            IDListingResponse firstListResponse = listFirstID();
            if (firstListResponse.hasClips()) {
                clips.addAll(firstListResponse.clips());
                /* We continue to search while there are more results to find */
                boolean keepSearching = true;
                // Paging stops at the first listing reply with no clips. The loop ends only once
                // the server sends such a reply.
                while (keepSearching) {
                    IDListingResponse nextListResponse = listNextID(numberOfClips);
                    if (nextListResponse.hasClips()) {
                        clips.addAll(nextListResponse.clips());
                    }
                    if (!nextListResponse.hasClips()) {
                        keepSearching = false;
                    }
                }
            } else {
                // A non-zero count whose first listing has no clips still yields the immutable
                // empty list.
                clips = Collections.emptyList();
            }

        }
        if (log.isDebugEnabled()) {
            long delta = System.nanoTime() - begin;
            log.debug("'getAvailableClips' Command Execution Time(millis)='" + TimeUnit.MILLISECONDS.convert(delta,TimeUnit
                    .NANOSECONDS)+"'.");
        }
        return clips;
    }

    /**
     * Helper method to encapsulate the idCountRequest
     *
     * @return a response object representing the id count response; may not be null
     */
    private IDCountResponse idCountRequest() throws VideoServerException {
        log.debug("Executing 'idCountRequest' method.");

        String command = CommandHelper.getIDCountRequestCommand();
        return (IDCountResponse)executeCommand(command, "8226", false);
    }

    /**
     * Helper method to encapsulate the list first ID command.
     *
     * @return a response object representing the list first ID command; may not
     *         be null
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the first request to list the first ID Failed.
     */
    private IDListingResponse listFirstID() throws VideoServerException {
        log.debug("Executing 'listFirstID' method.");
        String command = CommandHelper.getListFirstIDCommand();
        String[] codes = new String[]{"8A14","8014","8814"};
        return (IDListingResponse)executeCommand(command, codes, false);
    }

    /**
     * @param numberOfClips total number of Clips to retrieve information about the next ID; must be greater than zero
     * @return a response object for the next ID information
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the request to list the next ID Failed.
     */
    private IDListingResponse listNextID(final int numberOfClips) throws VideoServerException{
        if (log.isDebugEnabled()) {
            log.debug("Executing 'listNextID' method for 'numberOfClips'='"+numberOfClips+"'.");
        }
        // From getAvailableClipList the count is always positive, because paging is skipped when
        // it is zero.
        if (numberOfClips <= 0) {
            throw new IllegalArgumentException("for listNextID, expected requested clips to be greater than zero.");
        }

        String command = CommandHelper.getListNextIDCommand(numberOfClips);
        String[] codes = new String[]{"8A14","8014","8814"};
        return (IDListingResponse)executeCommand(command, codes, false);
    }

    /**
     * Method to determine if a clip currently exists on the sever
     *
     * @return true if the clip exists, false otherwise.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public boolean clipExists(String clipName) throws VideoServerException{
        if (log.isDebugEnabled()) {
            log.debug("Executing 'clipExists' method for clipName='"+clipName+"'.");
        }
        if (clipName == null || clipName.length() == 0) {
            throw new CommandFailedException("'clipName' is a required parameteer.","");
        }
        String command = CommandHelper.getIDStatusRequest(clipName);
        IDStatusResponse response = (IDStatusResponse)executeCommand(command, "8118", false);
        if (log.isDebugEnabled()) {
            log.debug("ID Status (clipName, statusByte,idInStorage,idLoaded)=('"+clipName+"','"+response.statusByte()
                    +"','"+response.idInStorage()+"','"+response.idLoaded()+"')");
        }

        // Only the in-storage flag decides existence. Whether the clip is loaded is logged but not
        // returned.
        return response.idInStorage();
    }

    /**
     * Method to determine the total run-time of a clip as it exists on the server
     *
     * @param clipName the name of the clip
     * @return a grossTimecode (duration) of the clip, or null if the server did not report a duration
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public Timecode clipDuration(String clipName) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'clipDuration' method for clipName='"+clipName+"'.");
        }
        if (clipName == null || clipName.length() == 0) {
            throw new CommandFailedException("'clipName' is a required parameteer.","");
        }

        /* The command itself to send*/
        String command = CommandHelper.getIDDurationRequest(clipName);
        // 8417 carries the duration. 8017 is also accepted and leaves the result null.
        String[] codes = new String[]{"8417", "8017"};
        CommandResponse response = executeCommand(command, codes, false);
        Timecode timecode = null;
        String code = response.responseCode();

        /* Here we check to see what the actual time code is only if the command was successful.*/
        if (code.equalsIgnoreCase("8417")) {
            CurrentTimeSenseResponse ctsResp = (CurrentTimeSenseResponse)response;
            if (log.isDebugEnabled()) {
                log.debug("ID Duration (clipName, durationTimecode)=('"+clipName+"','"+ctsResp.timecode()+"')");
            }
            // The timecode comes from the parsed 8417 reply and may still be whatever the parser
            // produced for it.
            timecode = ctsResp.timecode();
        }

        return timecode;

    }

    /**
     * Sets the working folder for the current workstation on the server.
     *
     * @param folder the new folder to set; may not be null or empty.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the folder was missing or the command failed.
     */
    @Override
    public void setWorkingFolder(String folder) throws VideoServerException{
        if (log.isDebugEnabled()) {
            log.debug("Executing 'setWorkingFolder' method for folder='"+folder+"'.");
        }
        if (folder == null || folder.length() == 0) {
            throw new CommandFailedException("'folder' is a required parameteer.","");
        }

        /* The command itself to send*/
        String command = CommandHelper.getSetWorkingFolderCommand(folder);
        // Success is signalled only by an ACK (1001). A NAK raises NAKResponseException, and any
        // other code raises CommandFailedException.
        executeCommand(command, "1001", false);
    }

    /**
     * @return Gets the working folder from the server, or null if a folder is not available.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public String getWorkingFolder() throws VideoServerException {
        log.debug("Executing 'getWorkingFolder' method.");

        String getWorkingFolderCommand = CommandHelper.getGetWorkingFolderCommand();
        GetWorkingFolderResponse response = (GetWorkingFolderResponse)executeCommand(getWorkingFolderCommand,"820F",
                false);
        return response.folderName();
    }

    /**
     * Causes the server to eject any currently held ID.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void eject() throws VideoServerException {
        log.debug("Executing 'eject' method.");
        String ejectCommand = CommandHelper.getEjectCommand();
        executeCommand(ejectCommand, "1001", false);
    }

    @Override
    public void play() throws VideoServerException {
        log.debug("Executing 'play' method.");
        String playCommand = CommandHelper.getPlayCommand();
        executeCommand(playCommand, "1001", false);
    }

    @Override
    public void play(Timecode timecode) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'play' method for timecode="+timecode);
        }
        String playCommand = CommandHelper.getPlayCommand(timecode);
        executeCommand(playCommand, "1001", false);
    }

    /**
     * Causes the current clip to preroll for a number of frames.  This method is not blocking and will return
     * as soon as the command has been successfully sent.  It does not attempt to get the status to determine
     * if the server is now in a state ready to receive / accept the command.
     *
     * @param timeDelay the amount of frames that the caller wishes to delay.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void preroll(Timecode timeDelay) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'preroll' method for frameDelay='"+timeDelay+"'.");
        }
        if (timeDelay == null) {
            throw new IllegalArgumentException("'timeDelay' is a required parameter.");
        }
        String prerollCommand = CommandHelper.getPrerollCommand(timeDelay);
        executeCommand(prerollCommand, "1001", false);
    }

    @Override
    public void stop() throws VideoServerException{
        log.debug("Executing 'stop' method");
        String stopCommand = CommandHelper.getStopCommand();
        executeCommand(stopCommand, "1001", false);
    }

    @Override
    public void stop(Timecode timecode) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'stop' method for timecode="+timecode);
        }
        String stopCommand = CommandHelper.getStopCommand(timecode);
        executeCommand(stopCommand, "1001",false);
    }

    /**
     * Begins the 'InPreset' command to get ready for the server to start playing out the currently
     * selected video.  This command does not wait for the command to actually produce results,
     * only to send the command to the server.
     *
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void inPreset() throws VideoServerException {
        log.debug("Executing 'inPreset' method.");

        boolean ignoreTimecodes = false;
        Timecode timecode = null;
        doInPreset(Collections.EMPTY_LIST, timecode, ignoreTimecodes);
    }

    /**
     * Begins the 'InPreset' command.  It will utilize the timecode provided to set the 'Preroll' on the
     * current loaded ID.
     *
     * @param timecode indicates a timecode on the currently loaded ID to use to define the
     *        start of an 'In Preset'
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void inPreset(Timecode timecode) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'inPreset' method for timecode="+timecode);
        }

        boolean ignoreTimecodes = false;
        doInPreset(Collections.EMPTY_LIST, timecode, ignoreTimecodes);
    }


    /**
     * Once a play command has been sent, all currently loaded IDs will go through on the device. Scheduling them
     * will not actually cause this to.  This method acts in the same manner as the regular inPreset.
     *
     * @param clips a series of clips that contain the metadata associated with the clips;
     *              may not be null, but may be an empty list.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void scheduledInPreset(List<VideoClipData> clips) throws VideoServerException{
        if (log.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Executing 'scheduledInPreset' method for clips=\n");
            if ((clips == null || clips.size() == 0) ) {
                builder.append("No clipData available.");
            } else {
                for (VideoClipData data : clips) {
                    builder.append(data);
                }
            }
            log.debug(builder.toString());
        }

        boolean ignoreTimecodes = false;
        Timecode timecode = null;
        doInPreset(clips, timecode,ignoreTimecodes);
    }

    /**
     * Will prepare the server for the 'play' command by inserting the associated clips in
     * 'in-preset' mode.
     *
     * Once a play command has been sent, all currently loaded IDs will go through on the device.
     * @param clips a series of clips that contain the metadata associated with the clips;
     *              may not be null, but may be an empty list.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void inPreset(List <VideoClipData> clips) throws VideoServerException {
        if (log.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Executing 'inPreset' method for clips=\n");
            if ((clips == null || clips.size() == 0) ) {
                builder.append("No clipData available.");
            } else {
                for (VideoClipData data : clips) {
                    builder.append(data);
                }
            }
            log.debug(builder.toString());
        }

        // Only this clip-list variant sets ignoreTimecodes. scheduledInPreset sends the same kind
        // of list with the flag false.
        boolean ignoreTimecodes = true;
        Timecode timecode = null;
        doInPreset(clips,timecode, ignoreTimecodes);
    }

    /**
     * Sets up the server for 'In-Preset' with a specified list of video clips located on the server.
     *
     * @param clips    the list of video clips, may not be null but may be an empty list.
     * @param timecode indicates a timecode on the currently loaded ID to use to define the
     *                 start of an 'In Preset'
     */
    private void doInPreset(List <VideoClipData> clips, Timecode timecode, boolean ignoreTimeCodes) throws VideoServerException {
        /* The command itself to send*/
        String inPresetCommand = CommandHelper.getInPresetCommand(clips, timecode, ignoreTimeCodes);
        executeCommand(inPresetCommand, "1001", false);
    }

    /**
     * Enables the 'Out-Preset' on the video device.  This will set the OutPreset portion of the
     * currently loaded ID.
     *
     * Note that this command will do no validation on the associated timecode to determine if it is valid
     * for the given TimecodeMode.
     *
     * @param timeCode indicates the timecode usually obtained as clip-is-playing to assign to the out-preset.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     */
    @Override
    public void outPreset(Timecode timeCode) throws VideoServerException{
        if (log.isDebugEnabled()) {
            log.debug("Executing 'outPreset' method with TimeCode="+timeCode);
        }
        if (timeCode == null) {
            throw new IllegalArgumentException(
                    "AmpConnectionImpl.outPreset() 'timeCode' is a required parameter.");
        }

        /* The command itself to send*/
        String outPresetCommand = CommandHelper.getOutPresetCommand(timeCode);
        executeCommand(outPresetCommand, "1001", false);
    }

    /**
     * Allows for previewing of an 'OUT' preset.
     *
     * @param timeCode the timecode when the out-preset should occur.
     * @throws NotConnectedException signifies that an I/O error has occurred.
     */
    @Override
    public void previewOutPreset(Timecode timeCode) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'preivewOutPreset' method with TimeCode="+timeCode);
        }
        if (timeCode == null) {
            throw new IllegalArgumentException(
                    "AmpConnectionImpl.previewOutPreset() 'timeCode' is a required parameter.");
        }

        /* The command itself to send*/
        String preOutPresetCommand = CommandHelper.getPreviewOutPresetCommand(timeCode);
        executeCommand(preOutPresetCommand, "1001", false);
    }

    /**
     * Begins the inPreset process, but does not wait for the end command to happen.  Returns immediately after sending.
     *
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void previewInPreset() throws VideoServerException {
        log.debug("Executing 'PreviewInPreset' method.");

        boolean ignoreTimecodes = false;
        Timecode timecode = null;
        doPreviewInPreset(Collections.EMPTY_LIST,timecode, ignoreTimecodes);
    }

    /**
     * Begins the inPreset process, but does not wait for the end command to happen.  Returns immediately.
     *
     * @param timecode a timecode to associate with the ID that identifies where the clip
     *                 should start playing back.
     * @throws NotConnectedException
     * @throws CommandFailedException
     */
    @Override
    public void previewInPreset(Timecode timecode) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'PreviewInPreset' method for timecode="+timecode);
        }

        boolean ignoreTimecodes = false;
        doPreviewInPreset(Collections.EMPTY_LIST,timecode, ignoreTimecodes);
    }

    /**
     * Pre-initialize the server with an inPreset status and begins the 'PreviewOutPreset'
     * portion of the current workflow.  This will return immediately.
     *
     * @param clips a series of clips that contain the metadata associated with the clips;
     *              may not be null, but may be an empty list.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void previewInPreset(List <VideoClipData> clips) throws VideoServerException {
        if (log.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Executing 'PreviewInPreset' method for clips=\n");
            if ((clips == null || clips.size() == 0) ) {
                builder.append("No clipData available.");
            } else {
                for (VideoClipData data : clips) {
                    builder.append(data);
                }
            }
            log.debug(builder.toString());
        }

        boolean ignoreTimecodes = false;
        Timecode timecode = null;
        doPreviewInPreset(clips,timecode, ignoreTimecodes);
    }

    /**
     * Once a play command has been sent, all currently loaded IDs will go through on the device.
     * Scheduling them will not actually cause this to happen. This method utilizes the regular
     * previewInPreset implementation
     *
     * @param clips the clips to schedule.
     * @throws NotConnectedException   signifies that an I/O error has occurred.
     * @throws CommandFailedException  signifies that the command failed.
     */
    @Override
    public void scheduledPreviewInPreset(List <VideoClipData> clips) throws VideoServerException {
        if (log.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Executing 'PreviewInPreset' method for clips=\n");
            if ((clips == null || clips.size() == 0) ) {
                builder.append("No clipData available.");
            } else {
                for (VideoClipData data : clips) {
                    builder.append(data);
                }
            }
            log.debug(builder.toString());
        }

        boolean ignoreTimecodes = false;
        Timecode timecode = null;
        doPreviewInPreset(clips,timecode, ignoreTimecodes);
    }


    /**
     * Pre-initialize the server with an inPreset status and begins the 'PreviewOutPreset' portion of the
     * current workflow.  This will return immediately.
     *
     * @param clips the clips to injest in the server.
     * @throws NotConnectedException
     * @throws CommandFailedException
     */
    private void doPreviewInPreset(List <VideoClipData> clips, Timecode timecode, boolean ignoreTimeCodes) throws VideoServerException {
        /* The command itself to send*/
        String previewInPresetCommand = CommandHelper.getPreviewInPresetCommand(clips, timecode, ignoreTimeCodes);
        executeCommand(previewInPresetCommand, "1001", false);
    }

    @Override
    public CalendarTimecode getServerTimecode(TimeZone timezone) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'getServerTimecode' method for timeZone='"+timezone+"'.");
        }
        // myTimecodeMode is null until presetTimecodeMode has succeeded. In that case the overload
        // below throws IllegalArgumentException.
        return getServerTimecode(timezone, myTimecodeMode);
    }

   /**
     * Gets the current 'Server Timecode', that is the timecode currently associated with the
     * the port / application associated to the calling workstation.
     *
     * @param timeZone the current timezone as it applies to the local host and the timecode we are trying to convert.
     * @param mode     the mode to get the most recent 'current' timecode; may not be null.
     * @return the current server time for the current port / application on the monitoring workstation.
     */
    @Override
    public CalendarTimecode getServerTimecode(TimeZone timeZone, TimecodeMode mode)
            throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'getServerTimecode' method for \ntimeZone='"+timeZone+"' and\n timeCode='"+mode+"'.");
        }
        if (timeZone == null) {
            throw new IllegalArgumentException("'timeZone' is a required parameter.");
        }
        if (mode == null) {
            throw new IllegalArgumentException("'mode' is a required parameter.");
        }

        CalendarTimecode calendarTimecode = null;
        String timeStatusSenseCommand = CommandHelper.getCurrentTimeSenseCommand(mode);
        // The expected code comes from the mode. The cast succeeds only if the received id maps to
        // the CurrentTimeSenseResponse factory, as 740A, 740B, 740C and 8417 do.
        CurrentTimeSenseResponse commandResponse = (CurrentTimeSenseResponse)executeCommand(timeStatusSenseCommand,
                mode.responseCode(), false);
        // Frames are converted to calendar time using the configured millisPerFrame.
        calendarTimecode = CalendarTimecode.getCalendarTimecode(timeZone, commandResponse.timecode(),
                myConnInfo.millisPerFrame());

        return calendarTimecode;
    }

    @Override
    public void presetTimecodeMode(TimecodeMode mode) throws VideoServerException {
        if (log.isDebugEnabled()) {
            log.debug("Executing 'presetTimecodeMode' method for timeCode='"+mode+"'.");
        }
        if (mode == null) {
            throw new IllegalArgumentException("'mode' is a required parameter.");
        }

        String presetCommand = CommandHelper.getTimeCodeModePresetCommand(mode);
        // myTimecodeMode is updated only if this returns, that is, after the server acknowledged
        // with 1001. Any failure leaves the previous mode in place.
        executeCommand(presetCommand, "1001",false);

        /* Assumed success */
        myTimecodeMode = mode;
    }

    /**
     * Gets the current VideoStatus of the connected device.
     *
     * @return the VideoStatus of the device.
     */
    @Override
    public VideoStatus status() throws VideoServerException{
        log.debug("Executing 'status' method.");
        String statusCommand = CommandHelper.getStatusSenseCommand();
        StatusSenseResponse response = (StatusSenseResponse)executeCommand(statusCommand, "7F20", false);

        return new VideoStatus(response.status());
    }

    /**
     * Connect to the server that this object represents.  If an exception happens during connection, the
     * connection is forcibly disconnected and the exception is rethrown.
     */
    @Override
    public void connect() throws VideoServerException {
        if (!myIsConnected) {
            log.debug("Connection is not connected to the server. Connecting...");
            try {
                log.debug("Connecting to the requested socket.");
                connectToSocket();
                // The flag is set before the channel is opened because executeCommand refuses to
                // send anything while myIsConnected is false.
                myIsConnected = true;

                /* Send the command that opens the connection to the particular channel that we care about*/
                log.debug("Connecting to the requested channel.");
                // The steps run in this order: channel, device info, timecode mode. A failure in
                // any step skips the rest and lands in the catch below.
                openConnectionToChannel();

                /* Loading the device info so we can do some quick checks at a later time */
                log.debug("Loading device Information.");
                loadDeviceInfo();

                /* Our preset time code signifies what time code is associated with this particular Channel. */
                log.debug("Setting pre-configured timecodemode.");
                // This also records the mode in myTimecodeMode, which getServerTimecode(TimeZone)
                // relies on.
                presetTimecodeMode(myConnInfo.timecodeMode());

            } catch (VideoServerException ex) {
                /* Try to be a good API and cleanup */
                log.error("Failed to connect to server.  Forcing disconnect...",ex);
                // disconnect does its work here only if the socket step succeeded and set
                // myIsConnected; it closes the channel, the socket and resets the device info. If
                // connectToSocket itself failed, the flag is still false and disconnect does
                // nothing. The original exception is rethrown either way.
                disconnect();
                throw ex;
            }
        }
    }

    /**
     * Disconnects from the connected channel on the device and closes the socket.
     *
     * This command will do nothing if a connection does not exist
     */
    @Override
    public void disconnect() throws VideoServerException{
        /* If we are not marked as still connected, don't do anything */
        if (myIsConnected) {
            log.debug("Connection is marked as connected.  Disconnect from server.");

            log.debug("Close connection to selected channel.");
            try {
                // closeConnectionToChannel goes through executeCommand, which needs myIsConnected
                // to still be true. That is why the flag is cleared last.
                closeConnectionToChannel();
            } catch (VideoServerException vse) {
                log.error("Error closing connection to channel.",vse);
                /* Do not throw, so that a failure here does not prevent the disconnect from the socket */
            }

            log.debug("Disconnecting from the socket.");
            // The socket is closed even when closing the channel failed.
            disconnectFromSocket();

            log.debug("Resetting device type to unknown.");
            /* Reset the device info back to unknown */
            myDeviceInfo = DeviceInfo.UNKNOWN_DEVICE;

            /* Mark the connection as closed*/
            log.debug("Mark connection as disconnected.");
            // Cleared only after the channel and socket have been closed, so a second disconnect
            // call is a no-op.
            myIsConnected = false;
        }
    }

    /**
     * Helper method to disconnect from the connected socket, if applicable.
     */
    private void disconnectFromSocket() {
        if (myTcpConn != null) {
            /* Close our input stream if it is open */
            log.debug("Closing socket input stream");
            // Streams are closed before the socket. Each reference is cleared in finally even if
            // close throws, so a later connect starts from null streams.
            if (myDataInputStream != null) {
                try {
                    myDataInputStream.close();
                } catch (IOException ioe) {
                    log.error("Error encountered while attempting to close socket input stream.  Moving on...", ioe);
                } finally {
                    myDataInputStream = null;
                }
            }

            /* Close our output stream if it is open */
            log.debug("Closing socket output stream");
            if (myDataOutputStream != null) {
                try {
                    myDataOutputStream.close();
                } catch (IOException ioe) {
                    log.error("Error encountered while attempting to close socket output stream.  Moving on...", ioe);
                } finally {
                    myDataOutputStream = null;
                }
            }

            /* Disconnect from the actual socket, if it is available */
            log.debug("Disconnecting from socket.");
            myTcpConn.disconnect();
            myTcpConn = null;
        } else {
            log.warn("Connection is marked as connected, but there is no underlying connection.  Skipping operation.");
        }
    }

    /**
     * loads the currently connected device's information
     *
     * @throws VideoServerException
     */
    private void loadDeviceInfo() throws VideoServerException {
        String deviceTypeCommand = CommandHelper.getDeviceTypeCommand();
        DeviceTypeResponse commandResponse = (DeviceTypeResponse)executeCommand(deviceTypeCommand, "1211",
                false);
        myDeviceInfo = new DeviceInfo(commandResponse.category(), commandResponse.modelNumber());
    }

    /**
     * Performs the work necessary to actually connect to the socket itself
     *
     * @throws VideoServerException
     */
    private void connectToSocket() throws VideoServerException{
        // An existing connection is kept and only a warning is logged, so the current streams stay
        // in use.
        if (myTcpConn == null) {
            if (log.isDebugEnabled()) {
                log.debug("Opening connection to socket for parameters (host, port, timeout(millis))=('"+myConnInfo.host()+"','"+ myConnInfo.port()+"','"+ myConnInfo.packetTimeout()+"')");
            }

            /* Attempt to connect to the actual device */
            TcpClientConnection conn = new TcpClientConnection(myConnInfo.host(), myConnInfo.port());
            try {
                // A null result from connect is treated as a failed connection.
                if (conn.connect() == null) {
                    throw new VideoServerException("Could not connect to specified client.");
                }
                /* Turn off nagle's algorithm and set us back @ no-delay */
                conn.socket().setTcpNoDelay(true);
                // Each socket read then blocks for at most packetTimeout milliseconds, and
                // executeCommand reports an expiry as TimeoutException.
                conn.socket().setSoTimeout(myConnInfo.packetTimeout());
                // myTcpConn is assigned only after both streams exist, so an IOException here
                // leaves myTcpConn null.
                myDataOutputStream = new DataOutputStream(conn.socket().getOutputStream());
                myDataInputStream = new DataInputStream(conn.socket().getInputStream());

                /* Keep track of the connection */
                myTcpConn = conn;

                log.debug("Successfully opened socket.");

            } catch (IOException ioe) {
                throw new VideoServerException("Could not finish connection to specified client.", ioe);
            }
        } else {
            log.warn("Attempting to connect to (host,port)=('"+ myConnInfo.host()+"','"+ myConnInfo.port()+"') when a connection already exists.");
        }
    }

    /**
     * Opens a connection to the configured channel
     *
     * @throws NotConnectedException  when AmpConnectionImpl is not connected
     * @throws CommandFailedException when command failed
     */
    private void openConnectionToChannel() throws VideoServerException{
        String connectCommand = CommandHelper.getConnectToChannelCommand(myConnInfo.channelId());
        // Channel open and close are sent with the CRAT flag, so they carry no "CMDS" length
        // prefix.
        executeCommand(connectCommand, "1001", true);
    }

    /**
     * Closes the connected channel
     *
     * @throws NotConnectedException  when AmpConnectionImpl is not connected
     * @throws CommandFailedException when command failed
     */
    private void closeConnectionToChannel() throws VideoServerException{
        String disconnectCommand = CommandHelper.getDisconnectCommand();
        // "NONE" skips response validation, but executeCommand still reads a full reply before
        // returning. The server's reply must therefore start with a registered response id, or the
        // read fails.
        executeCommand(disconnectCommand, "NONE", true);
    }

    /**
     * Executes the command string as seen above.  This will send the command to the actual server and wait for
     * the appropriate response.  It should be noted that some commands do not utilize the CMDS and the Session
     * Identifier.  This flag must be set accordingly for those commands that do not utilize that command code.
     *
     * @param command                      the command code to send to the Server. May not be null.
     * @param expectedResponseCode         the expected response code from our original command code
     * @param isCRATCommand                flag that indicates if this is a command that does not require a prepended CMDS...
     * @return the details of the command's response; may not be null
     */
    private CommandResponse executeCommand(String command, String expectedResponseCode, boolean isCRATCommand)
            throws VideoServerException {
        // Single-code form of the method below. Passing "NONE" skips response validation.
        String[] codes = new String[1];
        codes[0] = expectedResponseCode;
        return executeCommand(command, codes, isCRATCommand);
    }

    /**
     * Sleeps just long enough that consecutive commands are at least commandDelayMillis apart. A
     * value of zero or less turns the delay off.
     */
    private void delayIfNecessary() {

        if (myConnInfo.commandDelayMillis() <= 0) {
            return;
        }

        long deltaMs = System.currentTimeMillis() - myLastCommandMs;
        if (deltaMs >= myConnInfo.commandDelayMillis()) { // we have waited long enough already
            return;
        } else if (deltaMs < 0) {
            // guard defensively against the clock going backwards
            return;
        }

        // Only wait for the remaining portion of the minimum delay between commands.
        deltaMs = myConnInfo.commandDelayMillis()-deltaMs;

        // With a 50 ms minimum and the last command sent 20 ms ago, this sleeps 30 ms.
        try {
            // An interrupted or failed sleep is only logged, and the command is sent anyway.
            Thread.sleep(deltaMs);
        } catch (Exception e) {
            log.error("delayIfNecessary() - Failed to delay "
                + deltaMs + " millis.  Our min delay between commands is "
                + myConnInfo.commandDelayMillis() + " millis.", e);
        }

        // we only record the time AFTER we have waited
        myLastCommandMs = System.currentTimeMillis();
    }

    /**
     * Executes the command string as seen above.  This will send the command to the actual server and wait for
     * the appropriate response.  It should be noted that some commands do not utilize the CMDS and the Session
     * Identifier.  This flag must be set accordingly for those commands that do not utilize that command code.
     *
     * @param command                      the command code to send to the Server. May not be null.
     * @param expectedResponseCodes        the expected response code from our original command code,
     *                                     in the case where multiple responses are allowed.
     * @param isCRATCommand                flag that indicates if this is a command that does not require a prepended CMDS...
     * @return the details of the command's response; may not be null
     */
    private CommandResponse executeCommand(String command, String[] expectedResponseCodes,
                                          boolean isCRATCommand) throws VideoServerException{

        /* Check to see if we are connected first */
        if (!myIsConnected) {
            // Every command, including channel open and close, requires myIsConnected to be set.
            throw new NotConnectedException("Not currently connected to a server!");
        }

        // The pause comes after the connection check, so a disconnected call fails at once without
        // sleeping.
        this.delayIfNecessary();

        /* Indicator on when to start and stop the process timer */
        long begin = 0;
        if (log.isDebugEnabled()) {
            begin = System.nanoTime();
        }

        /*The command response that we will ultimately return.  Right now this cannot be known,
          because it will be dependent on the actual data that the device returns*/
        CommandResponse commandResponse = null;

         /* See if we need to prepend the CMDS and the command String Length */
        String prepender = "";
        if (!isCRATCommand) {
            // Non-CRAT commands are framed as "CMDS" plus the command length as four zero-padded
            // decimal digits, so a 12-character command gets the prefix "CMDS0012". The length
            // counts only the command, not the prefix or the newline.
            prepender = String.format("%1$s%2$04d", "CMDS", command.length());
        }

        /* Build the actual string to send that consists of the
           prepender + the command + the required terminator */
        StringBuilder builder = new StringBuilder(command.length()
                + prepender.length() + 1);
        // Every request ends with a single newline, and the capacity above reserves that one extra
        // character.
        builder.append(prepender).append(command).append("\n");

        // The whole request is upper-cased before sending, including any clip or folder names
        // inside it.
        String request = builder.toString().toUpperCase();
        String response = "";

        if (log.isDebugEnabled()) {
            log.debug("command string='"+request.substring(0, request.length() - 1)+"'.");
        }

        /* The expected total size of the response, or -1 while it is still unknown */
        int totalMessageSize = -1;
        CommandResponse responseFactory = null;

        /* The buffer we use to actually read data from a socket connection. */
        ByteBuffer parseBuffer = ByteBuffer.allocate(256);

        /* Try to keep the responseBuffer large enough, if you need to resize it create a new object */
        ByteBuffer responseBuffer = ByteBuffer.allocate(256);
        try {            
            /*Send the string to the actual Channel using the output stream*/
            myDataOutputStream.writeBytes(request);
            // Recording the send time here lets delayIfNecessary measure the gap from the last
            // write as well as from the last wait.
            myLastCommandMs = System.currentTimeMillis();
            boolean keepReading = true;
            do {
                // The read blocks until at least one byte arrives or the socket timeout set in
                // connectToSocket expires. A timeout surfaces as an IOException and is reported as
                // a TimeoutException below.
                int numberOfBytesRead = myDataInputStream.read(parseBuffer.array());
                if (numberOfBytesRead < 0) {
                    throw new EOFException("The video server closed the connection.");
                }
                /* Mark how many bytes were read into the parse buffer */
                parseBuffer.position(numberOfBytesRead);
                /* Make sure there is enough space in the response buffer, also
                   make sure to re-size the response buffer so that if any new data is
                   needed, it is appended to that array */
                if (responseBuffer.limit() < (responseBuffer.position() + parseBuffer.position())) {
                    // The response buffer starts at 256 and only ever doubles, and a single read
                    // delivers at most 256 bytes. One doubling therefore always leaves room for
                    // the bytes just read.
                    int newLimit = 2 * responseBuffer.limit();
                    ByteBuffer newBuffer = ByteBuffer.allocate(newLimit);
                    /* Copy only the bytes read so far into the new buffer */
                    newBuffer.put(responseBuffer.array(), 0, responseBuffer.position());
                    if (log.isDebugEnabled()) {
                        log.debug("ResponseBuffer re-sized from size='" +responseBuffer.limit()+"' to '"+ newBuffer.limit()+"'.");
                    }
                    /* Set the responseBuffer to be the new buffer; the old one can then be gc'd */
                    responseBuffer = newBuffer;
                }
                int oldPosition = responseBuffer.position();
                int newPosition = oldPosition + parseBuffer.position();
                /* Only put the bytes we just read in */
                responseBuffer.put(parseBuffer.array(), 0, parseBuffer.position());
                if (log.isDebugEnabled()) {
                    /* Log up to the last read byte */
                    for (int ii = oldPosition; ii < newPosition; ii++) {
                        log.debug("Reading next byte: [pos,val]=[" + ii + "','" + responseBuffer.get(ii) + "'].");
                    }
                }
                // clear resets the position to 0 for the next read. The array contents are
                // overwritten by the next read, not zeroed.
                parseBuffer.clear();

                /* Get the response factory once the 4 byte response id has arrived */
                if (responseFactory == null && responseBuffer.position() >= 4) {
                    // The factory is resolved once, as soon as the 4-character response id is
                    // buffered. An unregistered id fails the command without reading the rest of
                    // the reply.
                    String responseId = new String(responseBuffer.array(), 0, 4);
                    responseFactory = getResponseFactory(responseId);
                    /* If the responseFactory is still null, then the responseId was not found */
                    if (responseFactory == null) {
                        throw new CommandFailedException("Response failed because response id was not recognized. " +
                                "id='" + responseId+ "'.", response);
                    }
                }

                /* Try to figure out when we are done reading data.
                   If a message is expected to be returned in a specific size irregardless of data amount,
                   then we take advantage of that; however, if the message is expected with different results, then
                   we have to try to determine the total message size ourselves (namely IDListing Responses). */
                if (responseFactory != null) {
                    /* We haven't gotten the total message size yet, so try to find it */
                    if (totalMessageSize == -1) {

                        log.debug("Initializing totalMessageSize");
                        /* This type of response is not a fixed length, so read the size from the header */
                        if (responseFactory.isDynamicSize()) {
                            // The size is only computed once 8 bytes are buffered, so the
                            // 4-character id and the 4-character size field are both complete.
                            // Until then totalMessageSize stays -1 and the loop reads again.
                            if (responseBuffer.position() >= 8) {
                                String sizeAsHexAscii = new String(responseBuffer.array(), 4, 4);
                                log.debug("sizeAsHexAscii='" + sizeAsHexAscii + "'.");
                                // The size field is four hex ASCII characters, and the message
                                // length is twice that value plus the 8-character header. For
                                // example, a header of "8A140010" gives size 16 and a
                                // totalMessageSize of 40.
                                final int size = CommandHelper.convertHexAsciiToShort(sizeAsHexAscii);
                                /* Message header is always 8 bytes in size, followed by how many bytes we determined
                                    to be the actual message itself*/
                                totalMessageSize = (2 * size) + 8;
                                if (log.isDebugEnabled()) {
                                    log.debug("Dynamic Sized Response : totalMessageSize='" +totalMessageSize+"'.");
                                }
                            }
                        }
                        /* This response type has a fixed length */
                        else {
                            totalMessageSize = responseFactory.expectedResponseSize();
                            if (log.isDebugEnabled()) {
                                log.debug("Static Sized Response : totalMessageSize='" + totalMessageSize+"'.");
                            }
                        }
                    }
                    /* Check to see if we have probably gotten enough of the data */
                    log.debug("responseBuffer.position="+responseBuffer.position());
                    // The loop ends only once a factory is known and at least totalMessageSize
                    // bytes have arrived, so responseFactory is never null after the loop. Extra
                    // bytes that came in the same read stay in the buffer and become part of the
                    // response string.
                    if (totalMessageSize > -1 && responseBuffer.position() >= totalMessageSize) {
                        keepReading = false;
                    }
                }
            } while (keepReading);
        } catch (IOException ex) {
            // Any I/O failure while writing or reading, not only a timeout, is reported as a
            // TimeoutException.
            throw new TimeoutException("Timed out waiting to send data to channel id='" +
                    myConnInfo.channelId() + "'.", ex);
        }

        /* Clean up the String a bit */
        response = new String(responseBuffer.array(), 0, responseBuffer.position());

        /* Trim the string to remove all unneeded whitespace at the end */
        response = response.trim();

        // The response has been trimmed of surrounding whitespace before parsing. getResponse
        // throws if its code is not among the expected ones.
        commandResponse = getResponse(responseFactory, expectedResponseCodes, response);
        // Assertions run only when enabled with -ea. getResponse either returns a value or throws.
        assert commandResponse != null;

        if (log.isDebugEnabled()) {
            long delta = System.nanoTime() - begin;
            log.debug("Total Elapsed Command Execution Time(millis)='" + TimeUnit.MILLISECONDS.convert(delta,TimeUnit.NANOSECONDS)+"'.");
        }
        return commandResponse;
    }

    /**
     * Looks up the response factory registered for the given response code.
     *
     * @param responseCode the response code of the response object
     * @return an appropriate response factory based on the response code, or null if none is registered.
     * @throws CommandFailedException if the response code is null or shorter than 4 characters
     */
    public CommandResponse getResponseFactory(String responseCode) throws CommandFailedException {

        CommandResponse responseFactory = null;

        if (log.isDebugEnabled()) {
            log.debug("responseCode='"+responseCode+"'.");
        }

        // A null code or one shorter than four characters is a malformed reply and throws. An
        // unknown but well-formed code returns null, and the caller decides what to do.
        if(responseCode != null && responseCode.length() >= 4) {

            /* Upper case it to make sure we are working with upper case data */
            responseCode = responseCode.toUpperCase();

            /* Based on the type, find the factory */
            responseFactory = responseFactories.get(responseCode);

        } else {
            throw new CommandFailedException("Invalid response detected.  No Command Code value found.",
                    responseCode);
        }

        return responseFactory;
    }

    /**
     * This is a convenience method used to facilitate in getting a
     * {@link CommandResponse} In the case when no response is expected, The
     * response factory is null so we have to deal with that explicitly.
     *
     * @param responseFactory      the factory associated with the command response.  This parameter may be null
     * @param expectedResponseCodes the codes that are expected from the VideoServer
     * @param response             the response that the server has returned
     *
     * @return the fully populated command response (if necessary), or
     * {@link CommandHelper#NO_RESPONSE} if the command does not expect a
     * response
     *
     * @throws VideoServerException
     */
    public CommandResponse getResponse(CommandResponse responseFactory, String[] expectedResponseCodes,
                                       String response) throws VideoServerException {
        CommandResponse commandResponse = null;
        // Only the first expected code is checked for "NONE". Such a call returns NO_RESPONSE
        // without validating or parsing what the server sent.
        if ("NONE".equals(expectedResponseCodes[0])) {
            if (log.isDebugEnabled()){
                log.debug("response[length,value]=['"+(response != null ? response.length():0) + "','"+response+"']");
            }
            /* In the case when no response is expected, the response factory is null
               so we have to deal with that explicitly */
            return CommandHelper.NO_RESPONSE;
        }

        /*Else this is not a 'NO_RESPONSE' response and there is validation to check*/
        if (log.isDebugEnabled()) {
            log.debug("response='" + response+"'.");
        }

        /* Check to see if we received the right response code */
        String responseCode = response.substring(0, 4);
        responseCode = responseCode.toUpperCase();
        boolean isValidResponse = false;
        /* Linear search over the expected response codes */
        for (String possibleResponse : expectedResponseCodes) {
            // The comparison is case-sensitive. The received code is upper-cased above, so
            // expected codes must be given in upper case, as every caller here does.
            if (possibleResponse.equals(responseCode)) {
                isValidResponse = true;
                break;
            }
        }

        /* Allow the response factories to convert their own values */
        commandResponse = responseFactory.getResponse(response);

        // The factory parses the reply before the code check so that an unexpected NAK can be
        // raised together with its parsed NAKResponse.
        if (!isValidResponse) {
            /* If we found a NAK, throw an NAK Exception, otherwise throw a regular
               Command Failed Exception */
            if (commandResponse.responseCode().equals("1112")) {
                // A NAK that was not among the expected codes becomes a NAKResponseException
                // carrying the parsed NAK. Any other unexpected code becomes a
                // CommandFailedException.
                throw new NAKResponseException(
                        "Received a NAK Response for command.", (NAKResponse)commandResponse);
            } else {
                throw new CommandFailedException("Response failed because response could not be interpreted. " +
                        "id='" + commandResponse.responseCode() + "'.", response);
            }
        }
        assert commandResponse != null;

        return commandResponse;
    }

    /**
     * @return the VideoClip Connection Information for this VideoConnection; cannot be null
     */
    public AmpConnectionInfo connectionInfo() {
        return myConnInfo;
    }

    /**
     * @return a flag signifying if the object is currently considered in an active connected status; true signifies the object
     * is properly connected, false signifies that the user should connect to the socket and channel before attempting
     * to use the object.
     */
    public boolean isConnected() {
        // myIsConnected is volatile, so other threads see the latest connect or disconnect.
        return myIsConnected;
    }

    private static Logger log = Logger.getLogger(AmpConnectionImpl.class);
}
