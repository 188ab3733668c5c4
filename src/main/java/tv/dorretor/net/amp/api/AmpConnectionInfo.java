/*
 * Holds the settings for one Amp connection: channel id, host and port, packet timeout,
 * milliseconds per frame, timecode mode and command delay. Values are set once in the constructor
 * and afterwards only read through the accessors, since the class has no setters. Nothing here
 * validates the values; AmpConnectionFactory.getConnection(AmpConnectionInfo) performs those
 * checks before it builds a connection.
 */
package tv.dorretor.net.amp.api;

import tv.dorretor.net.amp.video.TimecodeMode;

public class AmpConnectionInfo
{    
    public
    AmpConnectionInfo(final String channelId, final String host,
                      final int port, final int packetTimeout,
                      final double millisPerFrame, final TimecodeMode mode,
                      final long commandDelayMillis)
    {
        myChannelId          = channelId;
        myHost               = host;
        myPort               = port;
        myPacketTimeout      = packetTimeout;
        myMillisPerFrame     = millisPerFrame;
        myTimecodeMode       = mode;
        myCommandDelayMillis = commandDelayMillis;
    }
    
    public String
    channelId()
    {
        return myChannelId;
    }
    
    public String
    host()
    {
        return myHost;
    }
    
    public int
    port()
    {
        return myPort;
    }
    
    public int
    packetTimeout()
    {
        return myPacketTimeout;
    }
    
    public double
    millisPerFrame()
    {
        return myMillisPerFrame;
    }
            
    public TimecodeMode
    timecodeMode()
    {
        return myTimecodeMode;
    }
    
    public long commandDelayMillis()
    {
        return myCommandDelayMillis;
    }
    
    public String
    toString()
    {
        // Renders the settings as XML-like tags, one per line, in the order host, port, channel
        // rather than constructor order. Values are appended as they are, so a null string field
        // prints as null and the mode appears through its own toString.
        final StringBuilder builder = new StringBuilder();
        builder
            .append("<amp_connection_info>\n")
            .append("<host>").append(myHost).append("</host>\n")
            .append("<port>").append(myPort).append("</port>\n")
            .append("<channel_id>").append(myChannelId).append("</channel_id>\n")
            .append("<packet_timeout>").append(myPacketTimeout).append("</packet_timeout>\n")
            .append("<millis_per_frame>").append(myMillisPerFrame).append("</millis_per_frame>\n")
            .append("<time_code_mode>").append(myTimecodeMode).append("</time_code_mode>\n")
            .append("<command_delay_millis>").append(myCommandDelayMillis).append("</command_delay_millis>\n")
            .append("</amp_connection_info>\n");
        
        return builder.toString();
    }
    
    /**
     * These initializers are only defaults, because the single constructor overwrites every field.
     */
    private String       myChannelId          = null;
    private String       myHost               = null;
    private int          myPort               = 0;
    private int          myPacketTimeout      = 0;
    private double       myMillisPerFrame     = 0;
    private TimecodeMode myTimecodeMode       = null;
    private long         myCommandDelayMillis = 0;
}
