package tv.dorretor.net.amp.driver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import tv.dorretor.net.amp.api.AmpConnectionFactory;
import tv.dorretor.net.amp.api.AmpConnectionImpl;
import tv.dorretor.net.amp.api.CommandHelper;
import tv.dorretor.net.amp.video.CalendarTimecode;
import tv.dorretor.net.amp.video.DeviceInfo;
import tv.dorretor.net.amp.video.Timecode;
import tv.dorretor.net.amp.video.TimecodeMode;
import tv.dorretor.net.amp.video.VideoClipData;
import tv.dorretor.net.amp.video.VideoServerConnection;
import tv.dorretor.net.amp.video.VideoServerException;
import tv.dorretor.net.amp.video.VideoStatus;

import util.StdinReader;

/**
 * The CommandLineProcessor class provides a mechanism for issuing command to,
 * and getting status feedback from, a video server conforming to the AMP
 * protocol specification.
 * 
 */
public class CommandLineProcessor implements Runnable {

    /** Timecode Modes for video server. */
    public static final String TCMC_VITC    = "vitc";
    public static final String TCMC_LTC     = "ltc";
    public static final String TCMC_WINDOWS = "windows";

    /** Integration Property Names. */
    public static final String INPUT_CHANNEL_ID        = "amp.client.channel_id";
    public static final String INPUT_SOCKET_HOST       = "amp.client.socket.host";
    public static final String INPUT_SOCKET_PORT       = "amp.client.socket.port";
    public static final String INPUT_SOCKET_TIMEOUT    = "amp.client.socket.timeout";
    public static final String INPUT_TIMECODE_MODE     = "amp.client.timecode_mode";
    public static final String INPUT_MILLIS_PER_FRAME  = "amp.client.millis_per_frame";
    public static final String INPUT_CMD_DELAY_MILLIS  = "amp.client.cmd_delay_millis";

    /**
     * The command String ids currently used to denote possible actions:
     * 
     * check-> logs true if there is connectivity, false otherwise. ie: check
     * di-> logs the device information for the video server. ie: di
     * dc-> disconnects from the video server and stops processing. ie: dc
     * exists-> logs whether the specified clip exists. ie: exists filename.jpg
     * clipdur-> logs the duration of the specified clip. ie: clipdur filename.jpg
     * gstc-> logs the server timecode for the given time zone and an optional
     * timecode mode. ie: gstc EST or gstc EST ltc
     * cwd-> logs the current working directory. ie: cwd
     * swd-> sets the current working directory. ie: swd wd
     * ip-> runs an inPreset for the specified clip. ie: ip filename.avi
     * op-> runs an outPreset with the given timecode 'ffssmmhh'.
     * pip-> runs a previewInPreset for the specified clip. ie: pip filename.avi
     * pop-> runs a previewOutPreset with the given timecode 'ffssmmhh'.
     * eject-> flushes queued clips.
     * play-> plays the queued clip, optionally at timecode 'ffssmmhh'. ie: play
     * stop-> stops the queued clip, optionally at timecode 'ffssmmhh'. ie: stop
     * status-> logs the status bit information for the video server.
     * ptcm-> presets the timecode mode.
     * clips-> logs the available clip list.
     * preroll-> sets the preroll with the given timecode 'ffssmmhh'.
     * b2b-> runs eject and inPreset back-to-back for the specified clip.
     * usage-> logs a listing of supported commands.
     */
    public static final String CMD_CHECK                  = "check";
    public static final String CMD_DEVICE_INFO            = "di";
    public static final String CMD_DISCONNECT             = "dc";
    public static final String CMD_EJECT                  = "eject";
    public static final String CMD_EXISTS                 = "exists";
    public static final String CMD_DURATION               = "clipdur";
    public static final String CMD_GET_SERVER_TIME_CODE   = "gstc";
    public static final String CMD_GET_WORKING_FOLDER     = "cwd";
    public static final String CMD_SET_WORKING_FOLDER     = "swd";
    public static final String CMD_IN_PRESET              = "ip";
    public static final String CMD_OUT_PRESET             = "op";
    public static final String CMD_PREVIEW_IN_PRESET      = "pip";
    public static final String CMD_PREVIEW_OUT_PRESET     = "pop";
    public static final String CMD_PLAY                   = "play";
    public static final String CMD_STOP                   = "stop";
    public static final String CMD_STATUS                 = "status";
    public static final String CMD_PRESET_TIMECODE_MODE   = "ptcm";
    public static final String CMD_CLIP_LIST              = "clips";
    public static final String CMD_PREROLL                = "preroll";
    public static final String CMD_USAGE                  = "usage";
    public static final String CMD_TEST_BACK_TO_BACK      = "b2b";
    
	/**
	 * Returns a new CommandLineProcessor.
	 * 
	 * @param propertiesFileLocation The configuration variable for this class.
	 */
	public CommandLineProcessor(String propertiesFileLocation) {
	    myPropertiesFileLocation = propertiesFileLocation;
	}

	/**
	 * Initializes the connection, then processes commands until stopped.
	 */
	@Override
	public void run() {

		// Any failure in init(), including a missing property, ends up in the outer catch below,
		// so the task logs it, cleans up and returns without entering the loop.
		try {

			// Initialize the server task.
			log.debug("Performing task initialization.");
			init();

			// Set task to run.
			setKeepRunning(true);

			// Continuously executes the server task.
			log.debug("Repeatedly performing task execution."); 
			while (keepRunning()) {

				try {

					// Performs the task.
					execute();

				}
				catch(Exception ex) {
					log.error("Unexpected Task failure.", ex);
				}
				catch(Error err) {
					log.fatal("System has encountered a non-recoverable error.  Stopping.", err);
					setKeepRunning(false);
					return;
				}

				// Checks for interruption.
				if (Thread.currentThread().isInterrupted() && keepRunning()) {
					log.error("Thread has been interrupted.");
					setKeepRunning(false);
				}
			}

		}
		catch (Exception ex) {
			log.error("Task initialization failed.", ex);
		}
		finally {

			// Clean up.
			log.info("Performing task clean-up");
			cleanup();

		}

	}

    /**
     * Initializes the connection parameters, reading the property key has to
     * perform subsequent communication.
     * 
     * @throws IOException If unable to load underlying property file.
     * @throws VideoServerException If unable to connect to the video server.
     * @throws Exception If there is a parsing or other error.
     */
    public void init() throws IOException, VideoServerException, Exception {

        log.debug("Initializing Connection to Video Server.");
        // Load the properties file.
        log.debug("Loading configuration information from : '" +
                myPropertiesFileLocation + "'.");
        Properties config = new Properties();
        // The properties are read from the class path, not the file system. If the resource is
        // absent, Properties.load receives null and throws, which run() reports as an
        // initialization failure.
        InputStream is = ClassLoader.getSystemResourceAsStream(myPropertiesFileLocation);
        config.load(is);

        // Access the established configuration properties.
        log.debug("Loading configuration information for video server connection.");
        String channelId = config.getProperty(INPUT_CHANNEL_ID);
        String host = config.getProperty(INPUT_SOCKET_HOST);
        // Integer.parseInt throws NumberFormatException when the property is missing or not
        // numeric. That aborts init() before any connection is made.
        int port = Integer.parseInt(config.getProperty(INPUT_SOCKET_PORT));
        int packetTimeout = Integer.parseInt(config.getProperty(INPUT_SOCKET_TIMEOUT));
        String timecodeModeProp = config.getProperty(INPUT_TIMECODE_MODE);
        // A missing or misspelled mode property also aborts init(), because
        // convertStringToTimecode throws for anything but the three exact names.
        TimecodeMode mode = convertStringToTimecode(timecodeModeProp);
        double millisPerFrame = Double.parseDouble(config.getProperty(INPUT_MILLIS_PER_FRAME));
        long cmdDelayMillis = Long.parseLong(config.getProperty(INPUT_CMD_DELAY_MILLIS));

        // Construct the connection instance.
        myConnection = AmpConnectionFactory.getConnection(channelId, host, port,
                packetTimeout, millisPerFrame, mode, cmdDelayMillis);
        // The cast requires the factory to return an AmpConnectionImpl; any other implementation
        // fails here with ClassCastException before connect() is attempted.
        log.debug("Video Server Connection Configuration: \n" +
                ((AmpConnectionImpl)myConnection).connectionInfo());
        // The connection is opened before the reader exists. If connect() throws, myReader stays
        // null and cleanup() skips it.
        myConnection.connect();

        // Start the reader that supplies command lines.
        myReader = new StdinReader();

    }

    /**
     * Stops the stdin reader, if one was started.
     */
    public void cleanup() {
        // myReader is null whenever init() failed before creating it.
        if (myReader != null) {
            myReader.stopReader();
        }
    } 

    /**
     * Reads one command line and dispatches it to the video server connection.
     */
    public void execute() {

        String[] arguments = myReader.getCommandLine();
        // A null or empty line is ignored; run() simply calls execute() again for the next one.
        if (arguments == null || arguments.length <= 0) return;

        for (int ii=0; ii<arguments.length; ii++) {
            log.info("argument: "+arguments[ii]);
        }
        
        // The first token picks the command and is matched without regard to case. Mode names
        // given as arguments are matched exactly, so "LTC" is rejected where "ltc" is accepted.
        String command = arguments[0];
        log.info("Handling Command: "+command);

        try {

            if (CMD_EXISTS.equalsIgnoreCase(command)) {

                String clipName = null;
                // Tokens after the clip name are ignored.
                if (arguments.length < 2) {
                    throw new Exception("Expected an additional parameter this command.  See usage for details.");
                }
                clipName = arguments[1];
                boolean exists = myConnection.clipExists(clipName);
                log.info("ClipName='"+clipName+"' exists='"+exists+"'.");

            }
            else if (CMD_DURATION.equalsIgnoreCase(command)) {

                String clipName = null;
                if (arguments.length < 2) {
                    throw new Exception("Expected an additional parameter for this command. See usage for details.");
                }
                clipName = arguments[1];
                Timecode tcode = myConnection.clipDuration(clipName);
                // A null duration is taken to mean the clip is not on the server.
                if (tcode == null) {
                    log.info("ClipName='"+clipName+"' does not exist.");
                } else {
                    log.info("ClipName='"+clipName+"' duration="+tcode); 
                }

            }
            else if (CMD_CHECK.equalsIgnoreCase(command)) {

                boolean success = myConnection.check();
                log.info("Connection Check: '"+success+"'.");

            }
            else if (CMD_DEVICE_INFO.equalsIgnoreCase(command)) {

                DeviceInfo info = myConnection.deviceInfo();
                log.info("Device Information: \n"+info.toString());

            }
            else if (CMD_DISCONNECT.equalsIgnoreCase(command)) {

                // If disconnect() throws, the stop flag below is never set and the loop keeps
                // reading commands.
                myConnection.disconnect();
                log.info("Stopping thread.");
                setKeepRunning(false);

            }
            else if (CMD_EJECT.equalsIgnoreCase(command)) {

                myConnection.eject();

            }
            else if (CMD_GET_SERVER_TIME_CODE.equalsIgnoreCase(command)) {

                TimeZone timeZone = null;
                TimecodeMode mode = null;
                if (arguments.length < 2) {
                    throw new Exception("Expected one or two parameters for this command.  See usage for details.");
                }
                String timeZoneString = arguments[1];
                timeZone = TimeZone.getTimeZone(timeZoneString);
                if (timeZone == null) {
                    throw new IllegalArgumentException("requested timezone value is not valid.");
                }
                // The optional third token selects the mode. Without it, the connection's own
                // timecode mode applies. Tokens beyond the third are ignored.
                if (arguments.length >= 3) {
                    String timecodeString = arguments[2];
                    mode = convertStringToTimecode(timecodeString);
                }
                log.debug("timecodemode='"+mode+"'.");
                CalendarTimecode ctc = null;
                if (mode != null) {
                    ctc = myConnection.getServerTimecode(timeZone, mode);
                }
                else {
                    ctc = myConnection.getServerTimecode(timeZone);
                }
                log.info("Returned Timecode:\n"+ctc);

            }
            else if (CMD_GET_WORKING_FOLDER.equalsIgnoreCase(command)) {

                String workingFolder = myConnection.getWorkingFolder();
                log.info("Working Folder='"+workingFolder+"'.");

            }
            else if (CMD_SET_WORKING_FOLDER.equalsIgnoreCase(command)) {

                String targetFolder = null;
                // This is the one command that rejects extra tokens; "swd a b" fails instead of
                // using "a".
                if (arguments.length != 2) {
                    throw new Exception("Expected only one parameter for this command.  See usage for details.");
                }
                targetFolder = arguments[1];
                myConnection.setWorkingFolder(targetFolder);

            }
            else if (CMD_IN_PRESET.equalsIgnoreCase(command)) {

                if (arguments.length < 2) {
                    throw new Exception("Expected only one parameter for this command.  See usage for details.");
                }
                String clipName = arguments[1];
                // The single clip is wrapped in a list because inPreset takes a list of clips.
                VideoClipData clipData = VideoClipData.getVideoClipData(clipName);
                List<VideoClipData> clips = new ArrayList<VideoClipData>();
                clips.add(clipData);
                myConnection.inPreset(clips);

            }
            else if (CMD_OUT_PRESET.equalsIgnoreCase(command)) {

                if (arguments.length < 2) {
                    throw new Exception("Expected one parameter for this command.  See usage for details.");
                }
                String serializedTimecode = arguments[1];
                // Parsing uses the helper for server responses, so the argument must follow the
                // same 'ffssmmhh' layout. Any exception from parsing is logged by the general
                // catch and nothing is sent.
                Timecode timecode = CommandHelper.constructTimecodeFromResponse(serializedTimecode);
                log.info("Constructed timecode='"+timecode+"'.");
                myConnection.outPreset(timecode);

            }
            else if (CMD_PREVIEW_IN_PRESET.equalsIgnoreCase(command)) {

                if (arguments.length < 2) {
                    throw new Exception("Expected only one parameter for this command.  See usage for details.");
                }
                String clipName = arguments[1];
                VideoClipData clipData = VideoClipData.getVideoClipData(clipName);
                List<VideoClipData> clips = new ArrayList<VideoClipData>();
                clips.add(clipData);
                myConnection.previewInPreset(clips);

            }
            else if (CMD_PREVIEW_OUT_PRESET.equalsIgnoreCase(command)) {

                if (arguments.length < 2) {
                    throw new Exception("Expected one parameter for this command.  See usage for details.");
                }
                String serializedTimecode = arguments[1];
                Timecode timecode = CommandHelper.constructTimecodeFromResponse(serializedTimecode);
                log.info("Constructed timecode='"+timecode+"'.");
                myConnection.previewOutPreset(timecode);
                
            }
            else if (CMD_PLAY.equalsIgnoreCase(command)) {

                Timecode timecode = null;
                // A timecode is used only when exactly one argument follows the command. Any other
                // count plays immediately with no timecode.
                if (arguments.length == 2) {
                    String serializedTimecode = arguments[1];
                    timecode = CommandHelper.constructTimecodeFromResponse(serializedTimecode);
                    log.info("Constructed timecode='"+timecode+"'.");
                }
                if (timecode != null) {
                    myConnection.play(timecode);
                }
                else {
                    myConnection.play();
                }

            }
            else if (CMD_STOP.equalsIgnoreCase(command)) {

                Timecode timecode = null;
                // The same rule as play applies: exactly one extra token means a timed stop, and
                // any other count stops immediately.
                if (arguments.length == 2) {
                    String serializedTimecode = arguments[1];
                    timecode = CommandHelper.constructTimecodeFromResponse(serializedTimecode);
                    log.info("Constructed timecode='"+timecode+"'.");
                }
                if (timecode != null) {
                    myConnection.stop(timecode);
                }
                else {
                    myConnection.stop();
                }

            }
            else if (CMD_STATUS.equalsIgnoreCase(command)) {

                VideoStatus status = myConnection.status();
                log.info("Status : \n"+status);

            }
            else if (CMD_PRESET_TIMECODE_MODE.equalsIgnoreCase(command)) {

                TimecodeMode mode = null;
                if (arguments.length < 2) {
                    throw new Exception("Expected only one parameter for this command.  See usage for details.");
                }
                String timecodeModeString = arguments[1];
                // The mode argument is required here, and an unknown name throws before anything
                // is sent to the server.
                mode = convertStringToTimecode(timecodeModeString);
                myConnection.presetTimecodeMode(mode);

            }
            else if (CMD_CLIP_LIST.equalsIgnoreCase(command)) {

                List<VideoClipData> clips = myConnection.getAvailableClipList();
                StringBuilder builder = new StringBuilder();
                // The total comes first; clips are then numbered from 0, e.g. Clip[0], Clip[1] for
                // a two-clip list.
                builder.append("Available Clips total='"+clips.size()+"':\n");
                for (int ii=0; ii<clips.size(); ii++) {
                    builder.append("Clip[").append(ii).append("]\n");
                    builder.append(clips.get(ii));
                }
                log.info("\n"+builder.toString());

            }
            else if (CMD_PREROLL.equalsIgnoreCase(command)) {

                if (arguments.length < 2) {
                    throw new Exception("Expected one parameter for this command.  See usage for details.");
                }
                String serializedTimecode = arguments[1];
                Timecode timecode = CommandHelper.constructTimecodeFromResponse(serializedTimecode);
                log.info("Constructed timecode='"+timecode+"'.");
                myConnection.preroll(timecode);

            }
            else if (CMD_TEST_BACK_TO_BACK.equalsIgnoreCase(command)) {
                // Eject -> InPreset -> Status
                if (arguments.length < 2) {
                    throw new Exception("Expected only one parameter for this command.  See usage for details.");
                }
                String clipName = arguments[1];
                VideoClipData clipData = VideoClipData.getVideoClipData(clipName);
                List<VideoClipData> clips = new ArrayList<VideoClipData>();
                clips.add(clipData);
                
                log.info("Running eject/inPreset for "+clipName);

                VideoStatus status = null;

                log.info("\n\nRUNNING EJECT for "+clipName);
                // Eject runs first, so the queue is flushed before the new clip is preset. The
                // status read afterwards shows the state left by the two commands in succession.
                myConnection.eject();
                log.info("\n\nRUNNING IN-PRESET for "+clipName);
                myConnection.inPreset(clips);

                status = myConnection.status();
                log.info("\n\nSTATUS : "+status);
            }
            else if (CMD_USAGE.equalsIgnoreCase(command)) {

                log.info("Printing usage."+loadUsage());

            }
            else {

                log.info("Unknown Command: "+command);
                // An unknown command is not an error; it logs the usage text and the loop
                // continues.
                log.info("Printing usage."+loadUsage());

            }

            log.info("Finished processing command.");

        }
        catch (VideoServerException vse) {
            log.error("Error processing command.",vse);
        }
        catch (Exception ex) {
            log.error("General error processing command.",ex);
        }

    }

    /**
     * Converts a timecode mode name into its TimecodeMode value.
     * 
     * @param input One of "vitc", "windows" or "ltc".
     * @return The matching TimecodeMode.
     * @throws Exception If the input is not a known mode name.
     */
    private TimecodeMode convertStringToTimecode(String input) throws Exception {

        TimecodeMode mode = null;
        // Comparison is case-sensitive, and null matches no mode, so a missing value always
        // throws.
        if (TCMC_VITC.equals(input)) {
            mode = TimecodeMode.VITC;
        }
        else if (TCMC_WINDOWS.equals(input)) {
            mode = TimecodeMode.Windows;
        }
        else if (TCMC_LTC.equals(input)) {
            mode = TimecodeMode.LTC;
        }
        else {
            throw new Exception("Did not understand inputted mode: '"+input+
                    "'. Expected ['"+TCMC_VITC+"','"+TCMC_WINDOWS+"''"+TCMC_LTC+"']");
        }
        return mode;
    }

	/**
	 * Loads the usage information for this command line processor.
	 * 
	 * @return String representation of the usage information.
	 */
	private String loadUsage() {

		StringBuilder builder = new StringBuilder();
		builder.append("\n");
		builder.append("USAGE: ").append("\n");
        builder.append("Supported Commands:\n");
        // "%1$6s" right-aligns the id in six columns, e.g. "di" becomes "-->    di". Longer ids
        // such as "clipdur" are printed in full, not cut.
        builder.append("-->").append(String.format("%1$6s",CMD_EXISTS)).append("\n");
        builder.append("   ").append("Checks existence for the specified file.").append("\n");
        builder.append("   ").append("Command String: [CMD_ID] [CLIPNAME string]").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_DURATION)).append("\n");
        builder.append("   ").append("Returns the duration of the specified clip.").append("\n");
        builder.append("   ").append("Command String: [CMD_ID] [CLIPNAME string]").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_CHECK)).append("\n");
        builder.append("   ").append("Returns true if there is connectivity, false otherwise.").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_DEVICE_INFO)).append("\n");
        builder.append("   ").append("Returns the category and modelnumber identifiers for the video server.").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_DISCONNECT)).append("\n");
        builder.append("   ").append("Disconnects from the video server and stops the client application.").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_EJECT)).append("\n");
        builder.append("   ").append("Flushes queued clips (either inPreset or previewInPreset)").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_GET_SERVER_TIME_CODE)).append("\n");
		builder.append("   ").append("Get the server timecode for the current or the specified timecode.").append("\n");
		builder.append("   ").append("Command String: [CMD_ID] [TimeZone, Required] [TimeCodeModes (vtic, ltc, windows), Optional]").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_GET_WORKING_FOLDER)).append("\n");
        builder.append("   ").append("Returns the current working directory.").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_SET_WORKING_FOLDER)).append("\n");
		builder.append("   ").append("Sets the current working directory.").append("\n");
		builder.append("   ").append("Command String: [CMD_ID] [FOLDER_NAME string]").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_IN_PRESET)).append("\n");
		builder.append("   ").append("Runs inPreset for the specified file").append("\n");
		builder.append("   ").append("Command String: [CMD_ID] [CLIPNAME string]").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_TEST_BACK_TO_BACK)).append("\n");
		builder.append("   ").append("Test back-to-back AMP commands.\n");
		builder.append("   ").append("Runs inPreset/play/eject/inPreset for the specified clip").append("\n");
		builder.append("   ").append("Command String: [CMD_ID] [CLIPNAME string]").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_OUT_PRESET)).append("\n");
		builder.append("   ").append("Runs outPreset for the inPreset clip").append("\n");
		builder.append("   ").append("Command String: [CMD_ID] [Timecode format:ffssmmhh, required]").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_PREVIEW_IN_PRESET)).append("\n");
        builder.append("   ").append("Runs PreviewInPreset for the specified file.").append("\n");
        builder.append("   ").append("Command String: [CMD_ID] [CLIPNAME string]").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_PREVIEW_OUT_PRESET)).append("\n");
        builder.append("   ").append("Runs PreviewOutPreset for previewInPreset clip.").append("\n");
        builder.append("   ").append("Command String: [CMD_ID] [Timecode format:ffssmmhh, required]").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_PLAY)).append("\n");
        builder.append("   ").append("Plays the current queued video (inPreset)").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_STOP)).append("\n");
		builder.append("   ").append("Stops the current queued video (inPreset)").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_STATUS)).append("\n");
		builder.append("   ").append("Returns the status bit information for the video server.").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_PRESET_TIMECODE_MODE)).append("\n");
		builder.append("   ").append("Sets the timecode mode to one of the available modes on the video server.").append("\n");
		builder.append("   ").append("Command String: [CMD_ID] [TimeCodeModes (vtic, ltc, windows), Optional]").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_CLIP_LIST)).append("\n");
        builder.append("   ").append("Returns the available clip list from the current working directory.").append("\n");
        builder.append("-->").append(String.format("%1$6s",CMD_PREROLL)).append("\n");
        builder.append("   ").append("Sets the frameDelay for the play and stop commands.").append("\n");
		builder.append("   ").append("Command String: [CMD_ID] [Timecode format:ffssmmhh, required]").append("\n");
		builder.append("-->").append(String.format("%1$6s",CMD_USAGE)).append("\n");
		builder.append("   ").append("Returns this string.").append("\n");

		return builder.toString();

	}

	/**
	 * Sets the myKeepRunning flag for this task.
	 * 
	 * @param keepRunning Set to true to keep the task running, or false to stop
	 * it from running.
	 */
	protected void setKeepRunning(boolean keepRunning) {
		// The field is volatile, so a stop requested from another thread is seen at the loop's
		// next check.
		myKeepRunning = keepRunning;
	}

	/**
	 * Returns the current running status of the task.
	 * 
	 * @return True, if the task should continue to run; and false, otherwise.
	 */
	protected boolean keepRunning() {
		return myKeepRunning;
	}

	/** The location of the connection properties. */
	private String myPropertiesFileLocation = null;
	
	/** Reads command strings from stdin. */
	private StdinReader myReader = null;
	
	/** The implementation object for the video server interface. */
	private VideoServerConnection myConnection = null;

	/** Member data to support stopping execution. */
	protected volatile boolean myKeepRunning = false;

	/** Internal/external logger. */
    private static Logger log = Logger.getLogger(CommandLineProcessor.class);

}
