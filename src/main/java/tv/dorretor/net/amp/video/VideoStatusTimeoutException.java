/*
 * Narrows VideoStatusException to status timeouts, passing the message and optional status
 * straight through to its parent.
 */
package tv.dorretor.net.amp.video;

public class VideoStatusTimeoutException extends VideoStatusException
	{
	public VideoStatusTimeoutException()
		{
		super();
		}

	public VideoStatusTimeoutException(String msg, VideoStatus status)
		{
		super(msg, status);
		}

	public VideoStatusTimeoutException(String msg)
		{
		super(msg);
		}

	}
