/*
 * A collection of manual checks, each printing its results to standard output rather than
 * asserting anything. main runs only the byte negation check; the other public methods run only
 * when called from main. Most methods exercise JDK types (ByteBuffer, Calendar, TimeZone) or
 * CommandHelper string and timecode conversions without a network. testSimpleConnection and
 * testConnection build a VideoServerConnection through AmpConnectionFactory, call connect first,
 * and then issue device commands on it.
 */
package tv.dorretor.net.amp.driver;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tv.dorretor.net.amp.api.AmpConnectionFactory;
import tv.dorretor.net.amp.api.CommandHelper;
import tv.dorretor.net.amp.api.response.NAKResponse;
import tv.dorretor.net.amp.video.CalendarTimecode;
import tv.dorretor.net.amp.video.DeviceInfo;
import tv.dorretor.net.amp.video.NAKResponseException;
import tv.dorretor.net.amp.video.Timecode;
import tv.dorretor.net.amp.video.TimecodeMode;
import tv.dorretor.net.amp.video.VideoClipData;
import tv.dorretor.net.amp.video.VideoServerConnection;
import tv.dorretor.net.amp.video.VideoServerException;
import tv.dorretor.net.amp.video.VideoStatus;

public class TestDriver {
  public static void main( String[] args ) {
    TestDriver driver = new TestDriver();
    // To run a different check, change or add the call here.
    driver.testByteConversion();
  }

  public void testByteConversion() {
    byte val = -127;
    System.out.println("original value = " + val);
    // Unary minus promotes the byte to int before the cast, so -127 becomes int 127, which fits
    // and prints 127; with -128 the int 128 would truncate back to -128.
    byte negval = (byte) -val;
    System.out.println("new value=" + negval);
  }

  public void testTiming() {
    long begin = System.nanoTime();
    try {
      Thread.sleep(5000);
    } catch ( InterruptedException e ) {
      e.printStackTrace();
    }
    long end = System.nanoTime();
    // The nanoTime difference is about 5,000,000,000 ns for the 5000 ms sleep, and convert
    // truncates it to whole milliseconds, printing roughly 5000.
    long delta = end - begin;
    System.out.println(TimeUnit.MILLISECONDS.convert(delta, TimeUnit.NANOSECONDS));
  }


  public void testBuffer() {
    ByteBuffer inBuffer1 = ByteBuffer.allocate(100);
    // This puts bytes 0x41 through 0x73, which is 51 bytes, leaving position 51, limit 100 and
    // remaining 49.
    for ( int ii = 0x41; ii < 0x74; ii++ ) {
      inBuffer1.put((byte) ii);
    }
    bufferToString("in1", inBuffer1);

    ByteBuffer inBuffer2 = ByteBuffer.allocate(100);
    // This puts 15 bytes, 0 through 14, leaving position 15.
    for ( int ii = 0; ii < 15; ii++ ) {
      inBuffer2.put((byte) ii);
    }
    bufferToString("in2", inBuffer2);

    ByteBuffer outBuffer = ByteBuffer.allocate(100);
    // The copy reads the backing array up to each source's position instead of flipping the
    // source, so the source cursors stay put; out reaches position 51 here and 66 after the second
    // put.
    outBuffer.put(inBuffer1.array(), 0, inBuffer1.position());
    bufferToString("out", outBuffer);
    outBuffer.put(inBuffer2.array(), 0, inBuffer2.position());
    bufferToString("out", outBuffer);

    // clear resets position to 0 and limit to capacity but leaves the bytes in place; out already
    // holds its own copy of the data.
    inBuffer1.clear();
    bufferToString("in1", inBuffer1);
    inBuffer2.clear();
    bufferToString("in2", inBuffer2);

    // The first four bytes are 0x41 to 0x44, decoded with the platform default charset, which
    // gives "ABCD" in any ASCII-compatible charset.
    String responseId = new String(outBuffer.array(), 0, 4);
    System.out.println("1st 4 chars='" + responseId + "'.");
  }

  /**
   * Prints position, limit, remaining (limit minus position) and hasRemaining under fixed labels
   * prefixed with the given name.
   */
  private void bufferToString( String name, ByteBuffer inBuffer ) {
    System.out.println(name + ".position.position      ='" + inBuffer.position() + "'.");
    System.out.println(name + ".position.limit         ='" + inBuffer.limit() + "'.");
    System.out.println(name + ".position.remaining     ='" + inBuffer.remaining() + "'.");
    System.out.println(name + ".position.has_remaining ='" + inBuffer.hasRemaining() + "'.");
    System.out.println("");
  }

  public void testGetAvailableTimeZones() {
    String[] zones = TimeZone.getAvailableIDs();
    for ( String zone : zones ) {
      System.out.println(zone);
    }
  }

  public void testTimecodeModeConversion() {
    TimecodeMode[] modes = TimecodeMode.values();
    for ( TimecodeMode mode : modes ) {
      System.out.println(mode);
    }
  }

  public void testCalendar() {
    Calendar calendar = Calendar.getInstance();
    // clear unsets every field, so the time resolves to the start of 1970 in the default zone; the
    // lenient calendar rolls MILLISECOND 1000 into one second, and the default-zone formatter
    // prints 00:00:01:000.
    calendar.clear();

    calendar.set(Calendar.MILLISECOND, 1000);

    String formatPattern = "HH:mm:ss:SSS";
    DateFormat format = new SimpleDateFormat(formatPattern);
    String formatDate = format.format(calendar.getTime());

    System.out.println(formatDate);
  }

  public void testTimecodeConversion() {
    // This is a round trip: the timecode is turned into a command string, then parsed back, so the
    // three printed lines can be compared by eye.
    Timecode code = Timecode.getTimecode(52, 9, 10, 11);
    System.out.println(code);

    String command = CommandHelper.convertTimecodeToCommand(code);
    System.out.println(command);

    try {
      Timecode response = CommandHelper.constructTimecodeFromResponse(command);
      System.out.println(response);
    } catch ( Exception ex ) {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
  }

  public void testSimpleConnection() {
    System.out.println("Printing out a response.");

    String channelId = "vtr1";

    String host = "xp8400";
    int port = 3811;
    int packetTimeout = 500;
    TimecodeMode mode = TimecodeMode.VITC;
    double millisPerFrame = 33.3;
    long cmdDelayMillis = 33;

    // These parameters go to the factory; connect must be called before any command is sent.
    VideoServerConnection conn = AmpConnectionFactory.getConnection(channelId, host, port, packetTimeout,
                                                                    millisPerFrame, mode, cmdDelayMillis);

    try {
      System.out.println("Open the Connection.");
      conn.connect();

      DeviceInfo deviceInfo = conn.deviceInfo();
      System.out.println("(model #, category #)=('" + deviceInfo.modelNumber() + "','" + deviceInfo.category() + "')");

      // Each block is switched by a hard-coded flag; as written, only the status and eject blocks
      // run.
      boolean testPlay = false;
      if ( testPlay ) {
        System.out.println("BEGIN: TEST PLAY");

        Timecode playTime = Timecode.getTimecode(0, 0, 14, 19);

        System.out.println("PlayTime=\n" + playTime);

        conn.play(playTime);

        System.out.println("FINISH: TEST PLAY");
      }

      boolean testStop = false;
      if ( testStop ) {
        System.out.println("BEGIN: TEST STOP");

        Timecode stopTime = Timecode.getTimecode(0, 0, 15, 19);

        System.out.println("StopTime=\n" + stopTime);

        conn.stop(stopTime);

        System.out.println("FINISH: TEST STOP");

      }

      boolean testInPreset = false;
      if ( testInPreset ) {
        System.out.println("BEGIN: IN_PRESET");

        String clipName = "K2_525_D10_colorbar";
        // The second assignment replaces the first, so the preset uses the MPEG clip name.
        clipName = "K2_525_MPEG_IFrame";

        List<VideoClipData> clips = new ArrayList<VideoClipData>();
        VideoClipData clipData = VideoClipData.getVideoClipData(clipName);
        clips.add(clipData);

        conn.inPreset(clips);

        System.out.println("FINISH: IN PRESET");
      }

      boolean testPreviewInPreset = false;
      if ( testPreviewInPreset ) {
        System.out.println("BEGIN: PREVIEW IN PRESET");

        String clipName = "K2_525_D10_colorbar";

        List<VideoClipData> clips = new ArrayList<VideoClipData>();
        VideoClipData clipData = VideoClipData.getVideoClipData(clipName);
        clips.add(clipData);

        conn.previewInPreset(clips);

        System.out.println("FINISH: PREVIEW IN PRESET");
      }

      boolean testWorkingFolder = false;
      if ( testWorkingFolder ) {
        System.out.println("START: Get the Working Folder.");
        String workingFolder = conn.getWorkingFolder();
        System.out.println("length of folder name='" + workingFolder.length() + "'.");
        System.out.println("working_folder='" + workingFolder + "'.");
        System.out.println("FINISH: Get the Working Folder.");

        System.out.println("START: Set the Working Folder.");
        String targetFolder = "default";

        System.out.println("target_working_folder='" + targetFolder + "'.");
        conn.setWorkingFolder(targetFolder);

        System.out.println("START: Get the Working Folder.");
        String workingFolder2 = conn.getWorkingFolder();
        System.out.println("length of folder name='" + workingFolder2.length() + "'.");
        System.out.println("working_folder='" + workingFolder2 + "'.");
        System.out.println("FINISH: Get the Working Folder.");
        System.out.println("FINISH: Set the Working Folder.");
      }

      boolean testGetAvailableClipsInWorkingFolder = false;
      if ( testGetAvailableClipsInWorkingFolder ) {
        System.out.println("START: Getting Available Clips.");

        List<VideoClipData> clips = conn.getAvailableClipList();

        // An empty list prints the message, and the loop below then prints nothing.
        if ( clips == null || clips.isEmpty() ) {
          System.out.println("No clips are available.");
        }

        for ( VideoClipData clip : clips ) {
          System.out.println(clip.toString());
        }

        System.out.println("FINISH: Getting Available Clips.");
      }

      boolean testStatus = true;
      if ( testStatus ) {        
        System.out.println("BEGIN: GET THE STATUS.");
        VideoStatus status = conn.status();

        byte[] bytes = status.statusBytes();
        for ( int ii = 0; ii < bytes.length; ii++ ) {
          // toHexString sign-extends the byte to int, so a byte such as 0x80 prints as ffffff80,
          // while non-negative bytes print without leading zeros.
          System.out.println("b[" + ii + "]=" + Integer.toHexString(bytes[ii]));
        }

        System.out.println(status.toString());

        System.out.println("FINISH: GET THE STATUS");
      }

      boolean testPresetTimecodeMode = false;
      if ( testPresetTimecodeMode ) {
        System.out.println("Trying to preset the timecode mode.");

        conn.presetTimecodeMode(TimecodeMode.Windows);
      }

      boolean testGetServerTimecode = false;
      if ( testGetServerTimecode ) {
        System.out.println("Trying to extract Timecodes from the server.");

        // The zone-only call is printed next to the three explicit modes so the default mode's
        // result can be compared with each of them.
        CalendarTimecode defaultTimecode = conn.getServerTimecode(TimeZone.getDefault());
        System.out.println("default:\n" + defaultTimecode);

        CalendarTimecode ltcTimecode = conn.getServerTimecode(TimeZone.getDefault(), TimecodeMode.LTC);
        System.out.println("ltc:\n" + ltcTimecode);

        CalendarTimecode vitcTimecode = conn.getServerTimecode(TimeZone.getDefault(), TimecodeMode.VITC);
        System.out.println("vitc:\n" + vitcTimecode);

        CalendarTimecode windowsTimecode = conn.getServerTimecode(TimeZone.getDefault(), TimecodeMode.Windows);
        System.out.println("windows:\n" + windowsTimecode);
      }
      boolean testDoEject = true;
      if ( testDoEject ) {
        System.out.println("START: EJECT");
        conn.eject();
        System.out.println("FINISH: EJECT");
      }
    } catch ( NAKResponseException nakre ) {
      // This exception is handled separately so that the NAK response it carries can be printed
      // along with the stack trace.
      NAKResponse nakr = nakre.getNAKResponse();
      System.out.println(nakr);
      System.out.println(nakre);
      nakre.printStackTrace();

    } catch ( VideoServerException wse ) {
      System.out.println(wse);
      wse.printStackTrace();
    } finally {
      // The finally block disconnects whether the commands succeeded or failed; a failure to
      // disconnect is printed, not rethrown.
      System.out.println("Close the Connection.");
      try {
        conn.disconnect();
      } catch ( VideoServerException vse ) {
        System.out.println("Failed to properly disconnect.");
        System.out.println(vse.getMessage());
        vse.printStackTrace();
      }
    }
  }

  public void testConversion() {

    // 0x0101 is 257 in decimal; it is converted to hex ASCII and back, so the second printed line
    // should read 257.
    int v = 0x0101;

    String value = CommandHelper.convertShortToHexAscii(v);

    System.out.println(value);

    int v2 = CommandHelper.convertHexAsciiToShort(value);

    System.out.println(v2);

  }

  public void testNewLine() {

    byte b1 = Byte.parseByte("125");
    // Byte 125 prints as 7d and byte 6 prints as 6, because toHexString drops leading zeros.
    System.out.println(Integer.toHexString(b1));

     byte b2 = Byte.parseByte("6");
    System.out.println(Integer.toHexString(b2));

    // These print 14, 1 and 1a4; the last value is an int literal, so it is not narrowed to a
    // byte.
    System.out.println(Integer.toHexString((byte) 0x14));

    System.out.println(Integer.toHexString((byte) 0x0001));

    System.out.println(Integer.toHexString(0x01A4));


    // b = (0x0A = 10 dec = NewLine)
    byte b = 10;
    System.out.println("b=" + b);

    String x = "\n";

    // getBytes uses the default charset, where the newline encodes as the single byte 10 in
    // ASCII-compatible charsets, matching b above.
    byte[] bytes = x.getBytes();

    System.out.println("str=" + bytes[0]);


  }

  public void testRequestHelper() {

    // This builds connect commands for a short channel name and a nine-digit name, then the
    // command for the connectionless form, printing each for inspection.
    String cnx1 = CommandHelper.getConnectToChannelCommand("Vtr1");

    System.out.println(cnx1);

    String cnx2 = CommandHelper.getConnectToChannelCommand("123456789");

    System.out.println(cnx2);

    String connectionlessRequest = CommandHelper.getConnectionlessChannelCommand();

    System.out.println(connectionlessRequest);
  }

  /**
   * The body is empty, so calling this prints nothing.
   */
  public void testNAKResponse() {

  }

  private void printNAKResponse( NAKResponse response ) {

    StringBuilder builder = new StringBuilder();
    builder.append("NAK:") .append("\n");

  }

  public void testConnection() {
    System.out.println("Printing out a response.");

    String channelId = "vtr1";

    String host = "8400xp";
    int port = 3811;
    int packetTimeout = 2000;
    TimecodeMode mode = TimecodeMode.Windows;
    long cmdDelayMillis = 33;

    // The frame duration is passed inline as 33.3, the same value testSimpleConnection uses.
    VideoServerConnection conn = AmpConnectionFactory.getConnection(channelId, host, port, packetTimeout,
                                                                    33.3, mode, cmdDelayMillis);

    try {
      // The calls run in a fixed order: connect, query the device, eject, then the no-argument
      // play and stop. The first VideoServerException ends the sequence and is printed.
      conn.connect();
      conn.deviceInfo();
      conn.eject();

      List<String> clips = new ArrayList<String>();
      clips.add("12345678");
      clips.add("87654321");

      conn.play();
      String playTimecode = null;

      conn.stop();
      String stopTimecode = null;

    } catch ( VideoServerException wse ) {
      System.out.println(wse);
      wse.printStackTrace();
    }
  }
}
