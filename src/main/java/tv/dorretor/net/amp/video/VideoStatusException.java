/*
 * A VideoServerException that can carry the VideoStatus in force when a status problem arose, and
 * appends it to its string form.
 */
package tv.dorretor.net.amp.video;

public class VideoStatusException extends VideoServerException
	{
	public VideoStatusException()
		{ }

	public VideoStatusException(String msg)
		{
		super(msg);
		}

	public VideoStatusException(String msg, VideoStatus status)
		{
		super(msg);
		myStatus = status;
		}

	@Override
	public String toString()
		{
		return super.toString() + (myStatus == null ? "" : " - " + myStatus);
		}

	public VideoStatus getStatus()
		{
		return myStatus;
		}

	private VideoStatus 					myStatus 		= null;

	}
