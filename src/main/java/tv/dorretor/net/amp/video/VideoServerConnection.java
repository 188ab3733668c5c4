/*
 * Declares the operations a client uses to drive a remote video server: connecting and
 * disconnecting, transport commands, in and out presets by timecode or clip list, timecode
 * queries, and clip and folder lookups. Every method except check declares VideoServerException,
 * so callers must handle it; its subtypes in this package include CommandFailedException and
 * VideoServerConnectException.
 */
package tv.dorretor.net.amp.video;

import java.util.List;
import java.util.TimeZone;

/**
 * An interface to describe a remote video server.
 *
 */
public interface VideoServerConnection {
    public void play() throws VideoServerException;
    public void play(Timecode timecode) throws VideoServerException;
    public void stop() throws VideoServerException;
    public void stop(Timecode timecode) throws VideoServerException;
    public DeviceInfo deviceInfo() throws VideoServerException;
    public void eject() throws VideoServerException;
    public void connect() throws VideoServerException;
    public void disconnect() throws VideoServerException;
    public void presetTimecodeMode(TimecodeMode mode) throws VideoServerException;
    public VideoStatus status() throws VideoServerException;
    /**
     * Returns a CalendarTimecode, which pairs a Timecode with a Calendar. The TimecodeMode picks
     * LTC, Windows or VITC, and the one-argument overload leaves that choice to the
     * implementation.
     */
    public CalendarTimecode getServerTimecode(TimeZone timeZone, TimecodeMode mode) throws VideoServerException;
    public CalendarTimecode getServerTimecode(TimeZone timeZone) throws VideoServerException;
    public void inPreset() throws VideoServerException;
    public void inPreset(Timecode timecode) throws VideoServerException;
    /**
     * The list overloads take VideoClipData entries whose in and out points may be null.
     */
    public void inPreset (List<VideoClipData> clips) throws VideoServerException;
    public void outPreset (Timecode timecode) throws VideoServerException;
    public void scheduledInPreset(List<VideoClipData> clips) throws VideoServerException;
    public void previewInPreset() throws VideoServerException;
    public void previewInPreset(Timecode timecode) throws VideoServerException;
    public void previewInPreset (List<VideoClipData> clips) throws VideoServerException;
    public void scheduledPreviewInPreset(List<VideoClipData> clips) throws VideoServerException;
    public void previewOutPreset (Timecode timecode) throws VideoServerException;
    public void preroll(Timecode timecode) throws VideoServerException;
    public boolean clipExists(String clipName) throws VideoServerException;
    public Timecode clipDuration(String clipName) throws VideoServerException;
    public void setWorkingFolder(String folder) throws VideoServerException;
    public String getWorkingFolder() throws VideoServerException;
    public List<VideoClipData> getAvailableClipList () throws VideoServerException;
    /**
     * Declares no checked exception, so an implementation reports its result only through the
     * boolean.
     */
    public boolean check();
}
