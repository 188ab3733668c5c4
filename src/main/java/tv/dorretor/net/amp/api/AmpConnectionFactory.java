/*
 * Static factory that builds VideoServerConnection instances backed by AmpConnectionImpl from
 * connection settings. The overload taking an AmpConnectionInfo validates its required fields
 * before constructing the connection. The overload taking individual arguments wraps them in an
 * AmpConnectionInfo and constructs the connection without those checks.
 */
package tv.dorretor.net.amp.api;

import tv.dorretor.net.amp.video.TimecodeMode;
import tv.dorretor.net.amp.video.VideoServerConnection;

public final class AmpConnectionFactory
{
    private AmpConnectionFactory()
    {
        // Reaching this constructor from inside the class or by reflection fails at once, so the
        // class is used only through its static methods.
        throw new AssertionError("Class cannot be instantiated.");
    }

    public static VideoServerConnection getConnection(
        final String channelId, final String host, final int port, final int packetTimeout,
        final double millisPerFrame, final TimecodeMode mode, final long commandDelayMillis)
    {
        AmpConnectionInfo connectionInfo =
            new AmpConnectionInfo(channelId, host, port, packetTimeout, millisPerFrame, mode, commandDelayMillis);

        return new AmpConnectionImpl(connectionInfo);
    }

    public static VideoServerConnection getConnection(final AmpConnectionInfo connectionInfo)
    {
        // The checks run in this order, and the first failure throws IllegalArgumentException.
        // commandDelayMillis is not checked, so any value, including zero or a negative one, is
        // accepted.
        if (connectionInfo == null)
            throw new IllegalArgumentException("'connectionInfo' is a required parameter.");

        if (connectionInfo.channelId() == null || connectionInfo.channelId().length() == 0)
            throw new IllegalArgumentException("'connectionInfo.channelId' is a required parameter.");

        if (connectionInfo.host() == null || connectionInfo.host().length() == 0)
            throw new IllegalArgumentException("'connectionInfo.host' is a required parameter.");

        if (connectionInfo.port() <= 0)
            throw new IllegalArgumentException("'connectionInfo.port' must be greater than zero.");

        if (connectionInfo.packetTimeout() <= 0)
            throw new IllegalArgumentException("'connectionInfo.packetTimeout' must be greater than zero.");

        if (connectionInfo.millisPerFrame() <= 0)
            throw new IllegalArgumentException("'connectionInfo.millisPerFrame' must be greater than zero.");

        if (connectionInfo.timecodeMode() == null)
            throw new IllegalArgumentException("'connectionInfo.timecodeMode' is a required parameter.");

        return new AmpConnectionImpl(connectionInfo);
    }
}
