/*
 * Handles one tuner data file whose name has the shape AMRID<digits>_yyyymmdd_hhmmss_TZ0 with an
 * .amd or .zip ending, tied to a reporting date and a time zone. To write, open() recreates the
 * file with a three-line header whose second line carries time zone tags, then write() adds one
 * record per line until close(). To read, the header is read once to recover the time zone, then
 * readNext() and readNextLines() pull batches through a 4096-byte buffer; a partial line is
 * carried in mySavedBuf and surplus lines in mySaveList from one call to the next, and the stream
 * stays open until input runs out or close() is called. When the time zone is not supplied, it is
 * found by its ID tag, then through TIME_ZONE_MAP, then by an offset search. Files compare by
 * upper-cased base name, so a zip and its .amd twin are equal; archiving, copying and reducing a
 * file to an empty "completed" marker all act on the underlying File.
 */
package tv.dorretor.file;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

import util.AppLog;

/**
 * Serves three roles: a handle on one tuner file, a Comparator and Comparable that order by
 * upper-cased base name, and a FileFilter that accepts only existing tuner files. The no-argument
 * constructor gives an instance with no file, which is enough for the last two roles.
 */
public class TunerFile implements Comparator<TunerFile>, Comparable<TunerFile>, FileFilter {

	public TunerFile() {
	}

	/**
	 * Checks only the shape of the name, not that the file exists, so it can name a file that
	 * open() will create. The time zone stays unset until open(), getCalendar() or getHeader()
	 * reads it from the header.
	 */
	public TunerFile(String fname, String yyyymmdd) throws TunerFileException {
		if (!TunerFile.isTunerFileName(fname))
			throw new TunerFileException("Invalid TunerFile: " + fname);
		
		if (yyyymmdd == null || !yyyymmdd.matches(YYYYMMDD_REGEX))
			throw new TunerFileException("Invalid reporting date yyymmdd=" + yyyymmdd + " for file : " + fname);
		
		this.myFile = new File(fname);
		this.myYyyymmdd = yyyymmdd;
	} //ctor()
	
	/**
	 * Unlike the name-based constructor, this one requires an existing regular file; copyTo() and
	 * copyHeaderTo() use it to wrap the copy they just wrote.
	 */
	public TunerFile(File file, String yyyymmdd) throws TunerFileException {
		if (!TunerFile.isTunerFile(file))
			throw new TunerFileException("Invalid TunerFile: " + file.getAbsolutePath());
		
		if (yyyymmdd == null || !yyyymmdd.matches(YYYYMMDD_REGEX))
			throw new TunerFileException("Invalid reporting date yyymmdd=" + yyyymmdd + " for file : " + file.getAbsolutePath());
		
		this.myFile = file;
		this.myYyyymmdd = yyyymmdd;
	} //ctor()
	
	public TunerFile(File fname, Calendar cal) throws TunerFileException {
		// The date is derived first so that check() rejects a null calendar, because
		// yyyymmdd(null) returns null, before cal.getTimeZone() is reached.
		this.myYyyymmdd = TunerFile.yyyymmdd(cal);
		check(fname, this.myYyyymmdd, "ctor(file,cal)");
		this.myFile = fname;
		this.myTimeZone = cal.getTimeZone();
	} //ctor()
	
	public TunerFile(File file, String yyyymmdd, int hourOffset, int minuteOffset, boolean observesDST) throws TunerFileException {
		check(file, yyyymmdd, "ctor()");
		this.myFile = file;
		this.myYyyymmdd = yyyymmdd;
		// Null here means both the map lookup and the offset search failed; throwing stops open()
		// from later writing a header with no zone.
		this.myTimeZone = createTimeZone(hourOffset, minuteOffset, observesDST);
		if (this.myTimeZone == null) {
			String msg = "TunerFile.ctor(" + this.myFile.getName() + ", " + yyyymmdd + "): " +
				"Unsupported timezone offset, hour=" + hourOffset + " minute=" + minuteOffset + " dst=" + observesDST;
			throw new TunerFileException(msg);
		}
	}
	
	/**
	 * Looks up the key "hour:minute:T|F" in TIME_ZONE_MAP row |hour|, so -5 and 5 share a row. The
	 * minute carries the hour's sign, e.g. -3:-30:T. When no row or key matches, the offset search
	 * in getAvailableTimeZone() is used; null means neither found a zone.
	 */
	private TimeZone createTimeZone(int hourOffset, int minuteOffset, boolean observesDST) {
		TimeZone tzone = null;
		// For example, hour -3, minute -30 and DST true give the key "-3:-30:T".
		String key = hourOffset + ":" + minuteOffset + ":" + (observesDST ? "T" : "F");
		
		int hour = hourOffset;
		if (hourOffset < 0)
			hour = -hourOffset;
		
		// An absolute hour above 14 has no row and goes straight to the offset search.
		if (TIME_ZONE_MAP.length > hour) {
			for (int i = 0; i < TIME_ZONE_MAP[hour].length; i++) {
				// Each row alternates key and ID, so i is advanced once here and once by the loop
				// header, which reads one pair per pass.
				String mapKey = TIME_ZONE_MAP[hour][i++];
				String mapVal = TIME_ZONE_MAP[hour][i];
				
				if (mapKey.equalsIgnoreCase(key)) {
					tzone = TimeZone.getTimeZone(mapVal);
					// TimeZone.getTimeZone returns GMT for an ID it does not know, so a different
					// ID means the runtime lacks this one; the loop is left and the offset search
					// is tried instead.
					if (!tzone.getID().equalsIgnoreCase(mapVal)) {
						AppLog.instance().warnMsg(null, getClass(), "createTimeZone()",
								"Failed to create timezone for <H:M:DST>: " + key + ". " +
								"Expected timeZoneID=" + mapVal + " got timeZoneID=" + tzone.getID() + ". " +
								"TunerFile=" + this);
						break;
					}
					return tzone;
				}
			}
		}
		
		tzone = getAvailableTimeZone(hourOffset, minuteOffset, observesDST);
		if (tzone == null) {
			AppLog.instance().errorMsg(null, getClass(), "createTimeZone()",
					"TimeZone not found for offset <H:M:DST>: " + key + " for " + this);
		}
		return tzone;
	} //createTimeZone
	
	private TimeZone getAvailableTimeZone(int hourOffset, int minuteOffset, boolean observesDST) {
		TimeZone tzone = null;
		// For example, -3 hours and -30 minutes give -10800000 - 1800000 = -12600000 ms, which is
		// compared against each zone's raw offset without DST.
		int rawOffset = hourOffset*60*60*1000 + minuteOffset*60*1000;
		
		String[] ids = TimeZone.getAvailableIDs(rawOffset);
		// The first ID whose DST use matches wins, so the result depends on the order in which
		// getAvailableIDs returns them.
		for (int i=0; i<ids.length; i++) {
			tzone = TimeZone.getTimeZone(ids[i]);
			if (tzone.useDaylightTime() == observesDST)
				return tzone;
		}
		
		return null;
	}
	
	public void setTimeZone(TimeZone tzone) {
		// The zone set here is what open() writes into the header and what getCalendar() uses.
		this.myTimeZone = tzone;
	}
	
	public static String yyyymmdd(Calendar cal) {
		if (cal == null)
			return null;
		// The year is not zero-padded but month and day are. For 3 January 2013, MONTH is 0, so
		// month becomes "01" and day "3" becomes "03", giving "20130103".
		String year  = String.valueOf(cal.get(Calendar.YEAR));
		
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		String day   = String.valueOf(cal.get(Calendar.DATE));
		
		if (month.length() == 1)
			month = "0" + month;
		
		if (day.length() == 1)
			return year + month + "0" + day;

		return year + month + day;
	}
	
	private void check(File file, String yyyymmdd, String method) throws TunerFileException {
		// The date is checked before the file, so a bad date is reported even when the file is
		// also missing; isTunerFile() also requires the file to exist as a regular file.
		if (yyyymmdd == null || !yyyymmdd.matches(YYYYMMDD_REGEX))
			throw new TunerFileException("TunerFile." + method + " invalid yyyymmdd: " + yyyymmdd);
		if (!isTunerFile(file))
			throw new TunerFileException("TunerFile." + method + " invalid file: " + (file == null ? "NULL" : file.getAbsolutePath()));
	}
	
	public void open() throws TunerFileException, IOException {
		// The header has to be read before the file is deleted below, because when no constructor
		// supplied a zone it is recovered from the file's old header.
		if (this.myTimeZone == null) {
			readHeader();
		}
		
		// check() needs an existing file, so open() only recreates a file that is already there.
		check(this.myFile, this.myYyyymmdd, "open()");
		
		try {
			// Old content is discarded and the file recreated empty, so its header then carries
			// the current path and zone.
			if (this.myFile.exists())
				this.myFile.delete();
			
			if (!this.myFile.createNewFile()) {
				throw new TunerFileException("TunerFile.open() Failed to create new file: " + this.myFile.getAbsolutePath());
			}
		} catch (Exception e) {
			// Any failure, including a runtime exception from the file system calls, is rewrapped
			// and keeps only its text.
			throw new TunerFileException("TunerFile.open() rethrowing - " + e);
		}
		
		this.myWriter = new BufferedWriter(new FileWriter(this.myFile));
		
		writeHeader();
	}
	
	public void close() throws IOException {
		// Both resources are closed even when the first close fails; if both fail, the writer's
		// exception replaces the stream's and only that one is thrown.
		IOException ioex = null;
		if (this.myInputStream != null) {
			try {
				this.myInputStream.close();
			} catch (IOException ioe) {
				ioex = new IOException("TunerFile.close() Failed to close InputStream for file: " + 
					this.myFile.getAbsolutePath() + " - " + ioe.getMessage());
			}
			// Set to null even after a failed close, so a later initReader() opens a fresh stream
			// instead of reusing a broken one.
			this.myInputStream = null;
		}
		
		if (this.myWriter != null) {
			try {
				this.myWriter.close();
			} catch (IOException ioe) {
				ioex = new IOException("TunerFile.close() Failed to close FileWriter for file: " + 
					this.myFile.getAbsolutePath() + " - " + ioe.getMessage());
			}
			this.myWriter = null;
		}
		
		if (ioex != null)
			throw ioex;
	}
	
	public String getTimeZoneInfo() {
		if (this.myTimeZone == null)
			return "Unknown"; 
		
		// For example, US/Eastern has a raw offset of -18000000 ms, giving hour -5, minute 0 and
		// "UTC-5:0:T"; a negative hour brings its own minus sign, so only a non-negative hour gets
		// an explicit plus.
		String dst = (this.myTimeZone.useDaylightTime()) ? "T" : "F";
		int hour = getOffsetHour();
		int minute = getOffsetMinute();
		if (hour >= 0)
			return "UTC+" + hour + ":" + minute + ":" + dst;
		return "UTC" + hour + ":" + minute + ":" + dst;
	} //getTimeZoneInfo()
	
	private int getOffsetHour() {
		if (this.myTimeZone == null)
			return 0;
		// Integer division truncates toward zero, so -12600000 ms gives -3, not -4, and
		// getOffsetMinute() supplies the -30, the same sign convention as the TIME_ZONE_MAP keys.
		return this.myTimeZone.getRawOffset()/3600000; //60*60*1000;
	}

	private int getOffsetMinute() {
		if (this.myTimeZone == null)
			return 0;
		// The remainder keeps the sign of the dividend: -12600000/60000 is -210, and -210 % 60 is
		// -30.
		return (this.myTimeZone.getRawOffset()/60000) % 60; //60*1000;
	}

	private void writeHeader() throws IOException {
		// Writes exactly NUM_HEADER_LINES lines; readHeader() reads the second one back for the
		// zone tags, so the order of the lines must stay as it is. Needs myTimeZone set, which
		// open() ensures.
		this.myWriter.write("# " + this.myFile.getAbsolutePath() + "\n");
		this.myWriter.write("# " + 
			tzoneIdTag(this.myTimeZone.getID())        + " " + 
			tzoneOffsetHourTag(getOffsetHour())        + " " +
			tzoneOffsetMinuteTag(getOffsetMinute())    + " " +
			observesDstTag(this.myTimeZone.useDaylightTime()) +	"\n");
		this.myWriter.write("# " + 
			"DeviceNuid|AccountNuid|ZipCode|Zip+4|AdZoneId|T_Network_Id|T_Affiliate_Id|StartTime|EndTime" +
			"\n");
	}
	
	public void write(TunerRecord record) throws IOException {
		// Valid only between open() and close(), since myWriter is null outside that span; records
		// stay buffered until close() flushes them.
		this.myWriter.write(record.toString() + "\n");
	}
	
	public String yyyymmdd() {
		return this.myYyyymmdd;
	}
	
	public Calendar getCalendar() throws TunerFileException {
		if (this.myTimeZone == null) {
			try {
				readHeader();
			} catch (IOException ioe) {
				throw new TunerFileException("TunerFile.getCalendar() failed to readHeader() file: " +
					this.myFile.getAbsolutePath() + " - " + ioe.toString());
			}
		}
		
		// Relies on the eight-digit check in the constructors; the month is parsed 1-based and
		// converted to Calendar's 0-based month below.
		int year  = Integer.parseInt(this.myYyyymmdd.substring(0,4));
		int month = Integer.parseInt(this.myYyyymmdd.substring(4,6));
		int day   = Integer.parseInt(this.myYyyymmdd.substring(6,8));
		
		GregorianCalendar cal = new GregorianCalendar(this.myTimeZone);
		// For example, "20130103" sets year 2013, month 0 and day 3, at 12:00:00.000 in the file's
		// zone.
		cal.set(year, month-1, day, 12, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	} //getCalendar()
	
	@Override
    public boolean accept(File pathname) {
	    return isTunerFile(pathname);
    }
	
	private void readHeader() throws TunerFileException, IOException {
		byte[] buf = new byte[BUFLEN];
		int len = 0; // actual bytes read for each iteration
		int hid = 0; // header index into header[]
		
		boolean gotHeader = false;
		String[] header = new String[NUM_HEADER_LINES];
		
		// Closing first throws away any reading position, so the header comes from the start of
		// the file; closing again afterwards makes the next read start over too.
		close();
		initReader();
		
		// Set after initReader(), which resets it to false, so that addRecord() keeps the header
		// lines instead of dropping them.
		this.myIncludeHeader = true;
		while ((len = this.myInputStream.read(buf, 0, buf.length)) != -1) {
			ArrayList<String> alist = nextLines(buf, len);
			
			int numHeaderRemaining = NUM_HEADER_LINES - hid;
			// A buffer may end before all header lines are done, so lines are collected across
			// reads; a line counts only once its line end has been read, and blank lines are
			// skipped.
			if (alist.size() < numHeaderRemaining) {
				for (int aid=0; aid<alist.size(); aid++) {
					header[hid++] = alist.get(aid);
				}
				continue;
			}
			
			for (int aid=0; aid<numHeaderRemaining; aid++) {
				header[hid++] = alist.get(aid);
			}
			gotHeader = true;
			break;
		}
		
		close();
		
		if (!gotHeader)
			throw new TunerFileException("TunerFile.readHeader() Failed to read " + NUM_HEADER_LINES + " lines of header from " + this.myFile.getAbsolutePath());
		
		// The second header line holds the time zone tags that writeHeader() writes.
		readTimeZone(header[1]);
		if (this.myTimeZone == null)
			throw new TunerFileException("TunerFile.readHeader() Failed to read valid timezone params from header line: " +
				header[1] + " of file: " + this.myFile.getAbsolutePath());
		
		// The header is cached only after a zone was found, so after a failed read getHeader()
		// tries again next time.
		this.myHeader = header;
		
		AppLog.instance().debugMsg(null, getClass(), "readHeader()",
			"TimeZoneId=" + this.myTimeZone.getID() + " for " + this.myFile.getAbsolutePath());
	} //readHeader()
	
	private void readTimeZone(String line) {
		// Cleared first so that every failing path leaves null, which readHeader() turns into an
		// exception.
		this.myTimeZone = null;
		try {
			String tzoneId = tagValue(line, TZONE_ID_TAG, TZONE_ID_ENDTAG);
			// The ID tag is preferred; the offset tags are used only when the ID is missing, empty
			// or unknown to the runtime.
			if (tzoneId != null && tzoneId.length() > 0) {
				this.myTimeZone = TimeZone.getTimeZone(tzoneId);
				
				//Verify id
				if (!this.myTimeZone.getID().equals(tzoneId)) {
					AppLog.instance().warnMsg(null, getClass(), "readTimeZone()",
							"Got invalid " + tzoneIdTag(tzoneId) + ".  " +
							"This produced ID=" + this.myTimeZone.getID() + ".  " +
							"File=" + this.myFile.getAbsolutePath());
					this.myTimeZone = null;
				}
			}
			
			if (this.myTimeZone == null) {
				boolean dst = false;
				int minuteOffset = 0;
				
				// A missing hour tag makes tagValue() return null, so parseInt throws and the
				// catch below ends with no zone; a missing DST tag ends there as well, while the
				// minute tag is optional and defaults to 0.
				int hourOffset = Integer.parseInt(tagValue(line, TZONE_OFFSET_HOUR_TAG, TZONE_OFFSET_HOUR_ENDTAG));
				String minuteStr = tagValue(line, TZONE_OFFSET_MINUTE_TAG, TZONE_OFFSET_MINUTE_ENDTAG);
				if (minuteStr != null)
					minuteOffset = Integer.parseInt(minuteStr);
				
				String dstStr = tagValue(line, OBSERVES_DST_TAG, OBSERVES_DST_ENDTAG);
				// writeHeader() writes "true" or "false"; "yes" is also accepted, and any other
				// value means no DST.
				if (dstStr.equalsIgnoreCase("true") || dstStr.equalsIgnoreCase("yes"))
					dst = true;
				
				this.myTimeZone = createTimeZone(hourOffset, minuteOffset, dst);
			}
		} catch (Exception e) {
			this.myTimeZone = null; //might have set TimeZone with invalid ID
			AppLog.instance().warnMsg(null, getClass(), "readTimeZone()",
				"Failed to parse timezone params from header: " + line + ".  " + 
				"File=" + this.myFile.getAbsolutePath() + " - " + e);
		}
	}
	
	private String tagValue(String line, String startTag, String endTag) {
		// Returns the text between the first start tag and the next end tag after it, or null if
		// either is missing; for example, "<observes_dst>true</observes_dst>" gives "true".
		int tagStart = line.indexOf(startTag);
		if (tagStart == -1)
			return null;
		
		int valStart = tagStart + startTag.length();
		int valEnd   = line.indexOf(endTag, valStart);
		
		if (valEnd == -1)
			return null;
		
		return line.substring(valStart, valEnd);
	}
	
	public String[] getHeader() {
		// The header is cached after the first successful read; a failure is logged and gives
		// null, which copyHeaderTo() turns into an exception.
		String[] header = this.myHeader;
		if (header != null)
			return header;
		
		try {
			readHeader();
		} catch (Exception e) {
			AppLog.instance().errorMsg(null, getClass(), "getHeader()",
				"Failed to read header of " + this);
			return null;
		}
		
		return this.myHeader;
	}
	
	public String getAbsolutePath() {
		if (this.myFile != null)
			return this.myFile.getAbsolutePath();
		return null;
	}
	
	public String uniqueKey() {
		// Includes two parent directories: /data/in/20130103/AMRID1_20130103_154103_TZ0.amd gives
		// "in/20130103/AMRID1_20130103_154103_TZ0.amd" where the separator is "/".
		return getPath(2);
	}
	
	public String getBaseName() {
		String name = getName();
		if (name != null) {
			// The name is cut at its first dot, so "x.amd" and "x.zip" share the base name "x",
			// which is why equals() and compareTo() treat them as the same file.
			int dot = name.indexOf('.');
			if (dot != -1)
				return name.substring(0, dot);
		}
		return name;
	}
	
	public boolean isZip() {
		String name = getName();
		// Matches only an all-lower-case or all-upper-case ".zip" ending.
		return (name != null && (name.endsWith(ZIP_EXTENSION.toLowerCase()) || name.endsWith(ZIP_EXTENSION.toUpperCase())));
	}
	
	private String getAmdName() {
		String name = this.getName();
		if (name == null)
			return null;
		
		// Maps a zip name to its ".amd" counterpart, for example "...TZ0.zip" to "...TZ0.amd"; any
		// other name is returned unchanged.
		if (name.endsWith(ZIP_EXTENSION.toLowerCase()))
			return name.replaceAll(ZIP_EXTENSION.toLowerCase(), TUNER_FNAME_EXTENSION);
		else if (name.endsWith(ZIP_EXTENSION.toUpperCase()))
			return name.replaceAll(ZIP_EXTENSION.toUpperCase(), TUNER_FNAME_EXTENSION);
		
		return name;
	}
	
	public String getName() {
		return getPath(0);
	}
	
	public String getPath(int numParents) {
		if (this.myFile != null) {
			// With numParents 0 the bare name is returned; otherwise up to numParents directory
			// names are put in front, stopping early at the root.
			if (numParents == 0)
				return this.myFile.getName();
			
			File parent = this.myFile.getParentFile();
			StringBuilder sb = new StringBuilder();
			sb.append(this.myFile.getName());

			for (int i=0; i < numParents && parent != null; i++) {
				sb.insert(0, parent.getName() + File.separator);
				parent = parent.getParentFile();
			}
			
			return sb.toString();
		}
		return null;
	}
	
	public boolean delete() {
		if (this.myFile != null)
			return this.myFile.delete();
		return false;
	}
	
	public void archive(String archDirName) {
		// A null archive directory means archiving is turned off.
		if (archDirName == null) {
			AppLog.instance().debugMsg(null, getClass(), "archive()",
				"Got null archiveDir, not archiving file: " + this.myFile.getAbsolutePath());
			return;
		}
			
		
		File archDir = new File(archDirName);
		// If the archive directory does not exist, nothing is moved and nothing is logged.
		if (archDir.isDirectory()) {
			File destDir = archDir;
			
			String yyyymmdd = this.yyyymmdd();
			// Files are grouped by reporting date; if the date subdirectory cannot be made, the
			// file goes straight into the archive directory.
			if (yyyymmdd != null)
				destDir = new File(archDirName + File.separator + yyyymmdd);
			
			if (!destDir.exists()) {
				if (!destDir.mkdir()) {
					destDir = archDir;
				}
			}
			
			File destFile = new File(destDir, this.myFile.getName());
			// If the move fails, the file stays where it was and only an error is logged.
			if (this.myFile.renameTo(destFile)) {
				AppLog.instance().debugMsg(null, getClass(), "archive()",
					"Moved " + this.myFile.getAbsolutePath() + " to " + destFile.getAbsolutePath());
			} else {
				AppLog.instance().errorMsg(null, getClass(), "archive()",
					"Failed to move " + this.myFile.getAbsolutePath() + " to " + destFile.getAbsolutePath());
			}
		}
	} //archive()
	
	public boolean setCompletedProcessing() {
		// Completion is marked by an empty file with the ".amd" name in place of the data file.
		// For a zip, the zip is deleted and myFile is switched to its ".amd" sibling, which is
		// cleared as well, so this object refers to the marker from then on.
		if (this.myFile.exists())
			this.myFile.delete();
		
		if (isZip()) {
			File parent = this.myFile.getParentFile();
			String amdName = getAmdName();
			this.myFile = new File(parent, amdName);
			
			if (this.myFile.exists())
				this.myFile.delete();
		}
		
		try {
			// A failure to create the marker is only logged; the return value of
			// isCompletedProcessing() tells the caller whether the marker exists.
			if (!this.myFile.createNewFile()) {
				AppLog.instance().errorMsg(null, getClass(), "setCompletedProcessing()",
					"Failed to create a new (empty) file: " + this.myFile.getAbsolutePath());
			}
		} catch (Exception e) {
			AppLog.instance().errorMsg(null, getClass(), "setCompletedProcessing()",
				"Exception creating a new (empty) file: " + this.myFile.getAbsolutePath() + " - " + e);
		}
		
		return isCompletedProcessing(); //check if successful
	}
	
	public boolean isCompletedProcessing() {
		return isCompletedProcessing(this.myFile);
	}
	
	public static boolean isCompletedProcessing(File file) {
		try {
			// Any regular file of length zero counts as processed, whatever made it empty.
			return (file != null && file.isFile() && file.length() == 0);
		} catch (Exception e) {
			AppLog.instance().errorMsg(null, null, "TunerFile.isCompletedProcessing()",
				"Exception checking file: " + file.getAbsolutePath() + " - " + e);
		}
		return false;
	}
	
	//AMRID0000001111_20130103_154103_TZ0.amd
	//AMRID0000001111_20130103_154103_TZ0.zip
	public static boolean isTunerFileName(String fname) {
		if (fname == null)
			return false;
		
		final int len = fname.length();
		
		// Bytes shorter than min tuner file name len
		if (len < MIN_TUNER_FNAME_LEN)
			return false;
		
		// The prefix is matched case-sensitively, unlike the suffix check below.
		if (!fname.startsWith(TUNER_FNAME_AMRID))
			return false;
		
		String upcase = fname.toUpperCase();
		// A fixed suffix; together with the length check below, it pins down everything after
		// hhmmss.
		if (!upcase.endsWith("_TZ0.AMD") && !upcase.endsWith("_TZ0.ZIP"))
			return false;
		
		//AMRID.*_yyyymmdd_hhmmss_TZ0.amd
		byte[] bytes = fname.getBytes();
		// The first ID digit sits right after the five-letter prefix; the minimum length checked
		// above makes sure index 5 exists.
		if (bytes[5] < ASCII_zero || bytes[5] > ASCII_nine)  //after AMRID
			return false; //no digit after AMRID
		
		// Counts the ID digits after the first one, up to the underscore that ends the ID; any
		// non-digit before that rejects the name.
		int numExtraDecimal = 0;
		int start = 0;
		for (int i=6; i<bytes.length; i++) {
			if (bytes[i] == ASCII_underscore) {
				start = i + 1;
				break;
			}
			numExtraDecimal++;
			if (bytes[i] < ASCII_zero || bytes[i] > ASCII_nine)
				return false;
		}
		
		// start stays 0 only when no underscore follows the ID, because a found underscore sets it
		// to at least 7.
		if (start == 0)
			return false; //no ending underscore to tunerID
		
		// A name with a one-digit ID is exactly MIN_TUNER_FNAME_LEN long and each extra digit adds
		// one: "AMRID0000001111_20130103_154103_TZ0.amd" has 9 extra digits and length 39. This
		// exact length also keeps the date and time indexes below inside the array.
		if (len != MIN_TUNER_FNAME_LEN + numExtraDecimal)
			return false; //wrong length
		
		// The date is checked only as eight digits, not as a real calendar date.
		for (int j=start; j<start + 8; j++) { //8=yyyymmdd
			if (bytes[j] < ASCII_zero || bytes[j] > ASCII_nine)
				return false;
		}

		if (bytes[start + 8] != ASCII_underscore)
			return false;
		
		start += 9; //yyyymmdd_
		for (int j=start; j<start + 6; j++) { //6=hhmmss
			if (bytes[j] < ASCII_zero || bytes[j] > ASCII_nine)
				return false;
		}

		return true;
	} //isTunerFileName()
	
	public static boolean isTunerFile(File file) {
		// Requires an existing regular file; a bare name is checked through isTunerFileName()
		// instead.
		return (file != null && file.isFile() && isTunerFileName(file.getName()));
	}
	
	@Override
	public int compare(TunerFile t1, TunerFile t2) {
		// Delegates so that sorting with this Comparator matches the natural ordering.
		return t1.compareTo(t2);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality rests on the case-insensitive base name, not the path, so files of the same
		// name in different directories, or a zip and its ".amd", are equal.
		if (obj instanceof TunerFile)
			return this.compareTo((TunerFile) obj) == 0;
		return false;
	}
	
	@Override
	public int hashCode() {
		// Agrees with equals: the upper-case base name.
		return getBaseName().toUpperCase().hashCode();
	}
	
	@Override        
	public int compareTo(TunerFile other) {
		return getBaseName().toUpperCase().compareTo(other.getBaseName().toUpperCase());
	}
	
	public TunerFile copyHeaderTo(File dir) throws TunerFileException {
		// The destination file takes the ".amd" name, so a zipped source loses its ".zip" extension.
		
		checkFileDir(dir, true);
		
		// Writes the cached header lines, not the source bytes, so even a zipped source gives a
		// plain-text ".amd" file holding only the header.
		String name = "copyHeaderTo()";
		
		String[] header = getHeader();
		if (header == null)
			throw new TunerFileException("TunerFile." + name + " - " + "myFile=" + this.myFile.getAbsolutePath() + " Failed to read header.");
		
		File dstFile = new File(dir, getAmdName());
		// An existing destination is replaced; if it cannot be deleted, nothing is written.
		if (dstFile.exists()) {
			if (!dstFile.delete()) {
				throw new TunerFileException("TunerFile." + name + " - " + "myFile=" + this.myFile.getAbsolutePath() +
					" Dest File exists and can't be deleted: " + dstFile.getAbsolutePath());
			}
		}
		
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(dstFile));
			for (int i=0; i<header.length; i++) {
				bw.write(header[i] + "\n");
			}
		} catch (Exception e) {
			throw new TunerFileException("TunerFile." + name + " - " + "myFile=" + this.myFile.getAbsolutePath() +
				" destFile=" + dstFile.getAbsolutePath() +
				" Failed to write header to destFile." +
				" Orig Exception: " + e.toString());
		} finally {
			// A failure to close is ignored here, while a failure while writing above is rethrown.
			try {
				if (bw != null)
					bw.close();
			} catch (Exception e) {
				//ignore
			}
		}
		
		// The new file must pass this constructor's existing-file and name checks; its zone is
		// read later from the copied header when needed.
		return new TunerFile(dstFile, this.myYyyymmdd);
	} //copyHeaderTo()
	
	public TunerFile copyTo(File dir) throws TunerFileException {
		checkFileDir(dir, false);
		
		// Keeps the source's name, so a zip stays a zip, unlike with copyHeaderTo().
		File dstFile = new File(dir, this.myFile.getName());
		if (dstFile.exists()) {
			if (!dstFile.delete()) {
				throw new TunerFileException("TunerFile.copyTo() - myFile=" + this.myFile.getAbsolutePath() +
					" Dest File exists and can't be deleted: " + dstFile.getAbsolutePath());
			}
		}
		
		try {
			// Apache Commons IO copies the bytes and creates the destination file.
			FileUtils.copyFile(this.myFile, dstFile);
		} catch (Exception e) {
			throw new TunerFileException("TunerFile.copyTo() - Failed copying myFile=" + this.myFile.getAbsolutePath() +
				" to " + dstFile.getAbsolutePath() +
				" Orig Exception: " + e.toString());
		}
		
		return new TunerFile(dstFile, this.myYyyymmdd);
	}
	
	private void checkFileDir(File dir, boolean headerOnly) throws TunerFileException {
		// headerOnly appears only in the error text.
		String name = "checkFileDir(" + headerOnly + ")";
		
		if (this.myFile == null)
			throw new TunerFileException("TunerFile." + name + " - " + "myFile is null.");
		
		if (dir == null)
			throw new TunerFileException("TunerFile." + name + " - " + "myFile=" + this.myFile.getAbsolutePath() + " Got null directory.");
		
		if (!dir.isDirectory())
			throw new TunerFileException("TunerFile." + name + " - " + "myFile=" + this.myFile.getAbsolutePath() +
				" Dir=" + dir.getAbsolutePath() + " is not a directory.");
	}
	
	public String amrID() {
		return amrID(this.myFile);
	}
	
	public static String amrID(File file) {
		if (isTunerFile(file)) {
			String name = file.getName();
			// Takes the text between the prefix and the next underscore, for example "0000001111"
			// from "AMRID0000001111_20130103_154103_TZ0.amd".
			int start = name.indexOf(TUNER_FNAME_AMRID) + TUNER_FNAME_AMRID.length();
			int end   = name.indexOf(TUNER_FNAME_FIELD_SEPARATOR, start);
			
			return name.substring(start, end);
		}
		
		AppLog.instance().warnMsg(null, null, "TunerFile.amrID()",
			"Invalid Tuner File name: " + ((file == null) ? "NULL" : file.getName()));
		return null;
	}
	
	public ArrayList<TunerRecord> readNext(int numRecords) throws IOException, TunerFileException {
		ArrayList<String> strs = new ArrayList<String>(numRecords);
		// Reads raw lines without record checks so that each one is parsed below; the end of input
		// gives null, while a batch made only of bad lines gives an empty list.
		if (readNextLines(strs, numRecords, false) == -1)
			return null; //All done
		
		ArrayList<TunerRecord> list = new ArrayList<TunerRecord>(strs.size());
		TunerRecord tr = null;
		int numRead = 0;
		for (int i=0; i<strs.size(); i++) {
			try {
				// Each record carries the file's reporting date; lines that fail to parse are
				// dropped and counted with the other bad lines.
				tr = new TunerRecord(strs.get(i), this.myYyyymmdd);
				list.add(tr);
			} catch (TunerFileException te) {
				AppLog.instance().warnMsg(null, getClass(), "readNext()",
					"Dropping bad TunerRecord: '" + strs.get(i) + "' in file: " + this.myFile.getAbsolutePath() + " - " + te);
				this.myNumBad++;
			}
		}
		
		return list;
	}
	
	public String readLine(boolean onlyValidRecords) throws IOException, TunerFileException {
		// One list is reused across calls and internalReadNextLines() clears it, so the line is
		// taken out before the next call.
		if (readNextLines(this.mySingleLineList, 1, onlyValidRecords) == -1)
			return null; //All done
		return this.mySingleLineList.get(0);
	}
	
	public ArrayList<String> readNextLines(int retLines, boolean onlyValidRecords) throws IOException, TunerFileException {
		ArrayList<String> retList = new ArrayList<String>(retLines);
		if (readNextLines(retList, retLines, onlyValidRecords) == -1)
			return null; //All done
		return retList;
	}
	
	public ArrayList<String> readNextLines(int retLines) throws IOException, TunerFileException {
		ArrayList<String> retList = new ArrayList<String>(retLines);
		// Defaults to dropping lines that fail TunerRecord.isTunerRecord().
		if (readNextLines(retList, retLines, true) == -1)
			return null; //All done
		return retList;
	}
	
	public int readNextLines(ArrayList<String> retList, int retLines, boolean onlyValidRecords) throws IOException, TunerFileException {
		// Returns the number of lines put into retList, or -1 once input is used up and the stream
		// is closed.
		return internalReadNextLines(retList, retLines, false, onlyValidRecords);
	}
	
	private int internalReadNextLines(ArrayList<String> retList, int retLines, boolean includeHeader, boolean dropBad) throws IOException, TunerFileException {
		byte[] buf = new byte[BUFLEN];
		int len = 0; // actual bytes read for each iteration
		
		// The header must be read before initReader(), because readHeader() closes the stream it
		// used; the header is read only once for each object.
		if (this.myHeader == null)
			readHeader();
		// Opens the stream only when it is closed, so each call continues where the previous one
		// stopped.
		initReader();
		
		retList.clear();
		// The flags apply to lines parsed from now on; lines already held in mySaveList were
		// filtered under the previous call's flags.
		this.myDroppingBadRecords = dropBad;
		this.myIncludeHeader   = includeHeader;
		
		// Surplus lines from earlier calls come first; when there are more than requested, exactly
		// retLines are handed out and the rest are kept.
		if (this.mySaveList.size() > retLines) {
			for (int i=0; i<retLines; i++) {
				retList.add(this.mySaveList.remove(0));
			}
			return retList.size();
		}
		
		if (this.mySaveList.size() > 0) {
			// Exactly enough saved lines are returned at once; fewer are all taken and more are
			// read below.
			boolean gotAll = (this.mySaveList.size() == retLines);
			for (int i=0; i<this.mySaveList.size(); i++) {
				retList.add(this.mySaveList.get(i));
			}
			
			this.mySaveList.clear();
			if (gotAll) {
				return retList.size();
			}
		}
		
		while ((len = this.myInputStream.read(buf, 0, buf.length)) != -1) {
			this.myNumReads++;
			if (len == 0)
				continue;
			
			ArrayList<String> alist = nextLines(buf, len);
			int alistIndex = 0;
			
			int thisNum = alist.size();
			// Statistics only; nothing in the reading path depends on them.
			if (len      > this.myMaxLen) this.myMaxLen = len;
			if (thisNum  > this.myMaxNum) this.myMaxNum = thisNum;
			if (thisNum  < this.myMinNum) this.myMinNum = thisNum;
			
			// A batch that fits is appended whole; otherwise retList is filled to retLines and the
			// rest is held in mySaveList. For example, with 3 lines wanted, 2 already in retList
			// and 4 lines in the buffer, one is appended and three are saved.
			if (retList.size() + alist.size() - alistIndex <= retLines) {
				for (int i=alistIndex; i<alist.size(); i++) {
					retList.add(alist.get(i));
				}
			} else {
				int aid = alistIndex;
				for (int retid=retList.size(); retid < retLines; retid++) {
					retList.add(alist.get(aid++));
				}
				for (int i=aid; i<alist.size(); i++) {
					this.mySaveList.add(alist.get(i));
				}
			}
			
			if (retList.size() == retLines) {
				return retList.size();
			}
		}
		
		// At the end of input a partial batch is returned first; the next call then reaches the
		// flush below.
		if (retList.size() > 0) {
			return retList.size();
		}
		
		// A zero length tells nextLines() to emit a last line that had no line ending.
		ArrayList<String> alist = nextLines(buf, 0);
		if (alist.size() > 0) {
			for (int i=0; i<alist.size(); i++) {
				retList.add(alist.get(i));
			}
			return retList.size();
		}
		
		// Closing resets the reader, so a further call reopens the file from the start.
		close();
		return -1; //All done.
	}
	
	private void addRecord(ArrayList<String> alist, String record) {
		// Every non-empty line gets a number, header included, so the first NUM_HEADER_LINES lines
		// of a stream are its header.
		this.myIndex++;
		
		if (this.myIncludeHeader) {
			if (this.myIndex <= NUM_HEADER_LINES) {
				alist.add(record);
				return;
			}
		}
		else {
			if (this.myIndex <= NUM_HEADER_LINES) {
				return; //drop header records
			}
		}
		
		// Records are checked only after the header; rejected lines are logged and counted in
		// myNumBad.
		if (this.myDroppingBadRecords) {
			if (TunerRecord.isTunerRecord(record)) {
				alist.add(record);
			}
			else {
				this.myNumBad++;
				AppLog.instance().warnMsg(null, getClass(), "addRecord()",
					"Ignoring invalid TunerRecord #" + this.myIndex + ": '" + record +
					"' in file: " + this.myFile.getAbsolutePath());
			}
		}
		else {
			alist.add(record);
		}
	}
	
	private ArrayList<String> nextLines(byte[] buf, int buflen) {
		ArrayList<String> alist = new ArrayList<String>();
		
		// A zero length turns the partial line saved from earlier buffers into a final record and
		// empties the carry-over.
		if (buflen == 0) {
			if (this.mySavedBufLen > 0) {
				//add savedBuf
				addRecord(alist, new String(this.mySavedBuf, 0, this.mySavedBufLen));
			}
			
			this.mySavedBufLen = 0;
			return alist;
		}
		
		int           startId    = 0; //index of beginning of next line in buf[]
		String        thisLine   = null;
		
		int endLineId = 0;
		
		//Start from beginning of buf
		this.myCurIndex = 0;
		
		// The start of a line split across reads sits in mySavedBuf. If this buffer has no line
		// end, its bytes are appended, up to mySavedBuf's BUFLEN capacity, and no line is complete
		// yet.
		if (this.mySavedBufLen > 0) {
			String endOfLine = "";
			
			endLineId = endLineIndex(buf, buflen);
			if (endLineId == -1) {
				int len = (buflen + this.mySavedBufLen > this.mySavedBuf.length) ? (this.mySavedBuf.length - this.mySavedBufLen) : buflen;
				for (int i=0; i<len; i++) {
					this.mySavedBuf[this.mySavedBufLen++] = buf[i];
				}
				return alist;
			}
			
			// Otherwise the saved part plus the bytes before the first line end form one record;
			// endLineIndex() has already moved myCurIndex past that line end, so the loop below
			// starts on the next line.
			if (endLineId > 0)
				endOfLine = new String(buf, 0, endLineId);
			addRecord(alist, new String(this.mySavedBuf, 0, this.mySavedBufLen) + endOfLine);
			this.mySavedBufLen = 0;
		}

		
		//Parse buf while looping
		for (;;) {
			// For example, with the buffer "ab\r\ncd" of length 6, the first pass gives "ab" and
			// leaves myCurIndex at 4; the second finds no line end, so "cd" is saved with
			// mySavedBufLen 2. A buffer that ends right after a line end saves 0 bytes.
			startId = this.myCurIndex;
			
			//find index to next line
			endLineId = endLineIndex(buf, buflen);
			
			if (endLineId == -1) {
				//Incomplete line, copy to savedBuf
				this.mySavedBufLen = buflen - startId;
				
				for (int i=0; i<this.mySavedBufLen; i++)
					this.mySavedBuf[i] = buf[startId + i];
				
				return alist;
			}
			
			// Empty spans are skipped, and endLineIndex() collapses runs of "\r" and "\n", so
			// blank lines never become records.
			if (endLineId > startId)
				addRecord(alist, new String(buf, startId, endLineId - startId));
		}
	} //nextLines
	
	private int endLineIndex(byte[] buf, int buflen) {
		// Scans from myCurIndex and leaves it just past the line end and any "\r" or "\n" that
		// follow; returns the index of the first line-end byte, or -1 with myCurIndex at buflen.
		for (int i=this.myCurIndex; i<buflen; i++) {
			this.myCurIndex++;
			
			if (buf[i] != '\r' && buf[i] != '\n')
				continue;
			
			// skip any further line-end characters
			while (this.myCurIndex < buflen && (buf[this.myCurIndex] == '\r' || buf[this.myCurIndex] == '\n')) {
				this.myCurIndex++;
			}
			
			return i;
		}
		
		return -1;
	}
	
	private void initReader() throws IOException, TunerFileException {
		if (this.myInputStream == null) {
			// Only the first zip entry is read; the name is lower-cased first, so ".zip" in any
			// case opens as a zip here.
			if (this.myFile.getName().toLowerCase().endsWith(ZIP_EXTENSION)) {
				this.myInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(this.myFile)));
				((ZipInputStream) this.myInputStream).getNextEntry();
			}
			else {
				this.myInputStream = new BufferedInputStream(new FileInputStream(this.myFile));
			}
			
			//buffers
			this.mySaveList.clear();
			
			// The carry-over buffer is allocated once and reused; all counters and flags are
			// reset, including myIndex, which decides which lines are header, so each opening of
			// the stream starts a fresh pass.
			if (this.mySavedBuf == null)
				this.mySavedBuf = new byte[BUFLEN];
			this.mySavedBufLen = 0;
			
			//counters
			this.myMinNum    = 1000000;
			this.myMaxNum    = 0;
			this.myMaxLen    = 0;
			this.myNumReads  = 0;
			this.myNumBad    = 0;
			this.myIndex     = 0;

			//flags
			this.myDroppingBadRecords = true; //default is "yes", overridden by internalReadNextLines()
			this.myIncludeHeader   = false;  //default is "no", overridden by internalReadNextLines() and readHeader()
		}
		
		if (this.myInputStream == null) {
			throw new TunerFileException("TunerFile.initReader() InputStream is not open for reading - " + this.myFile.getAbsolutePath());
		}
	}
	
	public void reset() throws IOException {
		// Closing is enough, since the next read reopens the file from the start; the cached
		// header and zone are kept.
		close();
	}
	
	public int numBadRecords() {
		// Counts lines rejected by addRecord() and lines that readNext() failed to parse since the
		// stream was last opened.
		return this.myNumBad;
	}
	
	@Override
	public String toString() {
		int offsetHour = getOffsetHour();
		int offsetMinute = getOffsetMinute();
		
		// For example "in/20130103/AMRID1_20130103_154103_TZ0.amd TZ=UTC-5:0:T", or TZ=Unknown
		// while no zone is known.
		return uniqueKey() +
			" TZ=" + getTimeZoneInfo();
	}
	
	//
	// Time Zone
	//
	
	public static String tzoneIdTag(String id) {
		// For example, tzoneIdTag("US/Eastern") gives "<time_zone_id>US/Eastern</time_zone_id>",
		// which tagValue() reads back.
		return TZONE_ID_TAG + id + TZONE_ID_ENDTAG;
	}
	
	public static String tzoneOffsetHourTag(int hour) {
		return TZONE_OFFSET_HOUR_TAG + hour + TZONE_OFFSET_HOUR_ENDTAG;
	}
	
	public static String tzoneOffsetMinuteTag(int minute) {
		return TZONE_OFFSET_MINUTE_TAG + minute + TZONE_OFFSET_MINUTE_ENDTAG;
	}
	
	public static String observesDstTag(boolean dst) {
		return OBSERVES_DST_TAG + dst + OBSERVES_DST_ENDTAG;
	}
	
	// Indexed by absolute hour offset; each row holds "H:M:DST" keys followed by their time zone IDs
	private static final String[][] TIME_ZONE_MAP = {
		{ //UTC (Europe/London)
			"0:0:F", "UTC", //UTC
			"0:0:T", "Europe/London",
		},
		
		{ //UTC+1
			"-1:0:F", "Atlantic/Cape_Verde", //CVT
			"-1:0:T", "Atlantic/Azores",     //Azores Time
			
			"1:0:F", "Africa/Algiers", //CET
			"1:0:T", "Europe/Paris",   //CEST
		},
		
		{ //UTC+2
			"-2:0:F", "America/Noronha", //FNT == Fernando de Noronha Time (Brazil) UTC-02:00
			
			"2:0:F", "Africa/Tripoli",
			"2:0:T", "Africa/Cairo",
		},
		
		{ //UTC+3
			"-3:-30:T", "Canada/Newfoundland", //Newfoundland time (Canada)
			//            The standard offset does not factor in dst.
			
			"-3:0:F", "America/Buenos_Aires",
			"-3:0:T", "America/Sao_Paulo",
			
			"3:0:F",  "Asia/Bahrain",               //Arabian Standard Time
			"3:0:T",  "Europe/Moscow",
			"3:7:F",  "Asia/Riyadh87",
			"3:30:F", "Asia/Tehran",           //Iran Time, Iran Daylight Time
		},
		
		{ //UTC+4
			"-4:0:F", "America/Puerto_Rico", //Atlantic Standard Time
			"-4:0:T", "Atlantic/Bermuda",    //Atlantic Daylight Time
			
			"4:0:F", "Asia/Dubai",
			"4:0:T", "Europe/Samara",
			
			"4:30:F", "Asia/Kabul",
		},
		
		{ //UTC+5
			"-5:0:F", "America/Jamaica",
			"-5:0:T", "US/Eastern",      //Eastern Time (United States)
			
			"5:0:F",  "Asia/Karachi",    //Pakistan Time
			"5:30:F", "Asia/Calcutta",   //Indian Standard Time
			"5:45:F", "Asia/Katmandu",   //Nepal Time
		},
		
		{ //UTC+6
			"-6:0:F", "Canada/Saskatchewan",
			
			"-6:0:T", "US/Central",
			
			"6:0:F",  "Asia/Dhaka", //Bangladesh Time
			
			"6:0:T",  "Asia/Omsk",
			
			"6:30:F", "Asia/Rangoon", //UTC+06:30 is typically used by: Myanmar
		},
		
		{ //UTC+7
			"-7:0:F", "US/Arizona",     //Mountain Standard Time (Arizona)
			"-7:0:T", "US/Mountain",
			
			"7:0:F", "Asia/Bangkok",
			"7:0:T", "Asia/Hovd",
		},
		
		{ //UTC+8
			"-8:0:F", "Pacific/Pitcairn", //Pacific Standard Time (Pitcairn Islands)
			
			"-8:0:T", "US/Pacific",
			
			"8:0:F", "Asia/Hong_Kong",   //Hong Kong Time
			"8:0:T", "Asia/Ulaanbaatar", //Ulaanbaatar Time
		},
		
		{ //UTC+9
			"-9:-30:F", "Pacific/Marquesas", //Marquesas Time (Marquesas Islands) hour=-9 minute=-30
			"-9:0:F",   "Pacific/Gambier",   //Gambier Time (Gambier Islands) hour=-9 minute=0
			"-9:0:T"  , "US/Alaska",
			
			"9:0:F"  , "Asia/Tokyo",
			"9:0:T"  , "Asia/Yakutsk", //Yakutsk Time
			"9:30:F" , "Australia/North",
			"9:30:T" , "Australia/South",
		},
		
		{ //UTC+10
			"-10:0:F", "US/Hawaii",
			"-10:0:T", "US/Aleutian",
			
			"10:0:F", "Australia/Queensland",
			"10:0:T", "Australia/Sydney",
			
			"10:30:T", "Australia/Lord_Howe", //Lord Howe Standard Time (Australia) hour=10 minute=30
		},
		
		{ //UTC+11
			"-11:0:F", "US/Samoa", //Samoa Standard Time (Samoa) hour=-11 minute=0
			
			"11:0:F",  "Pacific/Guadalcanal", //Solomon Island Time (Guadalcanal Island) hour=11 minute=0
			"11:0:T",  "Asia/Magadan", //Magadan Summer Time
			
			"11:30:F", "Pacific/Norfolk", //Norfolk Island Time (Norfolk Island) hour=11 minute=30
		},
		
		{ //UTC+12
			"-12:0:F", "Etc/GMT+12", //International Date Line West hour=-12 minute=0
			
			"12:0:F", "Pacific/Fiji", //Fiji Time (Fiji)
			"12:0:T", "Pacific/Auckland",
			
			"12:45:T", "Pacific/Chatham", //Chatham Standard Time (New Zealand) hour=12 minute=45
		},
		
		{ //UTC+13
			"13:0:F", "Pacific/Enderbury",
		},
		
		{ //UTC+14
			"14:0:F", "Pacific/Kiritimati",
		},
	};
	
	/**
	 * Tag names used on the header's second line; with other names, readTimeZone() could no longer
	 * read headers already written.
	 */
	public static final String TZONE_ID_KEY           = "time_zone_id";
	public static final String TZONE_OFFSET_HOUR_KEY   = "time_zone_offset_hour";
	public static final String TZONE_OFFSET_MINUTE_KEY = "time_zone_offset_minute";
	public static final String OBSERVES_DST_KEY        = "observes_dst";
	
	public static final String TZONE_ID_TAG           = "<" + TZONE_ID_KEY           + ">";
	public static final String TZONE_OFFSET_HOUR_TAG   = "<" + TZONE_OFFSET_HOUR_KEY   + ">";
	public static final String TZONE_OFFSET_MINUTE_TAG = "<" + TZONE_OFFSET_MINUTE_KEY + ">";
	public static final String OBSERVES_DST_TAG        = "<" + OBSERVES_DST_KEY        + ">";
	
	public static final String TZONE_ID_ENDTAG           = "</" + TZONE_ID_KEY           + ">";
	public static final String TZONE_OFFSET_HOUR_ENDTAG   = "</" + TZONE_OFFSET_HOUR_KEY   + ">";
	public static final String TZONE_OFFSET_MINUTE_ENDTAG = "</" + TZONE_OFFSET_MINUTE_KEY + ">";
	public static final String OBSERVES_DST_ENDTAG        = "</" + OBSERVES_DST_KEY        + ">";
	
	
	public static final String TUNER_FNAME_REGEX = "AMRID[0-9]+_[0-9]{8}_[0-9]{6}_TZ0[.]((amd)|(AMD)|(zip)|(ZIP))";
	public static final String TUNER_FNAME_EXAMPLE = "AMRID<ID>_yyyyMMdd_HHmmss_TZ0.amd";
	public static final String TUNER_FNAME_AMRID = "AMRID";
	public static final String TUNER_FNAME_FIELD_SEPARATOR = "_";
	public static final String TUNER_FNAME_TIME_FORMAT = "yyyyMMdd_HHmmss";
	public static final String TUNER_FNAME_EXTENSION = ".amd";
	public static final String YYYYMMDD_REGEX = "[0-9]{8}";
	public static final String YYYYMMDD_ZZZ_REGEX = "[0-9]{8}_[^ \t\n\f\r]+";
	/**
	 * Matches the three lines that writeHeader() writes and the header lines that addRecord()
	 * skips.
	 */
	public static final int NUM_HEADER_LINES = 3;
	public static final String ZIP_EXTENSION = ".zip";
	
	//AMRID0000001111_20130103_154103_TZ0.amd
	public static final int MIN_TUNER_FNAME_LEN = 30;
	
	/**
	 * Byte values of '0', '9' and '_', compared against the bytes of a name.
	 */
	private static final int ASCII_zero       = 48;
	private static final int ASCII_nine       = 57;
	private static final int ASCII_underscore = 95;
	
	private File myFile = null;
	
	private String[] myHeader = null;
	private int myIndex = 0;  // counts records (including header)
	
	private int myNumBad = 0;
	private boolean myDroppingBadRecords = true; // defaults to true, overridden by internalReadNextLines()
	private boolean myIncludeHeader      = false;  // defaults to false, overridden by internalReadNextLines() and readHeader()
	
	private BufferedWriter myWriter = null;
	
	private String myYyyymmdd = null;
	private TimeZone myTimeZone = null;
	
	//
	// READER
	//
	
	private static final int BUFLEN = 4096;
	
	private int myCurIndex = 0;       // offset into the current read buffer
	private int mySavedBufLen = 0;    // length of the incomplete line held in mySavedBuf[]
	private byte[] mySavedBuf    = null;
	
	/**
	 * Lines parsed beyond the requested count, which the next call serves first.
	 */
	private ArrayList<String> mySaveList = new ArrayList<String>();
	private ArrayList<String> mySingleLineList = new ArrayList<String>(1);
	
	/**
	 * Per-stream statistics reset by initReader(); the minimum starts high so that the first
	 * buffer sets it.
	 */
	private int myMinNum     = 1000000;
	private int myMaxNum     = 0;
	private int myMaxLen     = 0;
	private int myNumReads   = 0;
	
	private InputStream myInputStream = null;
} //TunerFile
