/*
 * Wraps a 14-byte video controller status block and exposes its flag bits as boolean getters plus
 * a few setters. Each accessor masks one bit out of one byte. A bit-position constant picks the
 * bit and a BYTE_ index constant picks the byte, so callers never build masks themselves. Derived
 * checks such as presetComplete, presetFailed and playSuccess combine several of those flags.
 * toString renders every named flag and then a hex dump of bytes 0-4, 9, A and D. The backing
 * array is shared with whoever supplied it, so setters and reset write straight into the caller's
 * buffer.
 */
package tv.dorretor.net.amp.video;

/**
 * Video Controller Wrapper Class - For Amp
 * <PRE>
 * Wraps a 14 byte Video Controller Status block.
 * </PRE>
 *
 */
public class VideoStatus
	{
	/**
	 * Builds an all-clear status of exactly NUM_STATUS_BYTES bytes; with every bit zero, idFound()
	 * reports true because that flag is read inverted.
	 */
	public VideoStatus()
		{
		myBytes = new byte[NUM_STATUS_BYTES];

		for(int i = 0; i < myBytes.length; i++)
			myBytes[i] = 0x00;
		}

	/**
	 * Accepts any array of at least NUM_STATUS_BYTES bytes, which guarantees that every accessor's
	 * index up to BYTE_D (13) exists; null or shorter input throws, with either the null state or
	 * the actual length in the message.
	 */
	public VideoStatus(byte[] bytes) throws VideoServerException
		{
		if(bytes == null || bytes.length < NUM_STATUS_BYTES)
			throw new VideoServerException("VideoStatus.ctor() Invalid bytes[]: " +
				(bytes == null ? "bytes=NULL" : "bytes.length=" + bytes.length));

		// Stored by reference, not copied, so later changes made by either side are visible to the
		// other.
		myBytes = bytes;
		}

	/**
	 * Clears every bit of the shared array in place, including bytes past NUM_STATUS_BYTES when a
	 * longer array was supplied.
	 */
	public void reset()
		{
		if(myBytes == null)
			return;

		for(int i = 0; i < myBytes.length; i++)
			myBytes[i] = 0x00;
		}

	/**
	 * Returns the live backing array rather than a copy, so edits through it change this object's
	 * flags.
	 */
	public byte[] statusBytes()
		{
		return myBytes;
		}

	// Byte 0 - Transport Controller

		/** Local Bit - Specifies that this controller is under local control. */
	public static final int LOCAL_BIT_BYTE_0 	= 0;
		/** Remote/Local Bit - Specifies it is remote controlled. */
	public static final int REMOTE_LOCAL_BIT_BYTE_0 = 1;
	/**
	 * Bits 2 and 3 of byte 0 are both folded into error(), which reports true if either is set.
	 */
	public static final int HARD_ERROR_BIT		= 2;
	public static final int GENERAL_ERROR_BIT	= 3;
	public static final int CASSETTE_OUT_BIT	= 5;
	/**
	 * Bit positions run 0-7 within their byte and become masks as 1 << bit; BUSY_BIT 7 gives mask
	 * 0x80, which the setters can still store into a byte because compound assignment narrows the
	 * result.
	 */
	public static final int BUSY_BIT		= 7;

	// Byte 1

	public static final int PLAY_BIT		= 0;
	/**
	 * Byte 1 bits are independent of one another; playSuccess relies on the play bit being set
	 * while the stop bit is clear.
	 */
	public static final int RECORD_BIT_BYTE_1	= 1;
	public static final int FAST_FWD_BIT_BYTE_1	= 2;
	public static final int REWIND_BIT_BYTE_1	= 3;
	public static final int EJECT_BIT		= 4;
	public static final int STOP_BIT		= 5;
	public static final int TENSION_REL_BIT		= 6;
	public static final int STANDBY_BIT_BYTE_1	= 7;

	// Byte 2

	public static final int CUE_COMPLETE_BIT	= 0;
	/**
	 * Byte 2's cue-complete bit feeds presetComplete and presetFailed, together with byte 3's
	 * in-preset bit and byte 4's preroll bit.
	 */
	public static final int STILL_BIT_BYTE_2	= 1;
	public static final int VARIABLE_PLAY_BIT_BYTE_2 = 2;
	public static final int JOG_BIT_BYTE_2		= 3;
	public static final int SHUTTLE_BIT_BYTE_2	= 4;
	public static final int DIRECTION_BIT_BYTE_2	= 5;
	/**
	 * SERVO_LOCK_BIT is the top bit of byte 2 (mask 0x80) and must be set for playSuccess to
	 * report true.
	 */
	public static final int SERVO_LOCK_BIT		= 7;

	// Byte 3

	public static final int IN_PRESET_BIT		= 0;
	public static final int OUT_PRESET_BIT		= 1;
	public static final int FOLDER_EXISTS_BIT	= 2;
	public static final int INVALID_FOLDER_NAME_BIT	= 3;
	public static final int FOLDER_DEL_FAILED_BIT_BYTE_3 = 4;
	public static final int JOG_REJECT_BIT_BYTE_3	= 5;
	public static final int SOURCE_MISSING_BIT_BYTE_3 = 6;
	public static final int AUTO_MODE_BIT		= 7;

	// Byte 4

	public static final int PREROLL_BIT		= 0;
	/**
	 * EVENT_SCH_FAILED_BIT in byte 4 vetoes playSuccess whenever it is set.
	 */
	public static final int EVENT_SCH_FAILED_BIT	= 1;
	public static final int LOOP_PLAY_MODE_BIT_BYTE_4 = 5;
	public static final int EE_ON_BIT_BYTE_4	= 6;

	// Byte 9

	public static final int PREVIEW_IN_PRESET_BIT	= 0;
	public static final int PREVIEW_OUT_PRESET_BIT	= 1;
	public static final int FOLDER_NOT_FOUND_BIT	= 2;
	public static final int DISK_OVERFLOW_BIT_BYTE_9 = 3;
	public static final int METADATA_MISSING_BIT_BYTE_9 = 4;
	public static final int CLIPS_DROPPED_BIT_BYTE_9 = 5;
	public static final int OUT_PRESET_FAIL_BIT_BYTE_9 = 6;
	public static final int OVERWRITE_CLIPNAME_BIT_BYTE_9 = 7;

	// Byte A

	public static final int ID_NOT_FOUND_BIT	= 0;
	/**
	 * Byte A bit 0 is read inverted by idFound(), so a cleared bit means the ID was found.
	 */
	public static final int TIME_NOT_FOUND_BIT	= 1;
	public static final int XFER_ID_COMPLETE_BIT	= 2;
	public static final int XFER_ID_ABORT_BIT	= 3;
	public static final int MOVIE_DELETE_DONE_BIT	= 4;
	public static final int XFER_ID_FAILED_BIT	= 5;
	public static final int XFER_ID_ABORT_FAILED_BIT = 6;
	public static final int MOVIE_DELETE_FAILED_BIT	= 7;

	// Byte D

	public static final int WIDESCREEN_BIT		= 1;
	/**
	 * Byte D has no constant for bit 0; its named bits 1-7 are read-only here, with no setters.
	 */
	public static final int DROP_FRAME_BIT		= 2;
	public static final int VITC_BIT		= 3;
	public static final int TIMER_BIT		= 4;
	public static final int LTC_BIT			= 5;
	public static final int TAPE_END_BIT		= 6;
	public static final int TAPE_TOP_BIT		= 7;

	/**
	 * Tests bit 0 of byte 1; for example, byte 1 = 0x21 has both play and stop (bit 5) set.
	 */
	public boolean play()
		{
		return((myBytes[BYTE_1] & (1 << PLAY_BIT)) != 0);
		}

	/**
	 * Sets or clears only the play bit, leaving the other seven bits of byte 1 untouched by OR-ing
	 * the mask or AND-ing its complement; every setter below follows this pattern.
	 */
	public void setPlay(boolean high)
		{
		if(high)
			myBytes[BYTE_1] |= (1 << PLAY_BIT);
		else
			myBytes[BYTE_1] &= (~(1 << PLAY_BIT));
		}

	public boolean stop()
		{
		return((myBytes[BYTE_1] & (1 << STOP_BIT)) != 0);
		}

	public void setStop(boolean high)
		{
		if(high)
			myBytes[BYTE_1] |= (1 << STOP_BIT);
		else
			myBytes[BYTE_1] &= (~(1 << STOP_BIT));
		}

	// Byte 3 - Preset

	public boolean outPreset()
		{
		return((myBytes[BYTE_3] & (1 << OUT_PRESET_BIT)) != 0);
		}
	public void setOutPreset(boolean high)
		{
		if(high)
			myBytes[BYTE_3] |= (1 << OUT_PRESET_BIT);
		else
			myBytes[BYTE_3] &= (~(1 << OUT_PRESET_BIT));
		}

	public boolean inPreset()
		{
		return((myBytes[BYTE_3] & (1 << IN_PRESET_BIT)) != 0);
		}
	public void setInPreset(boolean high)
		{
		if(high)
			myBytes[BYTE_3] |= (1 << IN_PRESET_BIT);
		else
			myBytes[BYTE_3] &= (~(1 << IN_PRESET_BIT));
		}

	public boolean autoMode()
		{
		return((myBytes[BYTE_3] & (1 << AUTO_MODE_BIT)) != 0);
		}

	public boolean invalidFolderName()
		{
		return((myBytes[BYTE_3] & (1 << INVALID_FOLDER_NAME_BIT)) != 0);
		}

	public boolean folderExists()
		{
		return((myBytes[BYTE_3] & (1 << FOLDER_EXISTS_BIT)) != 0);
		}
	
	public boolean folderNotFound()
		{
		return ((myBytes[BYTE_9] & (1 << FOLDER_NOT_FOUND_BIT)) != 0);
		}

	/**
	 * Preset progress is read purely from the preroll bit in byte 4; no byte 3 flag is consulted.
	 */
	public boolean presetInProgress()
		{
		// Currently this is preroll.
		return preRoll();
		}

	/**
	 * Complete only when byte 3's in-preset bit and byte 2's cue-complete bit are set and preroll
	 * has ended; bytes 2=0x01, 3=0x01, 4=0x00 give true, but byte 4=0x01 gives false.
	 */
	public boolean presetComplete()
		{
		return inPreset() && cueComplete() && !preRoll();
		}

	/**
	 * Failure is inferred rather than flagged: in-preset, cue-complete and preroll are all clear
	 * while the stop bit is set. An all-zero status is not a failure, because stop is clear.
	 */
	public boolean presetFailed()
		{
		return !inPreset() && !cueComplete() && !preRoll() && stop();
		}

	// Byte 9 - Preview Preset

	public boolean previewOutPreset()
		{
		return((myBytes[BYTE_9] & (1 << PREVIEW_OUT_PRESET_BIT)) != 0);
		}
	public void setPreviewOutPreset(boolean high)
		{
		if(high)
			myBytes[BYTE_9] |= (1 << PREVIEW_OUT_PRESET_BIT);
		else
			myBytes[BYTE_9] &= (~(1 << PREVIEW_OUT_PRESET_BIT));
		}

	public boolean previewInPreset()
		{
		return((myBytes[BYTE_9] & (1 << PREVIEW_IN_PRESET_BIT)) != 0);
		}
	public void setPreviewInPreset(boolean high)
		{
		if(high)
			myBytes[BYTE_9] |= (1 << PREVIEW_IN_PRESET_BIT);
		else
			myBytes[BYTE_9] &= (~(1 << PREVIEW_IN_PRESET_BIT));
		}

	// Bytes 0 and 1

	public boolean local()
		{
		return((myBytes[BYTE_0] & (1 << LOCAL_BIT_BYTE_0)) != 0);
		}
	public boolean remoteLocal()
		{
		return((myBytes[BYTE_0] & (1 << REMOTE_LOCAL_BIT_BYTE_0)) != 0);
		}

	public boolean record()
		{
		return((myBytes[BYTE_1] & (1 << RECORD_BIT_BYTE_1)) != 0);
		}

	public boolean ffwd()
		{
		return((myBytes[BYTE_1] & (1 << FAST_FWD_BIT_BYTE_1)) != 0);
		}

	public boolean rewind()
		{
		return((myBytes[BYTE_1] & (1 << REWIND_BIT_BYTE_1)) != 0);
		}

	public boolean standby()
		{
		return((myBytes[BYTE_1] & (1 << STANDBY_BIT_BYTE_1)) != 0);
		}

	// Byte 2

	public boolean still()
		{
		return((myBytes[BYTE_2] & (1 << STILL_BIT_BYTE_2)) != 0);
		}

	public boolean varPlay()
		{
		return((myBytes[BYTE_2] & (1 << VARIABLE_PLAY_BIT_BYTE_2)) != 0);
		}

	public boolean jog()
		{
		return((myBytes[BYTE_2] & (1 << JOG_BIT_BYTE_2)) != 0);
		}

	public boolean shuttle()
		{
		return((myBytes[BYTE_2] & (1 << SHUTTLE_BIT_BYTE_2)) != 0);
		}

	public boolean direction()
		{
		return((myBytes[BYTE_2] & (1 << DIRECTION_BIT_BYTE_2)) != 0);
		}

	// Byte 3

	public boolean folderDelFailed()
		{
		return((myBytes[BYTE_3] & (1 << FOLDER_DEL_FAILED_BIT_BYTE_3)) != 0);
		}

	public boolean jogReject()
		{
		return((myBytes[BYTE_3] & (1 << JOG_REJECT_BIT_BYTE_3)) != 0);
		}

	public boolean sourceMissing()
		{
		return((myBytes[BYTE_3] & (1 << SOURCE_MISSING_BIT_BYTE_3)) != 0);
		}

	// Byte 4

	public boolean loopPlayMode()
		{
		return((myBytes[BYTE_4] & (1 << LOOP_PLAY_MODE_BIT_BYTE_4)) != 0);
		}

	public boolean eeOn()
		{
		return((myBytes[BYTE_4] & (1 << EE_ON_BIT_BYTE_4)) != 0);
		}

	// Byte 9

	public boolean diskOverflow()
		{
		return((myBytes[BYTE_9] & (1 << DISK_OVERFLOW_BIT_BYTE_9)) != 0);
		}

	public boolean metadataMissing()
		{
		return((myBytes[BYTE_9] & (1 << METADATA_MISSING_BIT_BYTE_9)) != 0);
		}

	public boolean clipsDropped()
		{
		return((myBytes[BYTE_9] & (1 << CLIPS_DROPPED_BIT_BYTE_9)) != 0);
		}

	public boolean outPresetFailed()
		{
		return((myBytes[BYTE_9] & (1 << OUT_PRESET_FAIL_BIT_BYTE_9)) != 0);
		}

	public boolean overwriteClipname()
		{
		return((myBytes[BYTE_9] & (1 << OVERWRITE_CLIPNAME_BIT_BYTE_9)) != 0);
		}

	// Byte A

	public boolean transferIdComplete()
		{
		return((myBytes[BYTE_A] & (1 << XFER_ID_COMPLETE_BIT)) != 0);
		}

	public boolean transferIdAbort()
		{
		return((myBytes[BYTE_A] & (1 << XFER_ID_ABORT_BIT)) != 0);
		}

	public boolean movieDeleteDone()
		{
		return((myBytes[BYTE_A] & (1 << MOVIE_DELETE_DONE_BIT)) != 0);
		}

	public boolean transferIdFailed()
		{
		return((myBytes[BYTE_A] & (1 << XFER_ID_FAILED_BIT)) != 0);
		}

	public boolean transferIdAbortFailed()
		{
		return((myBytes[BYTE_A] & (1 << XFER_ID_ABORT_FAILED_BIT)) != 0);
		}

	public boolean movieDeleteFailed()
		{
		return((myBytes[BYTE_A] & (1 << MOVIE_DELETE_FAILED_BIT)) != 0);
		}

	// Byte D

	public boolean widescreen()
		{
		return((myBytes[BYTE_D] & (1 << WIDESCREEN_BIT)) != 0);
		}

	public boolean tapeEnd()
		{
		return((myBytes[BYTE_D] & (1 << TAPE_END_BIT)) != 0);
		}

	public boolean tapeTop()
		{
		return((myBytes[BYTE_D] & (1 << TAPE_TOP_BIT)) != 0);
		}

	/**
	 * Combines the general and hard error bits of byte 0; a byte 0 of either 0x04 or 0x08 yields
	 * true.
	 */
	public boolean error()
		{
		return( ((myBytes[BYTE_0] & (1 << GENERAL_ERROR_BIT)) != 0) ||
			((myBytes[BYTE_0] & (1 << HARD_ERROR_BIT)) != 0) );
		}

	public boolean preRoll()
		{
		return((myBytes[BYTE_4] & (1 << PREROLL_BIT)) != 0);
		}

	public void setPreRoll(boolean high)
		{
		if(high)
			myBytes[BYTE_4] |= (1 << PREROLL_BIT);
		else
			myBytes[BYTE_4] &= (~(1 << PREROLL_BIT));
		}

	/**
	 * Returns true when byte A bit 0 is clear, so an all-zero status reports the ID as found.
	 */
	public boolean idFound()
		{
		return((myBytes[BYTE_A] & (1 << ID_NOT_FOUND_BIT)) == 0);
		}

	public boolean timecodeNotFound()
		{
		return((myBytes[BYTE_A] & (1 << TIME_NOT_FOUND_BIT)) != 0);
		}

	public boolean eject()
		{
		return((myBytes[BYTE_1] & (1 << EJECT_BIT)) != 0);
		}
	public void setEject(boolean high)
		{
		if(high)
			myBytes[BYTE_1] |= (1 << EJECT_BIT);
		else
			myBytes[BYTE_1] &= (~(1 << EJECT_BIT));
		}

	public boolean cueComplete()
		{
		return((myBytes[BYTE_2] & (1 << CUE_COMPLETE_BIT)) != 0);
		}
	public void setCueComplete(boolean high)
		{
		if(high)
			myBytes[BYTE_2] |= (1 << CUE_COMPLETE_BIT);
		else
			myBytes[BYTE_2] &= (~(1 << CUE_COMPLETE_BIT));
		}


	public boolean eventScheduleFailed()
		{
		return((myBytes[BYTE_4] & (1 << EVENT_SCH_FAILED_BIT)) != 0);
		}
	public void setEventScheduleFail(boolean high)
		{
		if(high)
			myBytes[BYTE_4] |= (1 << EVENT_SCH_FAILED_BIT);
		else
			myBytes[BYTE_4] &= (~(1 << EVENT_SCH_FAILED_BIT));
		}


	public boolean servoLock()
		{
		return((myBytes[BYTE_2] & (1 << SERVO_LOCK_BIT)) != 0);
		}
	public void setServoLock(boolean high)
		{
		if(high)
			myBytes[BYTE_2] |= (1 << SERVO_LOCK_BIT);
		else
			myBytes[BYTE_2] &= (~(1 << SERVO_LOCK_BIT));
		}


	public boolean timer()
		{
		return((myBytes[BYTE_D] & (1 << TIMER_BIT)) != 0);
		}
	public boolean ltc()
		{
		return((myBytes[BYTE_D] & (1 << LTC_BIT)) != 0);
		}
	public boolean vitc()
		{
		return((myBytes[BYTE_D] & (1 << VITC_BIT)) != 0);
		}
	public boolean dropFrame()
		{
		return((myBytes[BYTE_D] & (1 << DROP_FRAME_BIT)) != 0);
		}

	public boolean busy()
		{
		return((myBytes[BYTE_0] & (1 << BUSY_BIT)) != 0);
		}
	public void setBusy(boolean high)
		{
		if(high)
			myBytes[BYTE_0] |= (1 << BUSY_BIT);
		else
			myBytes[BYTE_0] &= (~(1 << BUSY_BIT));
		}
		
	/**
	 * Play succeeds when byte 1 has play set and stop clear, byte 2 has servo lock, and byte 4 has
	 * no event-schedule failure; bytes 1=0x01, 2=0x80, 4=0x00 give true.
	 */
	public boolean playSuccess()
		{
		return ! eventScheduleFailed() && play() && ! stop() && servoLock();
		}

	/**
	 * Lists each set flag by a short tag under a byte header. Headers for bytes 0-4 and 9 come
	 * from the decimal BYTE_ constants, while A and D are written as literals to match the hex
	 * dump.
	 */
	@Override
	public String toString()
		{
		if(myBytes == null)
			return "VideoStatus: bytes=null";

		StringBuilder sb = new StringBuilder();

		sb.append("VideoStatus: ");

		// Transport Controller
		sb.append("[").append(BYTE_0).append("] ");
		if(local())			sb.append("Local ");
		if(remoteLocal())		sb.append("Rem ");
		if(error())			sb.append("Err ");
		if(busy())			sb.append("Busy ");

		sb.append("[").append(BYTE_1).append("] ");
		if(play())			sb.append("Play ");
		if(record())			sb.append("Rec ");
		if(ffwd())			sb.append("Ffw ");
		if(rewind())			sb.append("Rew ");
		if(eject())			sb.append("Eject ");
		if(stop())			sb.append("Stop ");
		if(standby())		sb.append("Stndby ");

		sb.append("[").append(BYTE_2).append("] ");
		if(cueComplete())	sb.append("CueDone ");
		if(still())			sb.append("Still ");
		if(varPlay())		sb.append("VarPlay ");
		if(jog())			sb.append("Jog ");
		if(shuttle())		sb.append("Shuttle ");
		if(direction())		sb.append("Dir ");
		if(servoLock())		sb.append("Srvlock ");

		sb.append("[").append(BYTE_3).append("] ");
		if(inPreset())		sb.append("InPres ");
		if(outPreset())		sb.append("OutPres ");
		if(folderExists())	sb.append("FldrExists ");
		if(invalidFolderName())	sb.append("InvFldrName ");
		if(folderDelFailed())	sb.append("FldrDelFail ");
		if(jogReject())		sb.append("JogRej ");
		if(sourceMissing())	sb.append("SrcMissing ");
		if(autoMode())		sb.append("Auto ");

		sb.append("[").append(BYTE_4).append("] ");
		if(preRoll())		sb.append("PreRoll ");
		if(eventScheduleFailed()) sb.append("EvntFail ");
		if(loopPlayMode())	sb.append("LoopPlayMd ");
		if(eeOn())		sb.append("EEOn ");

		sb.append("[").append(BYTE_9).append("] ");
		if(previewInPreset())	sb.append("PrevIn ");
		if(previewOutPreset())	sb.append("PrevOut ");
		if(folderNotFound())	sb.append("FldrNotFound ");
		if(diskOverflow())	sb.append("DiskOverflow ");
		if(metadataMissing())	sb.append("MetaMiss ");
		if(clipsDropped())	sb.append("ClpsDrped ");
		if(outPresetFailed())	sb.append("OutPreFail ");
		if(overwriteClipname()) sb.append("OverWriteClipname ");

		sb.append("[A] ");
		if(! idFound())		sb.append("NoID ");
		if(timecodeNotFound())	sb.append("NoTimeCde ");
		if(transferIdComplete())sb.append("XferIdCmplt ");
		if(transferIdAbort())	sb.append("XferIdAbrt ");
		if(movieDeleteDone())	sb.append("MvieDelDone ");
		if(transferIdFailed())	sb.append("XferIdFail ");
		if(transferIdAbortFailed()) sb.append("XferIdAbrtFail ");
		if(movieDeleteFailed()) sb.append("MvieDelFail ");

		sb.append("[D] ");
		if(widescreen())	sb.append("WideScrn ");
		if(dropFrame())		sb.append("DrpFrm ");
		if(vitc())		sb.append("Vitc ");
		if(timer())		sb.append("Timer ");
		if(ltc())		sb.append("Ltc ");
		if(tapeEnd())		sb.append("TapeEnd ");
		if(tapeTop())		sb.append("TapeTop ");
		
		// Raw hex dump of the status bytes in use
		for(int i = 0; i < myBytes.length; i++)
			{
			// Skips every index other than 0-4, 9, A and D, so bytes 5-8, B, C and anything past D
			// in a longer array are never dumped.
			if(i < BYTE_0 || i > BYTE_4)
				{
				if(i != BYTE_9 && i != BYTE_A && i != BYTE_D)
					continue;
				}

			sb.append(" [").append(Integer.toHexString(i)).append("]=0x");

			int ibyte = myBytes[i];
			String byteStr = Integer.toHexString(ibyte);

			// The byte was sign-extended when widened to int, so values of 0x80 and above come out
			// as eight hex digits (0x9A gives ffffff9a) and only the last two are kept;
			// single-digit values are zero-padded (0x05 gives 05).
			if(byteStr.length() == 8)
				sb.append(byteStr.substring(6));
			else if(byteStr.length() == 1)
				sb.append("0").append(byteStr);
			else
				sb.append(byteStr);
			}

		return sb.toString();
		}

	/**
	 * Backing flag bytes; non-null after either constructor, since the byte-array constructor
	 * throws instead of storing null.
	 */
	private byte[] myBytes = null;

	/**
	 * Minimum accepted block length; indices 0 through 13 (BYTE_D) must all exist.
	 */
	public static final int NUM_STATUS_BYTES	= 14;

		/** Transport Controller status */
	public static final int BYTE_0			= 0;
		/** Transports status 1 */
	public static final int BYTE_1			= 1;
		/** Transports status 2 */
	public static final int BYTE_2			= 2;
		/** Preset codes */
	public static final int BYTE_3			= 3;
	/**
	 * Byte 4 holds the preroll, event-schedule-failure, loop-play and EE flags; bytes 5-8, B and C
	 * have no named flags here.
	 */
	public static final int BYTE_4			= 4;
	public static final int BYTE_9			= 9;
	/**
	 * BYTE_A and BYTE_D are written in hex to match the [A] and [D] labels in toString.
	 */
	public static final int BYTE_A			= 0xA;
	public static final int BYTE_D			= 0xD;
	}
